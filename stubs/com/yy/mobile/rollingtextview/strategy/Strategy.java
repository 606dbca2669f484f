// Stand-in for RollingTextView's Strategy: the rolling style, here only its direction.
package com.yy.mobile.rollingtextview.strategy;

public class Strategy {
    private final Direction direction;

    private Strategy(Direction direction) {
        this.direction = direction;
    }

    public static Strategy SameDirectionAnimation(Direction direction) {
        return new Strategy(direction);
    }

    public Direction getDirection() {
        return direction;
    }
}
