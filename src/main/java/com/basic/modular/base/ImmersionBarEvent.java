package com.basic.modular.base;

/**
 * Styles returned by ImmersionBarStates(); BaseActivity applies a different bar setup for each.
 */
public enum ImmersionBarEvent {
    /***基类状态栏****/
    common,
    /***全屏隐藏状态栏****/
    full,
    /***透明状态栏****/
    transparentBar,
    /***透明导航栏****/
    cover,
    /***聊天页面短信****/
    chat,

}
