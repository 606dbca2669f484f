/*
 * Runs the camera and storage permission flow for BarGoodsActivity.
 * permissionsCameraAllowWithPermissionCheck calls permissionsCameraAllow at once when all three
 * permissions are held. When a rationale is due, it passes a PermissionRequest to
 * permissionsCameraShow. Otherwise it asks the system under request code 2. The activity must
 * forward its permission results to onRequestPermissionsResult, which maps them to allow, denied
 * or not-asked.
 */
package com.lanrilix.redjixing.activity.barshopping;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BarGoodsActivityPermissionsDispatcher { 

	/**
	 * Code 2 links the system request to the matching case in onRequestPermissionsResult; the
	 * array holds CAMERA and the two external-storage permissions, requested together.
	 */
	private static final int REQUEST_PERMISSIONSCAMERAALLOW = 2;private static final String[] PERMISSION_PERMISSIONSCAMERAALLOW = new String[] {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

	private BarGoodsActivityPermissionsDispatcher() {
	}

	static void permissionsCameraAllowWithPermissionCheck(BarGoodsActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONSCAMERAALLOW)) {
			target.permissionsCameraAllow();
		} else {
			if (PermissionUtils.shouldShowRequestPermissionRationale(target,
					PERMISSION_PERMISSIONSCAMERAALLOW)) {
				target.permissionsCameraShow(new BarGoodsActivityPermissionsCameraAllowPermissionRequest(target));
			} else {
				ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSCAMERAALLOW, REQUEST_PERMISSIONSCAMERAALLOW
				);
			}
		}
	}

	static void onRequestPermissionsResult(BarGoodsActivity target, int requestCode,
			int[] grantResults) {
		switch (requestCode) {
		case REQUEST_PERMISSIONSCAMERAALLOW:
			if (PermissionUtils.verifyPermissions(grantResults)) {
				target.permissionsCameraAllow();
			} else {
				// After a refusal, no rationale being due is reported as permissionCameraNotAsked,
				// and a rationale still being due is reported as permissionCameraDenied.
				if (!PermissionUtils.shouldShowRequestPermissionRationale(target,
						PERMISSION_PERMISSIONSCAMERAALLOW)) {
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

	private static final class BarGoodsActivityPermissionsCameraAllowPermissionRequest implements PermissionRequest {
		/**
		 * A weak reference, so a pending rationale request does not keep the activity alive;
		 * proceed and cancel do nothing once it has been collected.
		 */
		private final WeakReference<BarGoodsActivity> weakTarget;

		private BarGoodsActivityPermissionsCameraAllowPermissionRequest(BarGoodsActivity target) {
			this.weakTarget = new WeakReference<BarGoodsActivity>(target);
		}

		@Override
    	public void proceed() {
    		BarGoodsActivity target = weakTarget.get();
    		if (target == null) return;
    		ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSCAMERAALLOW, REQUEST_PERMISSIONSCAMERAALLOW);
    	}

		@Override
		public void cancel() {
			BarGoodsActivity target = weakTarget.get();
			if (target == null) return;
			target.permissionCameraDenied();
		}
	}
}
