/*
 * Gates the camera (with storage) and audio-recording actions of MessageCustomerServiceFragment
 * behind Android runtime permissions. Each ...WithPermissionCheck method runs the fragment's
 * action at once if every permission in its group is already held. Otherwise it either hands the
 * fragment a PermissionRequest for showing a rationale, or asks the system directly. The system's
 * answer comes back through onRequestPermissionsResult, which uses the request code to pick the
 * group and calls the matching allowed, denied or not-asked callback on the fragment.
 */
package com.netease.nim.uikit.business.session.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MessageCustomerServiceFragmentPermissionsDispatcher {
	/**
	 * Request codes 0 and 1 tag each group's system request so onRequestPermissionsResult can tell
	 * them apart, so they must stay distinct within this class.
	 */
	private static final int REQUEST_PERMISSIONSCAMERAALLOW = 0;
	/**
	 * The camera group also includes external storage read and write, so the camera action runs
	 * only when all three are held.
	 */
	private static final String[] PERMISSION_PERMISSIONSCAMERAALLOW = new String[] { "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" };
	private static final int REQUEST_PERMISSIONSRECORDALLOW = 1;
	private static final String[] PERMISSION_PERMISSIONSRECORDALLOW = new String[] { "android.permission.RECORD_AUDIO"};
    private MessageCustomerServiceFragmentPermissionsDispatcher() {
	}

	/**
	 * There are three outcomes. If the group is held, permissionsCameraAllow runs right away. If
	 * the system says a rationale should be shown, permissionsCameraShow gets a request object
	 * whose proceed or cancel finishes the flow. Otherwise the system dialog is requested with
	 * code 0.
	 */
	static void permissionsCameraAllowWithPermissionCheck(MessageCustomerServiceFragment target) {
		if ((PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_PERMISSIONSCAMERAALLOW))) {
			target.permissionsCameraAllow();
		}
		else {
			if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSCAMERAALLOW)) {
				target.permissionsCameraShow(new MessageCustomerServiceFragmentPermissionsCameraAllowPermissionRequest(target));
			} else {
				target.requestPermissions(PERMISSION_PERMISSIONSCAMERAALLOW, REQUEST_PERMISSIONSCAMERAALLOW);
			}
		}
	}

	/**
	 * Follows the same three-way check as the camera path, for RECORD_AUDIO with request code 1.
	 */
	static void permissionsRecordAllowWithPermissionCheck(MessageCustomerServiceFragment target) {
		if ((PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_PERMISSIONSRECORDALLOW))) {
			target.permissionsRecordAllow();
		}
		else {
			if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSRECORDALLOW)) {
				target.permissionsRecordShow(new MessageCustomerServiceFragmentPermissionsRecordAllowPermissionRequest(target));
			} else {
				target.requestPermissions(PERMISSION_PERMISSIONSRECORDALLOW, REQUEST_PERMISSIONSRECORDALLOW);
			}
		}
	}

	/**
	 * Codes that do not belong to this class fall to the default branch and are ignored.
	 */
	static void onRequestPermissionsResult(MessageCustomerServiceFragment target, int requestCode, int[] grantResults) {
		switch (requestCode) {
		case REQUEST_PERMISSIONSCAMERAALLOW:
			// Every result must be granted, so denying any one permission of the group counts as a
			// denial.
			if (PermissionUtils.verifyPermissions(grantResults)) {
				target.permissionsCameraAllow();
			} else {
		        // After a denial, no rationale being suggested means the system will not prompt
		        // again, so the fragment gets the not-asked callback instead of the plain denied
		        // one.
		        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSCAMERAALLOW)) {
					target.permissionCameraNotAsked();
				}
				else {
					target.permissionCameraDenied();
				}
			}
			break;
		case REQUEST_PERMISSIONSRECORDALLOW:
			if (PermissionUtils.verifyPermissions(grantResults)) {
				target.permissionsRecordAllow();
			} else {
				if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSRECORDALLOW)) {
					target.permissionRecordNotAsked();
				}
				else {
					target.permissionRecordDenied();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The fragment is held while its rationale is shown. The weak reference lets the fragment be
	 * collected meanwhile, in which case proceed and cancel return without effect.
	 */
	private static final class MessageCustomerServiceFragmentPermissionsCameraAllowPermissionRequest implements PermissionRequest {
		private final WeakReference<MessageCustomerServiceFragment> weakTarget;

		private MessageCustomerServiceFragmentPermissionsCameraAllowPermissionRequest(MessageCustomerServiceFragment target) {
			this.weakTarget = new WeakReference<MessageCustomerServiceFragment>(target);
		}

		@Override
		public void proceed() {
			MessageCustomerServiceFragment target = weakTarget.get();
			if (target == null) return;
			// Proceeding skips the rationale check and goes straight to the system dialog. The
			// result arrives later through onRequestPermissionsResult with code 0.
			target.requestPermissions(PERMISSION_PERMISSIONSCAMERAALLOW, REQUEST_PERMISSIONSCAMERAALLOW);
		}

		@Override
		public void cancel() {
			MessageCustomerServiceFragment target = weakTarget.get();
			if (target == null) return;
			// Cancelling the rationale is reported as an ordinary denial, not as not-asked.
			target.permissionCameraDenied();
		}
	}

	/**
	 * Works the same as the camera request, but for the record group and code 1.
	 */
	private static final class MessageCustomerServiceFragmentPermissionsRecordAllowPermissionRequest implements PermissionRequest {
		private final WeakReference<MessageCustomerServiceFragment> weakTarget;

		private MessageCustomerServiceFragmentPermissionsRecordAllowPermissionRequest(MessageCustomerServiceFragment target) {
			this.weakTarget = new WeakReference<MessageCustomerServiceFragment>(target);
		}

		@Override
		public void proceed() {
			MessageCustomerServiceFragment target = weakTarget.get();
			if (target == null) return;
			target.requestPermissions(PERMISSION_PERMISSIONSRECORDALLOW, REQUEST_PERMISSIONSRECORDALLOW);
		}

		@Override
		public void cancel() {
			MessageCustomerServiceFragment target = weakTarget.get();
			if (target == null) return;
			target.permissionRecordDenied();
		}
	}
}
