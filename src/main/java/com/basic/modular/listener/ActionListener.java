/*
 * Position callbacks: onClick and onDel each receive an int position.
 */
package com.basic.modular.listener;

public interface ActionListener {
    void onClick(int position);

    void onDel(int position);

}
