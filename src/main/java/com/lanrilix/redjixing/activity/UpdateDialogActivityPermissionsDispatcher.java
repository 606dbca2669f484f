/*
 * Makes sure the update dialog activity holds storage read and write permission before it runs
 * permissionsAllow. permissionsAllowWithPermissionCheck calls the action at once when both
 * permissions are held. Otherwise it passes a PermissionRequest to permissionsShow when a
 * rationale is due, or asks the system directly. The activity must forward its
 * onRequestPermissionsResult here so that the reply is routed to permissionsAllow,
 * permissionNotAsked or permissionDenied.
 */
package com.lanrilix.redjixing.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class UpdateDialogActivityPermissionsDispatcher {

  /**
   * Only a reply carrying code 19 is handled in onRequestPermissionsResult; any other code falls
   * to default and is ignored.
   */
  private static final int REQUEST_PERMISSIONSALLOW = 19;

  private static final String[] PERMISSION_PERMISSIONSALLOW = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private UpdateDialogActivityPermissionsDispatcher() {
  }

  static void permissionsAllowWithPermissionCheck(@NonNull UpdateDialogActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONSALLOW)) {
      target.permissionsAllow();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSALLOW)) {
        target.permissionsShow(new UpdateDialogActivityPermissionsAllowPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSALLOW, REQUEST_PERMISSIONSALLOW);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull UpdateDialogActivity target, int requestCode, @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_PERMISSIONSALLOW:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.permissionsAllow();
      } else {
        // Android reports no rationale due once the user has blocked further prompts, so that case
        // goes to permissionNotAsked, while a plain refusal goes to permissionDenied.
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

  private static final class UpdateDialogActivityPermissionsAllowPermissionRequest implements PermissionRequest {
    /**
     * The activity is held weakly so a pending request does not keep a destroyed activity alive;
     * proceed and cancel become no-ops once it is collected.
     */
    private final WeakReference<UpdateDialogActivity> weakTarget;

    private UpdateDialogActivityPermissionsAllowPermissionRequest(UpdateDialogActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      UpdateDialogActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSALLOW, REQUEST_PERMISSIONSALLOW);
    }

    @Override
    public void cancel() {
      UpdateDialogActivity target = weakTarget.get();
      if (target == null) return;
      target.permissionDenied();
    }
  }
}
