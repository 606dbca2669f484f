// Stand-in for NetEase UIKit's MessageCustomerServiceFragment: the chat panel of the customer service
// chat; a MessageFragment whose permission checks go through its own dispatcher.
package com.netease.nim.uikit.business.session.fragment;

public class MessageCustomerServiceFragment extends MessageFragment {
    @Override
    protected void checkCameraPermission() {
        MessageCustomerServiceFragmentPermissionsDispatcher.permissionsCameraAllowWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MessageCustomerServiceFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
