/*
 * Runs CreateCircleActivity.permissionsAllow only when camera, read-storage and write-storage
 * permissions are all granted. permissionsAllowWithPermissionCheck calls it at once if they are
 * held. If a rationale should be shown, it passes a request object to permissionsShow; otherwise
 * it asks the system directly. The system result comes back through the activity's
 * onRequestPermissionsResult into onRequestPermissionsResult here, which calls permissionsAllow,
 * permissionNotAsked or permissionDenied.
 */
package com.lanrilix.redjixing.activity.circle;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CreateCircleActivityPermissionsDispatcher {
    /**
     * Results that arrive with any other request code fall through to the default branch and are
     * ignored.
     */
    private static final int REQUEST_PERMISSIONSALLOW = 5;

    private static final String[] PERMISSION_PERMISSIONSALLOW = new String[] {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private CreateCircleActivityPermissionsDispatcher() {
    }

    static void permissionsAllowWithPermissionCheck(CreateCircleActivity target) {
        // All three permissions must be held; if even one is missing, the rationale or request
        // path is taken.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONSALLOW)) {
            target.permissionsAllow();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSALLOW)) {
            target.permissionsShow(new CreateCircleActivityPermissionsAllowPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSALLOW, REQUEST_PERMISSIONSALLOW);
        }
    }

    static void onRequestPermissionsResult(CreateCircleActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONSALLOW:
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.permissionsAllow();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSALLOW)) {
                target.permissionNotAsked();
            } else  {
                target.permissionDenied();
            }
            break;
            default:
            break;
        }
    }

    private static final class CreateCircleActivityPermissionsAllowPermissionRequest implements PermissionRequest {
        /**
         * The reference is weak, so a pending request does not keep a closed activity in memory;
         * proceed and cancel do nothing once it is gone.
         */
        private final WeakReference<CreateCircleActivity> weakTarget;

        private CreateCircleActivityPermissionsAllowPermissionRequest(CreateCircleActivity target) {
            this.weakTarget = new WeakReference<CreateCircleActivity>(target);
        }

        @Override
        public void proceed() {
            CreateCircleActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSALLOW, REQUEST_PERMISSIONSALLOW);
        }

        @Override
        public void cancel() {
            CreateCircleActivity target = weakTarget.get();
            if (target == null) return;
            target.permissionDenied();
        }
    }
}
