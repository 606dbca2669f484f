/*
 * Asks for camera and external-storage read/write access before the circle-center camera action
 * runs, and sends the grant result back to the activity. permissionsCameraAllowWithPermissionCheck
 * runs the action at once when all three permissions are already held. Otherwise it either lets
 * the activity show an explanation, which continues or cancels through a request object, or it
 * asks the system directly. The system's answer then comes back through
 * onRequestPermissionsResult, which is matched by request code 4.
 */
package com.lanrilix.redjixing.activity.circle;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CircleCenterActivityPermissionsDispatcher {
  private static final int REQUEST_PERMISSIONSCAMERAALLOW = 4;

  /**
   * The three permissions are always checked and requested together, so the action runs only when
   * all of them are held.
   */
  private static final String[] PERMISSION_PERMISSIONSCAMERAALLOW = {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private CircleCenterActivityPermissionsDispatcher() {
  }

  static void permissionsCameraAllowWithPermissionCheck(CircleCenterActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONSCAMERAALLOW)) {
      target.permissionsCameraAllow();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSCAMERAALLOW)) {
        target.permissionsCameraShow(new CircleCenterActivityPermissionsCameraAllowPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSCAMERAALLOW, REQUEST_PERMISSIONSCAMERAALLOW);
      }
    }
  }

  /**
   * Request codes other than 4 are ignored, so results from other requests in the same activity
   * pass through untouched.
   */
  static void onRequestPermissionsResult(CircleCenterActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_PERMISSIONSCAMERAALLOW:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.permissionsCameraAllow();
      } else {
        // After a refusal, the code calls permissionCameraNotAsked when no explanation should be
        // shown, and permissionCameraDenied when one still should.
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

  /**
   * Holds the activity weakly, so a pending explanation does not keep a finished activity in
   * memory.
   */
  private static final class CircleCenterActivityPermissionsCameraAllowPermissionRequest implements PermissionRequest {
    private final WeakReference<CircleCenterActivity> weakTarget;

    private CircleCenterActivityPermissionsCameraAllowPermissionRequest(CircleCenterActivity target) {
      this.weakTarget = new WeakReference<CircleCenterActivity>(target);
    }

    @Override
    public void proceed() {
      // If the activity has already been collected, proceed and cancel do nothing.
      CircleCenterActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSCAMERAALLOW, REQUEST_PERMISSIONSCAMERAALLOW);
    }

    @Override
    public void cancel() {
      CircleCenterActivity target = weakTarget.get();
      if (target == null) return;
      target.permissionCameraDenied();
    }
  }
}
