// Stand-in for MobSDK (Mob common base): result of an operation.
package com.mob;

public abstract class OperationCallback<T> {
    public abstract void onComplete(T data);

    public void onFailure(Throwable t) {
    }
}
