/*
 * Gates ReportActivity's image picker behind camera and storage permissions. If they are already
 * held it calls permissionsAllow directly. Otherwise it either asks the activity to show a
 * rationale or requests them from the system. The system's answer comes back through
 * onRequestPermissionsResult.
 */
package com.lanrilix.redjixing.activity;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ReportActivityPermissionsDispatcher {
  /**
   * Ties the request to its result in onRequestPermissionsResult; any other code is ignored.
   */
  private static final int REQUEST_PERMISSIONSALLOW = 17;

  private static final String[] PERMISSION_PERMISSIONSALLOW = new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private ReportActivityPermissionsDispatcher() {
  }

  static void permissionsAllowWithPermissionCheck(ReportActivity target) {
    // All three permissions must be held; if any one is missing the request path is taken.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONSALLOW)) {
      target.permissionsAllow();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSALLOW)) {
        target.permissionsShow(new ReportActivityPermissionsAllowPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSALLOW, REQUEST_PERMISSIONSALLOW);
      }
    }
  }

  static void onRequestPermissionsResult(ReportActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_PERMISSIONSALLOW:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.permissionsAllow();
      } else {
        // On denial with no rationale to show, for example after "don't ask again", the activity
        // shows its camera permission tip dialog instead of a plain toast.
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

  private static final class ReportActivityPermissionsAllowPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending request does not keep a closed activity alive. proceed and cancel
     * do nothing once it has been collected.
     */
    private final WeakReference<ReportActivity> weakTarget;

    private ReportActivityPermissionsAllowPermissionRequest(ReportActivity target) {
      this.weakTarget = new WeakReference<ReportActivity>(target);
    }

    @Override
    public void proceed() {
      ReportActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSALLOW, REQUEST_PERMISSIONSALLOW);
    }

    @Override
    public void cancel() {
      ReportActivity target = weakTarget.get();
      if (target == null) return;
      target.permissionDenied();
    }
  }
}
