/*
 * Permission gate for AppraiseActivity's media picking: it asks for camera, read-storage and
 * write-storage permissions together. If all are held it calls permissionsAllow at once. Otherwise
 * it either hands a request object to permissionsShow, when a rationale should be shown, or asks
 * the system directly. onRequestPermissionsResult then routes the outcome to permissionsAllow,
 * permissionNotAsked or permissionDenied.
 */
package com.lanrilix.redjixing.activity.mine.order;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AppraiseActivityPermissionsDispatcher {
  /**
   * The request code that onRequestPermissionsResult matches; other codes are ignored.
   */
  private static final int REQUEST_PERMISSIONSALLOW = 0;

  private static final String[] PERMISSION_PERMISSIONSALLOW = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private AppraiseActivityPermissionsDispatcher() {
  }

  static void permissionsAllowWithPermissionCheck(AppraiseActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONSALLOW)) {
      target.permissionsAllow();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSALLOW)) {
        target.permissionsShow(new AppraiseActivityPermissionsAllowPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSALLOW, REQUEST_PERMISSIONSALLOW);
      }
    }
  }

  static void onRequestPermissionsResult(AppraiseActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_PERMISSIONSALLOW:
            // Succeeds only if every permission in the group was granted.
            if (PermissionUtils.verifyPermissions(grantResults)) {
          target.permissionsAllow();
            } else {
                // A denial with no rationale to show is treated as "don't ask again" and goes to
                // permissionNotAsked; a plain denial goes to permissionDenied.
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

  private static final class AppraiseActivityPermissionsAllowPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending request does not keep the activity alive; proceed and cancel do
     * nothing if the activity is gone.
     */
    private final WeakReference<AppraiseActivity> weakTarget;

    private AppraiseActivityPermissionsAllowPermissionRequest(AppraiseActivity target) {
      this.weakTarget = new WeakReference<AppraiseActivity>(target);
    }

    @Override
    public void proceed() {
      AppraiseActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSALLOW, REQUEST_PERMISSIONSALLOW);
    }

    @Override
    public void cancel() {
      AppraiseActivity target = weakTarget.get();
      if (target == null) return;
      target.permissionDenied();
    }
  }
}
