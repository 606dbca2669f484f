/*
 * Callback that receives changeState(true or false) to report whether a step's input is complete.
 */
package com.lanrilix.redjixing.fragment.table;

public interface NextStateListener {

  public void changeState(boolean isChoose);
}
