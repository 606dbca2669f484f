/*
 * Wraps FeedBackActivity's permission flow for the camera, read storage and write storage
 * permissions. The check method opens the chooser at once if all three are held; if not, it either
 * hands the activity a request to proceed with or asks the system directly. The system's answer
 * comes back through onRequestPermissionsResult. That method calls the allowed, denied or
 * never-ask handler on the activity.
 */
package com.lanrilix.redjixing.activity.mine;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class FeedBackActivityPermissionsDispatcher {
  /**
   * Request code that ties the system's permission answer back to this flow; any other code is
   * ignored.
   */
  private static final int REQUEST_PERMISSIONSALLOW = 6;

  private static final String[] PERMISSION_PERMISSIONSALLOW = new String[] {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private FeedBackActivityPermissionsDispatcher() {
  }

  static void permissionsAllowWithPermissionCheck(FeedBackActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONSALLOW)) {
      target.permissionsAllow();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSALLOW)) {
        target.permissionsShow(new FeedBackActivityPermissionsAllowPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSALLOW, REQUEST_PERMISSIONSALLOW);
      }
    }
  }

  static void onRequestPermissionsResult(FeedBackActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_PERMISSIONSALLOW:
      // All three permissions must be granted; if the system will no longer show its request, the
      // never-ask handler runs, otherwise the denied handler runs.
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.permissionsAllow();
        } else {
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

  private static final class FeedBackActivityPermissionsAllowPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so that a pending request does not keep a finished activity in memory; proceed
     * and cancel do nothing once the activity is gone.
     */
    private final WeakReference<FeedBackActivity> weakTarget;

    private FeedBackActivityPermissionsAllowPermissionRequest(FeedBackActivity target) {
      this.weakTarget = new WeakReference<FeedBackActivity>(target);
    }

    @Override
    public void proceed() {
      FeedBackActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSALLOW, REQUEST_PERMISSIONSALLOW);
    }

    @Override
    public void cancel() {
      FeedBackActivity target = weakTarget.get();
      if (target == null) return;
      target.permissionDenied();
    }
  }
}
