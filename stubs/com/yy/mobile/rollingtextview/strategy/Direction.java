// Stand-in for RollingTextView's Direction: which way the new text rolls in.
package com.yy.mobile.rollingtextview.strategy;

public enum Direction {
    SCROLL_UP, SCROLL_DOWN
}
