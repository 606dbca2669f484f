/*
 * Gates the album and camera picker behind the camera and storage permissions for
 * PublishPostActivity. The check calls `permissionsAllow` at once when all three are held.
 * Otherwise it either gives the activity a request object, when a rationale should be shown, or
 * asks the system directly. The activity forwards its permission results here, and they become
 * `permissionsAllow`, `permissionDenied` or `permissionNotAsked`.
 */
package com.lanrilix.redjixing.activity.circle;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("all")
final class PublishPostActivityPermissionsDispatcher {
    private static final String[] PERMISSION_PERMISSIONSALLOW = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Identifies this request in `onRequestPermissionsResult`. Results for any other code are
     * ignored.
     */
    private static final int REQUEST_PERMISSIONSALLOW = 15;

    private PublishPostActivityPermissionsDispatcher() {
    }

    static void permissionsAllowWithPermissionCheck(PublishPostActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONSALLOW)) {
            target.permissionsAllow();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSALLOW)) {
                target.permissionsShow(new PublishPostActivityPermissionsAllowPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSALLOW, REQUEST_PERMISSIONSALLOW);
            }
        }
    }

    static void onRequestPermissionsResult(PublishPostActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONSALLOW:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.permissionsAllow();
                } else {
                    // A denial with no rationale to show usually means the system will no longer
                    // prompt, so the activity shows its settings tip rather than the denied toast.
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
     * Holds the activity weakly so a pending request does not keep it alive. Both methods do
     * nothing once the activity has been collected.
     */
    private static final class PublishPostActivityPermissionsAllowPermissionRequest implements PermissionRequest {
        private final WeakReference<PublishPostActivity> weakTarget;

        private PublishPostActivityPermissionsAllowPermissionRequest(PublishPostActivity target) {
            this.weakTarget = new WeakReference<PublishPostActivity>(target);
        }

        @Override
        public void proceed() {
            PublishPostActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSALLOW, REQUEST_PERMISSIONSALLOW);
        }

        @Override
        public void cancel() {
            PublishPostActivity target = weakTarget.get();
            if (target == null) return;
            target.permissionDenied();
        }
    }
}
