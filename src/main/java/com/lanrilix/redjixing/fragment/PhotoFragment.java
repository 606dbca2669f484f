package com.lanrilix.redjixing.fragment;

import com.previewlibrary.view.BasePhotoFragment;

/**
 * One page of the image preview opened through GPreviewBuilder.setUserFragment.
 */
public class PhotoFragment extends BasePhotoFragment {
}
