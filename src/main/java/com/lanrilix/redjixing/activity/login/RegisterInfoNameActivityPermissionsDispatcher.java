/*
 * Runs the activity's permissionsAllow step only once camera and both storage permissions are
 * granted. permissionsAllowWithPermissionCheck calls it at once if everything is granted.
 * Otherwise, if a rationale should be shown, it hands the activity a request object whose proceed
 * asks the system and whose cancel reports a denial. In the remaining case it asks the system
 * directly. The answer comes back through onRequestPermissionsResult, which the activity must
 * forward. That method routes it to allow, denied or not-asked.
 */
package com.lanrilix.redjixing.activity.login;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class RegisterInfoNameActivityPermissionsDispatcher {

  /**
   * Ties the system request to its result; onRequestPermissionsResult ignores any other code.
   */
  private static final int REQUEST_PERMISSIONSALLOW = 16;

  private static final String[] PERMISSION_PERMISSIONSALLOW = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private RegisterInfoNameActivityPermissionsDispatcher() {
  }

  static void permissionsAllowWithPermissionCheck(RegisterInfoNameActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONSALLOW)) {
      target.permissionsAllow();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSALLOW)) {
        target.permissionsShow(new RegisterInfoNameActivityPermissionsAllowPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSALLOW, REQUEST_PERMISSIONSALLOW);
      }
    }
  }

  static void onRequestPermissionsResult(RegisterInfoNameActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_PERMISSIONSALLOW:
      // Succeeds only if every requested permission was granted; one denied storage permission
      // counts as a refusal.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.permissionsAllow();
      } else {
        // After a denial, a false rationale flag means the system will no longer show the dialog,
        // so the activity is told permissionNotAsked instead of permissionDenied.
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

  private static final class RegisterInfoNameActivityPermissionsAllowPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale dialog does not keep a closed activity alive; proceed and
     * cancel then do nothing.
     */
    private final WeakReference<RegisterInfoNameActivity> weakTarget;

    private RegisterInfoNameActivityPermissionsAllowPermissionRequest(RegisterInfoNameActivity target) {
      this.weakTarget = new WeakReference<RegisterInfoNameActivity>(target);
    }

    @Override
    public void proceed() {
      RegisterInfoNameActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSALLOW, REQUEST_PERMISSIONSALLOW);
    }

    @Override
    public void cancel() {
      RegisterInfoNameActivity target = weakTarget.get();
      if (target == null) return;
      target.permissionDenied();
    }
  }
}
