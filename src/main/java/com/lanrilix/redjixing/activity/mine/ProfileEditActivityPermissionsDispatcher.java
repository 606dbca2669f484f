/*
 * Runs ProfileEditActivity's permissionsAllow only once the camera and both storage permissions
 * are granted. If every permission is already held, the action runs directly. When a rationale is
 * due, a PermissionRequest is passed to permissionsShow, and its proceed or cancel continues the
 * flow. Otherwise the system dialog is requested immediately. The activity has to forward
 * onRequestPermissionsResult here, where request code 12 separates this flow from other requests
 * and ends in permissionsAllow, permissionNotAsked or permissionDenied.
 */
package com.lanrilix.redjixing.activity.mine;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ProfileEditActivityPermissionsDispatcher {

	private static final int REQUEST_PERMISSIONSALLOW = 12;
	private static final String[] PERMISSION_PERMISSIONSALLOW = new String[] {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

	private ProfileEditActivityPermissionsDispatcher() {
	}

	static void permissionsAllowWithPermissionCheck(ProfileEditActivity target) {
		if (PermissionUtils.hasSelfPermissions(target, PERMISSION_PERMISSIONSALLOW)) {
			target.permissionsAllow();
		} else {
			if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSALLOW)) {
				target.permissionsShow(new ProfileEditActivityPermissionsAllowPermissionRequest(target));
			} else {
				ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSALLOW, REQUEST_PERMISSIONSALLOW);
			}
		}
	}

	static void onRequestPermissionsResult(ProfileEditActivity target, int requestCode, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_PERMISSIONSALLOW:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.permissionsAllow();
				} else {
					// No rationale after a refusal means "don't ask again" was chosen, which
					// routes to permissionNotAsked; if a rationale would still show, the refusal
					// goes to permissionDenied.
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

	private static final class ProfileEditActivityPermissionsAllowPermissionRequest implements PermissionRequest {
		/**
		 * Held weakly so a rationale prompt still pending cannot keep a destroyed activity in
		 * memory; once it is collected, both callbacks return early.
		 */
		private final WeakReference<ProfileEditActivity> weakTarget;

		private ProfileEditActivityPermissionsAllowPermissionRequest(ProfileEditActivity target) {
			this.weakTarget = new WeakReference<>(target);
		}

		@Override
		public void proceed() {
			ProfileEditActivity target = weakTarget.get();
			if (target == null) return;
			ActivityCompat.requestPermissions(target, PERMISSION_PERMISSIONSALLOW, REQUEST_PERMISSIONSALLOW);
		}

		@Override
		public void cancel() {
			ProfileEditActivity target = weakTarget.get();
			if (target == null) return;
			target.permissionDenied();
		}
	}
}
