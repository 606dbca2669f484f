/*
 * Seven independent no-argument callbacks with no parameters and no shared state.
 */
package com.basic.modular.listener;

public interface MainBarAction {
    void mineDev();

    void chatImChat();

    void chatGroupChat();

    void chatAddFriends();

    void chatLogout();

    void chatScan();

    void contactAddFriends();
}
