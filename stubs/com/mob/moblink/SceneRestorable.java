// Stand-in for MobLink (Mob deep links): an activity that takes a restored scene.
package com.mob.moblink;

public interface SceneRestorable {
    void onReturnSceneData(Scene scene);
}
