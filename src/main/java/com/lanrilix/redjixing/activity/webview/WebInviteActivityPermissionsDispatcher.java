/*
 * Puts the picture-save request of WebInviteActivity through the runtime permission flow. It calls
 * permissionsAllow at once when all six permissions are held; otherwise it requests them, going
 * through permissionsShow when a rationale is due. On the result it calls permissionsAllow,
 * permissionNotAsked or permissionDenied.
 */
package com.lanrilix.redjixing.activity.webview;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class WebInviteActivityPermissionsDispatcher {
  /**
   * Request code that onRequestPermissionsResult matches to recognise this request.
   */
  private static final int REQUEST_PERMISSIONSALLOW = 20;

  /**
   * All six must be granted for permissionsAllow to run.
   */
  private static final String[] PERMISSION_PERMISSIONSALLOW = new String[] {"android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private WebInviteActivityPermissionsDispatcher() {
  }

  static void permissionsAllowWithPermissionCheck(WebInviteActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONSALLOW)) {
      target.permissionsAllow();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSALLOW)) {
        target.permissionsShow(new WebInviteActivityPermissionsAllowPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSALLOW, REQUEST_PERMISSIONSALLOW);
      }
    }
  }

  static void onRequestPermissionsResult(WebInviteActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_PERMISSIONSALLOW:
      // verifyPermissions needs every result granted; an empty grantResults array counts as
      // denied.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.permissionsAllow();
      } else {
        // No rationale after a denial means the user chose not to be asked again.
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

  private static final class WebInviteActivityPermissionsAllowPermissionRequest implements PermissionRequest {
    /**
     * Weak reference, so a pending request does not keep a finished activity alive; proceed and
     * cancel do nothing once it is gone.
     */
    private final WeakReference<WebInviteActivity> weakTarget;

    private WebInviteActivityPermissionsAllowPermissionRequest(WebInviteActivity target) {
      this.weakTarget = new WeakReference<WebInviteActivity>(target);
    }

    @Override
    public void proceed() {
      WebInviteActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSALLOW, REQUEST_PERMISSIONSALLOW);
    }

    @Override
    public void cancel() {
      WebInviteActivity target = weakTarget.get();
      if (target == null) return;
      target.permissionDenied();
    }
  }
}
