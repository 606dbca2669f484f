/*
 * Builds a view intent for a local file. The MIME type comes from the file's extension, and the
 * kind of URI depends on the SDK level.
 */
package com.basic.modular.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class OpenFileUtil {

    /**
     * An intent that views the file with an app for its type; null when the file is missing or its
     * type is unknown.
     */
    public static Intent openFile(String filePath, Context context) {
        if (TextUtils.isEmpty(filePath)) return null;
        File file = new File(filePath);
        if (!file.exists()) return null;
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // A name without a dot has no extension, so it yields null.
        if (dot < 0) return null;
        // Lowercasing makes "PDF" and "pdf" look up the same type; the text after the last dot is
        // used, so "a.tar.gz" gives "gz".
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.getDefault()));
        if (TextUtils.isEmpty(mime)) return null;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the intent be started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N, file URIs passed to other apps throw, so a FileProvider content URI
            // is used; the authority, package name plus ".fileProvider", must match the provider
            // declared in the manifest, and the read grant lets the receiving app open it.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, mime);
        return intent;
    }
}
