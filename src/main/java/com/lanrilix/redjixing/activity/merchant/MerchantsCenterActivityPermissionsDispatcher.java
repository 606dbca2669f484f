/*
 * Runs the camera and storage permission flow for MerchantsCenterActivity.
 * permissionsCameraAllowWithPermissionCheck either calls straight through when everything is
 * granted, lets the activity show a rationale, or requests the permissions. The activity must
 * forward its permission results to onRequestPermissionsResult, which routes a grant or denial
 * back to its callbacks.
 */
package com.lanrilix.redjixing.activity.merchant;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MerchantsCenterActivityPermissionsDispatcher {
    /**
     * Request code matched in onRequestPermissionsResult; results with any other code are ignored.
     */
    private static final int REQUEST_PERMISSIONSCAMERAALLOW = 9;

    /**
     * All three must be granted before permissionsCameraAllow runs.
     */
    private static final String[] PERMISSION_PERMISSIONSCAMERAALLOW = new String[] {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private MerchantsCenterActivityPermissionsDispatcher() {
    }

    static void permissionsCameraAllowWithPermissionCheck(MerchantsCenterActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONSCAMERAALLOW)) {
            target.permissionsCameraAllow();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSCAMERAALLOW)) {
                // When a rationale is due, the request is handed to the activity, which continues
                // it through proceed or cancel on the object it receives.
                target.permissionsCameraShow(new MerchantsCenterActivityPermissionsCameraAllowPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSCAMERAALLOW, REQUEST_PERMISSIONSCAMERAALLOW);
            }
        }
    }

    static void onRequestPermissionsResult(MerchantsCenterActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONSCAMERAALLOW:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.permissionsCameraAllow();
                } else {
                    // A denial with no rationale due means the user asked not to be prompted
                    // again, reported as permissionCameraNotAsked; otherwise it is a plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSCAMERAALLOW)) {
                        target.permissionCameraNotAsked();
                    } else {
                        target.permissionCameraDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class MerchantsCenterActivityPermissionsCameraAllowPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale does not keep a destroyed activity alive; both
         * methods do nothing once the activity is gone.
         */
        private final WeakReference<MerchantsCenterActivity> weakTarget;

        private MerchantsCenterActivityPermissionsCameraAllowPermissionRequest(MerchantsCenterActivity target) {
            this.weakTarget = new WeakReference<MerchantsCenterActivity>(target);
        }

        @Override
        public void proceed() {
            MerchantsCenterActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSCAMERAALLOW, REQUEST_PERMISSIONSCAMERAALLOW);
        }

        @Override
        public void cancel() {
            MerchantsCenterActivity target = weakTarget.get();
            if (target == null) return;
            target.permissionCameraDenied();
        }
    }
}
