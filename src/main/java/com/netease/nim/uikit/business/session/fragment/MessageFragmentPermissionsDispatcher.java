/*
 * Gates the location, camera (with storage) and audio-recording actions of MessageFragment behind
 * Android runtime permissions. Each ...WithPermissionCheck method either runs the fragment's
 * action when its whole group is held, passes a PermissionRequest to the fragment's ...Show method
 * when a rationale is advised, or opens the system dialog with the group's request code.
 * onRequestPermissionsResult maps the returned code back to its group and calls the allowed,
 * denied or not-asked callback. The nested request classes let the rationale UI later resume or
 * abandon the same flow.
 */
package com.netease.nim.uikit.business.session.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MessageFragmentPermissionsDispatcher {
	/**
	 * Codes 2, 3 and 4 must differ from each other, because the switch in
	 * onRequestPermissionsResult relies on that. Their declaration order here does not match their
	 * numeric order.
	 */
	private static final int REQUEST_PERMISSIONSLOCATIONALLOW = 3;
	/**
	 * Both fine and coarse location must be granted before the location action runs.
	 */
	private static final String[] PERMISSION_PERMISSIONSLOCATIONALLOW = new String[] { "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION" };
	private static final int REQUEST_PERMISSIONSCAMERAALLOW = 2;
	/**
	 * The camera needs the two external storage permissions as well.
	 */
	private static final String[] PERMISSION_PERMISSIONSCAMERAALLOW = new String[] { "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" };
	private static final int REQUEST_PERMISSIONSRECORDALLOW = 4;
	private static final String[] PERMISSION_PERMISSIONSRECORDALLOW = new String[] { "android.permission.RECORD_AUDIO"};
    private MessageFragmentPermissionsDispatcher() {
	}

	/**
	 * If both location permissions are held, permissionsLocationAllow runs now. If the system
	 * advises a rationale, permissionsLocationShow receives a request whose proceed or cancel
	 * completes the flow. Otherwise the system dialog opens with code 3.
	 */
	static void permissionsLocationAllowWithPermissionCheck(MessageFragment target) {
		if ((PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_PERMISSIONSLOCATIONALLOW))) {
			target.permissionsLocationAllow();
		}
		else {
			if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSLOCATIONALLOW)) {
				target.permissionsLocationShow(new MessageFragmentPermissionsLocationAllowPermissionRequest(target));
			} else {
				target.requestPermissions(PERMISSION_PERMISSIONSLOCATIONALLOW, REQUEST_PERMISSIONSLOCATIONALLOW);
			}
		}
	}

	/**
	 * Follows the same flow for camera plus storage, with code 2.
	 */
	static void permissionsCameraAllowWithPermissionCheck(MessageFragment target) {
		if ((PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_PERMISSIONSCAMERAALLOW))) {
			target.permissionsCameraAllow();
		}
		else {
			if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSCAMERAALLOW)) {
				target.permissionsCameraShow(new MessageFragmentPermissionsCameraAllowPermissionRequest(target));
			} else {
				target.requestPermissions(PERMISSION_PERMISSIONSCAMERAALLOW, REQUEST_PERMISSIONSCAMERAALLOW);
			}
		}
	}

	/**
	 * Follows the same flow for RECORD_AUDIO, with code 4.
	 */
	static void permissionsRecordAllowWithPermissionCheck(MessageFragment target) {
		if ((PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_PERMISSIONSRECORDALLOW))) {
			target.permissionsRecordAllow();
		}
		else {
			if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSRECORDALLOW)) {
				target.permissionsRecordShow(new MessageFragmentPermissionsRecordAllowPermissionRequest(target));
			} else {
				target.requestPermissions(PERMISSION_PERMISSIONSRECORDALLOW, REQUEST_PERMISSIONSRECORDALLOW);
			}
		}
	}

	/**
	 * For example, code 3 with fine granted and coarse denied fails verifyPermissions. The branch
	 * then checks the rationale to choose permissionLocationNotAsked or permissionLocationDenied.
	 */
	static void onRequestPermissionsResult(MessageFragment target, int requestCode, int[] grantResults) {
		switch (requestCode) {
		case REQUEST_PERMISSIONSLOCATIONALLOW:
			if (PermissionUtils.verifyPermissions(grantResults)) {
				target.permissionsLocationAllow();
			} else {
		        // No rationale after a denial means the system will no longer show the dialog,
		        // hence not-asked rather than denied.
		        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_PERMISSIONSLOCATIONALLOW)) {
					target.permissionLocationNotAsked();
				}
				else {
					target.permissionLocationDenied();
				}
			}
			break;
		case REQUEST_PERMISSIONSCAMERAALLOW:
			if (PermissionUtils.verifyPermissions(grantResults)) {
				target.permissionsCameraAllow();
			} else {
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
		// Codes outside 2 to 4 are ignored.
		default:
			break;
		}
	}

	/**
	 * The fragment is held weakly so a pending rationale does not keep it alive. Once it is
	 * collected, both callbacks return without effect.
	 */
	private static final class MessageFragmentPermissionsLocationAllowPermissionRequest implements PermissionRequest {
		private final WeakReference<MessageFragment> weakTarget;

		private MessageFragmentPermissionsLocationAllowPermissionRequest(MessageFragment target) {
			this.weakTarget = new WeakReference<MessageFragment>(target);
		}

		@Override
		public void proceed() {
			MessageFragment target = weakTarget.get();
			if (target == null) return;
			// This goes straight to the system dialog, and the result comes back through
			// onRequestPermissionsResult with code 3.
			target.requestPermissions(PERMISSION_PERMISSIONSLOCATIONALLOW, REQUEST_PERMISSIONSLOCATIONALLOW);
		}

		@Override
		public void cancel() {
			MessageFragment target = weakTarget.get();
			if (target == null) return;
			// Declining the rationale maps to the denied callback, never to not-asked.
			target.permissionLocationDenied();
		}
	}

	/**
	 * Camera counterpart of the location request, using code 2 and permissionCameraDenied on
	 * cancel.
	 */
	private static final class MessageFragmentPermissionsCameraAllowPermissionRequest implements PermissionRequest {
		private final WeakReference<MessageFragment> weakTarget;

		private MessageFragmentPermissionsCameraAllowPermissionRequest(MessageFragment target) {
			this.weakTarget = new WeakReference<MessageFragment>(target);
		}

		@Override
		public void proceed() {
			MessageFragment target = weakTarget.get();
			if (target == null) return;
			target.requestPermissions(PERMISSION_PERMISSIONSCAMERAALLOW, REQUEST_PERMISSIONSCAMERAALLOW);
		}

		@Override
		public void cancel() {
			MessageFragment target = weakTarget.get();
			if (target == null) return;
			target.permissionCameraDenied();
		}
	}

	/**
	 * Record counterpart of the location request, using code 4 and permissionRecordDenied on
	 * cancel.
	 */
	private static final class MessageFragmentPermissionsRecordAllowPermissionRequest implements PermissionRequest {
		private final WeakReference<MessageFragment> weakTarget;

		private MessageFragmentPermissionsRecordAllowPermissionRequest(MessageFragment target) {
			this.weakTarget = new WeakReference<MessageFragment>(target);
		}

		@Override
		public void proceed() {
			MessageFragment target = weakTarget.get();
			if (target == null) return;
			target.requestPermissions(PERMISSION_PERMISSIONSRECORDALLOW, REQUEST_PERMISSIONSRECORDALLOW);
		}

		@Override
		public void cancel() {
			MessageFragment target = weakTarget.get();
			if (target == null) return;
			target.permissionRecordDenied();
		}
	}
}
