// Stand-in for MobLink (Mob deep links), in process: getMobID keeps the scene under a new id, and an
// intent whose data carries "mobid=<id>" gives that scene back to the activity.
package com.mob.moblink;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class MobLink {
    private static final Map<String, Scene> SCENES = new HashMap<>();
    private static RestoreSceneListener restoreListener;

    public static void setRestoreSceneListener(RestoreSceneListener listener) {
        restoreListener = listener;
    }

    public static synchronized void getMobID(Scene scene, ActionListener<String> listener) {
        String id = "mob" + (SCENES.size() + 1);
        SCENES.put(id, scene);
        listener.onResult(id);
    }

    public static void updateNewIntent(Intent intent, SceneRestorable restorable) {
        String data = intent == null ? null : intent.getDataString();
        int at = data == null ? -1 : data.indexOf("mobid=");
        if (at < 0) {
            return;
        }
        int end = data.indexOf('&', at);
        Scene scene;
        synchronized (MobLink.class) {
            scene = SCENES.get(data.substring(at + 6, end < 0 ? data.length() : end));
        }
        if (scene != null) {
            restorable.onReturnSceneData(scene);
            if (restoreListener != null) {
                restoreListener.completeRestore(scene);
            }
        }
    }
}
