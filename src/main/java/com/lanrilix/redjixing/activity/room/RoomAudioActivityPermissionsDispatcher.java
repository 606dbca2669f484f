/*
 * Runs the RECORD_AUDIO runtime permission flow for RoomAudioActivity using PermissionsDispatcher
 * helpers. The check method calls permissionsRecordAllow when the permission is already granted.
 * If a rationale should be shown, it hands the activity a PermissionRequest through
 * permissionsRecordShow; otherwise it asks the system directly with request code 18. The activity
 * must forward its permission results to onRequestPermissionsResult, which routes them to allow,
 * denied or not-asked callbacks.
 */
package com.lanrilix.redjixing.activity.room;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class RoomAudioActivityPermissionsDispatcher {
    /**
     * Request code that links the system result back to this flow in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONSRECORDALLOW = 18;

    private static final String[] PERMISSION_PERMISSIONSRECORDALLOW = new String[] {"android.permission.RECORD_AUDIO"};

    private RoomAudioActivityPermissionsDispatcher() {
    }

    static void permissionsRecordAllowWithPermissionCheck(RoomAudioActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONSRECORDALLOW)) {
            target.permissionsRecordAllow();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSRECORDALLOW)) {
                target.permissionsRecordShow(new RoomAudioActivityPermissionsRecordAllowPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSRECORDALLOW, REQUEST_PERMISSIONSRECORDALLOW);
            }
        }
    }

    /**
     * Any request code other than REQUEST_PERMISSIONSRECORDALLOW is ignored.
     */
    static void onRequestPermissionsResult(RoomAudioActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONSRECORDALLOW:
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.permissionsRecordAllow();
            } else {
                // After a denial, a false rationale flag means the system will no longer show the
                // prompt, so permissionRecordNotAsked is called instead of permissionRecordDenied.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSRECORDALLOW)) {
                    target.permissionRecordNotAsked();
                } else {
                    target.permissionRecordDenied();
                }
            }
            break;
            default:
            break;
        }
    }

    /**
     * Passed to permissionsRecordShow so the activity can later continue or abort the request. The
     * activity is held weakly, and both proceed and cancel do nothing once it has been collected.
     */
    private static final class RoomAudioActivityPermissionsRecordAllowPermissionRequest implements PermissionRequest {
        private final WeakReference<RoomAudioActivity> weakTarget;

        private RoomAudioActivityPermissionsRecordAllowPermissionRequest(RoomAudioActivity target) {
            this.weakTarget = new WeakReference<RoomAudioActivity>(target);
        }

        @Override
        public void proceed() {
            RoomAudioActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSRECORDALLOW, REQUEST_PERMISSIONSRECORDALLOW);
        }

        @Override
        public void cancel() {
            RoomAudioActivity target = weakTarget.get();
            if (target == null) return;
            // Cancelling the rationale is reported the same way as a denial from the system
            // dialog.
            target.permissionRecordDenied();
        }
    }
}
