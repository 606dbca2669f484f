/*
 * Asks for camera/storage and location permissions on behalf of PublishDynamicActivity and
 * forwards the outcome to methods on that activity. Each check method calls the matching allow
 * method when every permission in its group is already granted. Otherwise it hands the activity a
 * PermissionRequest so it can show a rationale, or asks the system directly. The activity must
 * pass its own onRequestPermissionsResult call to the static method of the same name, which uses
 * the request code to route the result to allow, denied or not-asked.
 */
package com.lanrilix.redjixing.activity.dynamic;

import android.Manifest;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PublishDynamicActivityPermissionsDispatcher {
  /**
   * Request codes 13 and 14 are how onRequestPermissionsResult tells the two permission groups
   * apart. They must differ from each other and from any other request code the activity uses.
   */
  private static final int REQUEST_PERMISSIONSCAMERAALLOW = 13;

  private static final int REQUEST_PERMISSIONSLOCATIONALLOW = 14;

  /**
   * The camera path counts as granted only when all three permissions, camera plus external
   * storage read and write, are held.
   */
  private static final String[] PERMISSION_PERMISSIONSCAMERAALLOW = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private static final String[] PERMISSION_PERMISSIONSLOCATIONALLOW = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

  private PublishDynamicActivityPermissionsDispatcher() {
  }

  static void permissionsCameraAllowWithPermissionCheck(@NonNull PublishDynamicActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONSCAMERAALLOW)) {
      target.permissionsCameraAllow();
    } else {
      // When the platform says a rationale should be shown, the activity receives a request object
      // and must call proceed or cancel on it to continue.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSCAMERAALLOW)) {
        target.permissionsCameraShow(new PublishDynamicActivityPermissionsCameraAllowPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSCAMERAALLOW, REQUEST_PERMISSIONSCAMERAALLOW);
      }
    }
  }

  static void permissionsLocationAllowWithPermissionCheck(@NonNull PublishDynamicActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONSLOCATIONALLOW)) {
      target.permissionsLocationAllow();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSLOCATIONALLOW)) {
        target.permissionsLocationShow(new PublishDynamicActivityPermissionsLocationAllowPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSLOCATIONALLOW, REQUEST_PERMISSIONSLOCATIONALLOW);
      }
    }
  }

  /**
   * grantResults has one entry per requested permission. verifyPermissions is true only when every
   * entry is granted.
   */
  static void onRequestPermissionsResult(@NonNull PublishDynamicActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_PERMISSIONSCAMERAALLOW:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.permissionsCameraAllow();
      } else {
        // After a denial, a rationale that is still allowed means a plain refusal. Otherwise the
        // user chose not to be asked again, which is reported as not asked.
        if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSCAMERAALLOW)) {
          target.permissionCameraDenied();
        } else {
          target.permissionCameraNotAsked();
        }
      }
      break;
      case REQUEST_PERMISSIONSLOCATIONALLOW:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.permissionsLocationAllow();
      } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSLOCATIONALLOW)) {
          target.permissionLocationDenied();
        } else {
          target.permissionLocationNotAsked();
        }
      }
      break;
      // Request codes from other callers are ignored.
      default:
      break;
    }
  }

  /**
   * Holds the activity weakly so a pending rationale dialog does not keep a finished activity
   * alive. Both callbacks do nothing once it has been collected.
   */
  private static final class PublishDynamicActivityPermissionsCameraAllowPermissionRequest implements PermissionRequest {
    private final WeakReference<PublishDynamicActivity> weakTarget;

    private PublishDynamicActivityPermissionsCameraAllowPermissionRequest(@NonNull PublishDynamicActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      PublishDynamicActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSCAMERAALLOW, REQUEST_PERMISSIONSCAMERAALLOW);
    }

    @Override
    public void cancel() {
      PublishDynamicActivity target = weakTarget.get();
      if (target == null) return;
      // Cancelling the rationale is reported the same way as a refusal.
      target.permissionCameraDenied();
    }
  }

  private static final class PublishDynamicActivityPermissionsLocationAllowPermissionRequest implements PermissionRequest {
    private final WeakReference<PublishDynamicActivity> weakTarget;

    private PublishDynamicActivityPermissionsLocationAllowPermissionRequest(@NonNull PublishDynamicActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      PublishDynamicActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSLOCATIONALLOW, REQUEST_PERMISSIONSLOCATIONALLOW);
    }

    @Override
    public void cancel() {
      PublishDynamicActivity target = weakTarget.get();
      if (target == null) return;
      target.permissionLocationDenied();
    }
  }
}
