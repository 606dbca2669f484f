/*
 * Checks the camera and both storage permissions before HomeFragment's camera action, using
 * request code 7. If all are granted it calls permissionsCameraAllow straight away. Otherwise it
 * either hands the fragment a request object through permissionsCameraShow so it can show a
 * rationale first, or asks the system directly. The fragment has to pass its permission results to
 * onRequestPermissionsResult here so that the grant or denial reaches the matching callback.
 */
package com.lanrilix.redjixing.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class HomeFragmentPermissionsDispatcher {
	private static final int REQUEST_PERMISSIONSCAMERAALLOW = 7;

	private static final String[] PERMISSION_PERMISSIONSCAMERAALLOW = new String[] {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

	private HomeFragmentPermissionsDispatcher() {
	}

	static void permissionsCameraAllowWithPermissionCheck(HomeFragment target) {
		if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_PERMISSIONSCAMERAALLOW)) {
			target.permissionsCameraAllow();
		} else {
			if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSCAMERAALLOW)) {
				target.permissionsCameraShow(new HomeFragmentPermissionsCameraAllowPermissionRequest(target));
			} else {
				target.requestPermissions(PERMISSION_PERMISSIONSCAMERAALLOW, REQUEST_PERMISSIONSCAMERAALLOW);
			}
		}
	}

	/**
	 * Handles only request code 7. If every permission was granted it runs the camera action. A
	 * denial with no rationale to show goes to permissionCameraNotAsked, and any other denial goes
	 * to permissionCameraDenied.
	 */
	static void onRequestPermissionsResult(HomeFragment target, int requestCode, int[] grantResults) {
		switch (requestCode) {
		case REQUEST_PERMISSIONSCAMERAALLOW:
			if (PermissionUtils.verifyPermissions(grantResults)) {
				target.permissionsCameraAllow();
			} else {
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
	 * Holds the fragment weakly so that a pending rationale does not keep it alive. proceed asks
	 * again and cancel reports a denial, and both do nothing if the fragment has been collected.
	 */
	private static final class HomeFragmentPermissionsCameraAllowPermissionRequest implements PermissionRequest {
		private final WeakReference<HomeFragment> weakTarget;

		private HomeFragmentPermissionsCameraAllowPermissionRequest(HomeFragment target) {
			this.weakTarget = new WeakReference<HomeFragment>(target);
		}

		@Override
		public void proceed() {
			HomeFragment target = weakTarget.get();
			if (target == null) return;
			target.requestPermissions(PERMISSION_PERMISSIONSCAMERAALLOW, REQUEST_PERMISSIONSCAMERAALLOW);
		}

		@Override
		public void cancel() {
			HomeFragment target = weakTarget.get();
			if (target == null) return;
			target.permissionCameraDenied();
		}
	}
}
