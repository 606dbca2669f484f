/*
 * Converts text to and from Base64 and saves a Base64-encoded image to the shared pictures folder.
 * Text travels as UTF-8 bytes. Saving first decodes the data to a bitmap and then writes it as
 * PNG: through MediaStore on Android Q and later, or before that as a file followed by a
 * media-scan broadcast.
 */
package com.basic.modular.util.decode;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class Base64Utils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Text as Base64 (one line, standard alphabet).
     */
    public static String encryption(String text) {
        if (text == null) return null;
        return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }

    /**
     * Base64 back to text; accepts the URL-safe alphabet and missing padding (token segments).
     */
    public static String decrypt(String base64) {
        if (base64 == null) return null;
        // '-' and '_' map back to '+' and '/', and '=' is appended until the length is a multiple
        // of 4, so "YWI" becomes "YWI=", which decodes to "ab".
        String s = base64.trim().replace('-', '+').replace('_', '/');
        while (s.length() % 4 != 0) s += "=";
        // Base64.decode throws IllegalArgumentException on invalid input, and that reaches the
        // caller.
        return new String(Base64.decode(s, Base64.DEFAULT), UTF8);
    }

    /**
     * Saves a Base64 image (optionally a "data:image/...;base64," URL) to the pictures folder;
     * true when written.
     */
    public static boolean savePicture(Context context, String base64) {
        if (TextUtils.isEmpty(base64)) return false;
        try {
            // Everything up to the first comma is dropped, which strips a data URL header; input
            // without a comma is decoded whole.
            String data = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // Bytes that do not decode as an image give a null bitmap, so the method returns false
            // without writing anything.
            if (bitmap == null) return false;
            // The name comes from the current time in milliseconds, so two saves within the same
            // millisecond get the same name.
            String name = "IMG_" + System.currentTimeMillis() + ".png";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                // From Q, the row is inserted first with a relative path under Pictures and no
                // file path, and is then opened for writing.
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) return false;
                OutputStream out = context.getContentResolver().openOutputStream(uri);
                if (out == null) return false;
                try {
                    return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    // The stream is closed even when compress throws.
                    out.close();
                }
            }
            // Before Q, the public Pictures directory is written directly and is created when
            // missing.
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.exists() && !dir.mkdirs()) return false;
            File file = new File(dir, name);
            FileOutputStream out = new FileOutputStream(file);
            boolean ok;
            try {
                ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            // The scan broadcast makes the file visible to gallery apps; it is sent even when
            // compress returned false.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return ok;
        } catch (Exception e) {
            // Any exception, including a decode error or a storage failure, ends in false.
            e.printStackTrace();
            return false;
        }
    }
}
