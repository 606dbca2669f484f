/*
 * Checks CALL_PHONE before BarDetailActivity.permissionsAllow, asking the system with code 1 when
 * it is missing, with no rationale step. The activity must pass its permission results to
 * onRequestPermissionsResult.
 */
package com.lanrilix.redjixing.activity.bar;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class BarDetailActivityPermissionsDispatcher {

  private static final int REQUEST_PERMISSIONSALLOW = 1;

  private static final String[] PERMISSION_PERMISSIONSALLOW = new String[] {"android.permission.CALL_PHONE"};

  private BarDetailActivityPermissionsDispatcher() {
  }

  static void permissionsAllowWithPermissionCheck(@NonNull BarDetailActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONSALLOW)) {
      target.permissionsAllow();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSALLOW, REQUEST_PERMISSIONSALLOW);
    }
  }

  static void onRequestPermissionsResult(@NonNull BarDetailActivity target, int requestCode, @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_PERMISSIONSALLOW:
      // Only a grant reaches permissionsAllow; a refusal ends with no callback, so the activity
      // gets no signal.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.permissionsAllow();
      }
      break;
      default:
      break;
    }
  }
}
