/*
 * Guards WelcomeActivity.permissionsAllow behind seven permissions: phone state, camera, fine and
 * coarse location, audio recording, and storage read and write.
 * permissionsAllowWithPermissionCheck runs the action when all seven are held. Otherwise it asks
 * the system, going through permissionsShow first when a rationale is due.
 * onRequestPermissionsResult, fed by the activity, sends the reply to permissionsAllow only when
 * every permission is granted, and otherwise to permissionNotAsked or permissionDenied.
 */
package com.lanrilix.redjixing.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class WelcomeActivityPermissionsDispatcher {

  /**
   * Code 21 ties the system reply to this request; any other code is ignored in
   * onRequestPermissionsResult.
   */
  private static final int REQUEST_PERMISSIONSALLOW = 21;

  private static final String[] PERMISSION_PERMISSIONSALLOW = new String[] {"android.permission.READ_PHONE_STATE", "android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private WelcomeActivityPermissionsDispatcher() {
  }

  static void permissionsAllowWithPermissionCheck(@NonNull WelcomeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONSALLOW)) {
      target.permissionsAllow();
    } else {
      // A rationale is due when Android reports it for any of the seven permissions; the request
      // is then handed to the activity instead of being made here.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSALLOW)) {
        target.permissionsShow(new WelcomeActivityPermissionsAllowPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSALLOW, REQUEST_PERMISSIONSALLOW);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull WelcomeActivity target, int requestCode, @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_PERMISSIONSALLOW:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.permissionsAllow();
      } else {
        // No rationale after a refusal means the user blocked further prompts, hence
        // permissionNotAsked; otherwise the refusal goes to permissionDenied.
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

  private static final class WelcomeActivityPermissionsAllowPermissionRequest implements PermissionRequest {
    /**
     * The weak reference lets a destroyed activity be collected; proceed and cancel then return
     * without acting.
     */
    private final WeakReference<WelcomeActivity> weakTarget;

    private WelcomeActivityPermissionsAllowPermissionRequest(WelcomeActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      WelcomeActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSALLOW, REQUEST_PERMISSIONSALLOW);
    }

    @Override
    public void cancel() {
      WelcomeActivity target = weakTarget.get();
      if (target == null) return;
      target.permissionDenied();
    }
  }
}
