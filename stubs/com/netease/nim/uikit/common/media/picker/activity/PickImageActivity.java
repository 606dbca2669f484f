// Stand-in for NetEase UIKit's PickImageActivity: asks the system picker for pictures and/or videos,
// copies the picks into the temp folder (videos end in .mp4) and returns their paths under "photo_list".
// It shows nothing of its own.
package com.netease.nim.uikit.common.media.picker.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.netease.nim.uikit.common.util.file.AttachmentStore;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PickImageActivity extends Activity {
    private int maxCount;

    /** from and outPath (taking a photo into outPath) are not offered: it picks one picture. */
    public static void start(Activity activity, int requestCode, int from, String outPath) {
        start(activity, requestCode, 1, true, false);
    }

    public static void start(Activity activity, int requestCode, int maxCount, boolean image, boolean video) {
        Intent intent = new Intent(activity, PickImageActivity.class);
        intent.putExtra("max", maxCount);
        intent.putExtra("mime", video ? (image ? "*/*" : "video/*") : "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = getIntent().getIntExtra("max", 1);
        if (savedInstanceState != null) {
            return;
        }
        String mime = getIntent().getStringExtra("mime");
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(mime);
        if ("*/*".equals(mime)) {
            pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        try {
            startActivityForResult(pick, 1);
        } catch (ActivityNotFoundException e) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    uris.add(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            String path = copy(uri);
            if (path != null && paths.size() < maxCount) {
                paths.add(path);
            }
        }
        if (!paths.isEmpty()) {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("photo_list", paths));
        }
        finish();
    }

    private String copy(Uri uri) {
        String type = getContentResolver().getType(uri);
        String ext = type != null && type.startsWith("video") ? ".mp4" : ".jpg";
        String path = StorageUtil.getWritePath(StringUtil.get32UUID() + ext, StorageType.TYPE_TEMP);
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return in != null && AttachmentStore.copy(in, path) >= 0 ? path : null;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
