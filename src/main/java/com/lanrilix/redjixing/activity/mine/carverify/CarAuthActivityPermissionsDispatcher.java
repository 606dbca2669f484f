/*
 * Gates CarAuthActivity.permissionsAllow behind the camera, storage read and storage write
 * permissions, in the pattern that PermissionsDispatcher uses. permissionsAllowWithPermissionCheck
 * runs the action at once when all three are held. Otherwise it either hands the activity a
 * PermissionRequest for a rationale step or asks the system directly. The system answer must be
 * forwarded through onRequestPermissionsResult to reach one of the activity's callbacks.
 */
package com.lanrilix.redjixing.activity.mine.carverify;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CarAuthActivityPermissionsDispatcher {
    /**
     * Request code that ties the system answer back to this permission set; answers with any other
     * code are ignored.
     */
    private static final int REQUEST_PERMISSIONSALLOW = 3;

    private static final String[] PERMISSION_PERMISSIONSALLOW = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private CarAuthActivityPermissionsDispatcher() {
    }

    static void permissionsAllowWithPermissionCheck(CarAuthActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONSALLOW)) {
            target.permissionsAllow();
        } else {
            // The rationale path runs only when the system reports that an explanation is due,
            // which happens after an earlier refusal.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSALLOW)) {
                target.permissionsShow(new CarAuthActivityPermissionsAllowPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSALLOW, REQUEST_PERMISSIONSALLOW);
            }
        }
    }

    static void onRequestPermissionsResult(CarAuthActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONSALLOW:
                // verifyPermissions needs every entry to be granted, so a single refusal takes the
                // else branch.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.permissionsAllow();
                } else {
                    // If the system no longer wants a rationale right after a refusal, the user
                    // has chosen not to be asked again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSALLOW)) {
                        target.permissionNotAsked();
                    } else {
                        target.permissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly so that a pending request does not keep a finished activity alive.
     * Once the activity has been collected, both proceed and cancel do nothing.
     */
    private static final class CarAuthActivityPermissionsAllowPermissionRequest implements PermissionRequest {
        private final WeakReference<CarAuthActivity> weakTarget;

        private CarAuthActivityPermissionsAllowPermissionRequest(CarAuthActivity target) {
            this.weakTarget = new WeakReference<CarAuthActivity>(target);
        }

        @Override
        public void proceed() {
            CarAuthActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSALLOW, REQUEST_PERMISSIONSALLOW);
        }

        @Override
        public void cancel() {
            CarAuthActivity target = weakTarget.get();
            if (target == null) return;
            target.permissionDenied();
        }
    }
}
