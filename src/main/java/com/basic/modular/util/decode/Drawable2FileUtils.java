/*
 * Decodes a drawable resource to a bitmap and writes it to dir/fileName as a PNG. It throws
 * IOException when the resource does not decode, the folder cannot be created or the write fails.
 */
package com.basic.modular.util.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Drawable2FileUtils {

    /**
     * Writes the bitmap resource as a PNG file dir/fileName (the directory is created if needed).
     */
    public static File saveFile(Context context, int resId, String dir, String fileName) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            // Resources that are not bitmaps, such as vector or XML drawables, decode to null.
            throw new IOException("not a bitmap resource: " + resId);
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(folder, fileName);
        // An existing file with the same name is overwritten.
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
        return file;
    }
}
