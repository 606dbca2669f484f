// Stand-in for MobLink (Mob deep links): result of getMobID.
package com.mob.moblink;

public interface ActionListener<T> {
    void onResult(T result);

    void onError(Throwable throwable);
}
