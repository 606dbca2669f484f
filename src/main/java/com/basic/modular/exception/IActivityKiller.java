/*
 * Interface of four callbacks, each given an android.os Message, one per lifecycle stage.
 */
package com.basic.modular.exception;

import android.os.Message;

public interface IActivityKiller {
    void finishLaunchActivity(Message message);

    void finishResumeActivity(Message message);

    void finishPauseActivity(Message message);

    void finishStopActivity(Message message);
}
