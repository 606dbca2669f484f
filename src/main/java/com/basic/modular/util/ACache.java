/*
 * Stores strings and serializable objects as whole files, one file per key, inside one directory,
 * with a single shared instance per absolute directory path. Strings are written as UTF-8 bytes
 * and objects through Java serialization; reads load the whole file and decode it, returning null
 * when the file is missing or cannot be read or decoded. Writing null for a key deletes its file
 * instead. read and write lock the instance, so they do not interleave on one cache.
 */
package com.basic.modular.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Small disk cache: one file per key under the app cache directory ("ACache"). Values survive
 * restarts until removed or the cache directory is cleared.
 */
public class ACache {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Keyed by absolute path so every get for the same directory returns the same object, and
     * therefore the same lock.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<>();

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // The result of mkdirs is not checked here; file() tries again before each access.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static ACache get(Context context) {
        return get(new File(context.getApplicationContext().getCacheDir(), "ACache"));
    }

    /**
     * Synchronized on the class so two threads asking for a new path create only one instance.
     */
    public static synchronized ACache get(File dir) {
        String path = dir.getAbsolutePath();
        ACache cache = INSTANCES.get(path);
        if (cache == null) {
            cache = new ACache(dir);
            INSTANCES.put(path, cache);
        }
        return cache;
    }

    private File file(String key) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // File name is the key's hashCode as decimal text, e.g. key "a" maps to a file named "97";
        // a null key throws.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public void put(String key, String value) {
        if (value == null) {
            // A null value removes the entry, so a later getAsString returns null.
            remove(key);
            return;
        }
        write(key, value.getBytes(UTF8));
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, UTF8);
    }

    public void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // Bytes are taken only after the object stream is closed so the serialized form is
            // complete; an IOException skips the write and keeps any old value.
            write(key, bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) return null;
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any failure to deserialize reads the same as a missing key.
            return null;
        }
    }

    public boolean remove(String key) {
        // False when the file did not exist or could not be deleted.
        return file(key).delete();
    }

    private synchronized void write(String key, byte[] data) {
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so a put replaces the old value wholly.
            out = new FileOutputStream(file(key));
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private synchronized byte[] read(String key) {
        File f = file(key);
        if (!f.exists()) return null;
        InputStream in = null;
        try {
            in = new FileInputStream(f);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 4096-byte chunks until end of file, so a value of any size is loaded whole
            // into memory.
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
