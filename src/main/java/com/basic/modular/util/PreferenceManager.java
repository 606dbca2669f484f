/*
 * Wraps one SharedPreferences file that init opens from the Application, so init must run before
 * any read, save or clear. The instance from getPreferenceManagerInstance holds no state of its
 * own. All values live in the static preferences shared by every caller. Lists are stored as one
 * Gson JSON string per key and rebuilt element by element on read. Writes go through
 * applyOrCommit, which picks the write call by API level.
 */
package com.basic.modular.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * SharedPreferences读取保存KEY-VALUE，支持List的保存
 */
public class PreferenceManager {

    private static final String PREFERENCES_NAME_SUFFIX = "_preferences";

    private static Application application;

    private static PreferenceManager preferenceManager;
    private static SharedPreferences mSharedPreferences;

    public static void init(Application application) {
        PreferenceManager.application = application;
        // Later init calls keep the preferences file opened first; only the application field is
        // replaced.
        if (mSharedPreferences == null) {
            mSharedPreferences = application.getSharedPreferences("bar_preferences", Context.MODE_PRIVATE);
        }
    }

    private PreferenceManager() {
    }

    /**
     * Double-checked creation of the single instance; it only forwards to the static preferences.
     */
    public static PreferenceManager getPreferenceManagerInstance() {
        if (preferenceManager == null) {
            synchronized (PreferenceManager.class) {
                if (preferenceManager == null) {
                    preferenceManager = new PreferenceManager();
                }
            }
        }
        return preferenceManager;
    }


    public boolean readBoolean(String key, boolean defValue) {
        // Each reader returns the caller's default for a null key without touching storage, and
        // also when the key is absent.
        if (key == null) return defValue;
        return mSharedPreferences.getBoolean(key, defValue);
    }

    public int readInt(String key, int defValue) {
        if (key == null) return defValue;
        return mSharedPreferences.getInt(key, defValue);
    }

    public long readLong(String key, long defValue) {
        if (key == null) return defValue;
        return mSharedPreferences.getLong(key, defValue);
    }

    public String readString(String key, String defValue) {
        if (key == null) return defValue;
        return mSharedPreferences.getString(key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        // Each saver ignores a null key, so nothing is written.
        if (key == null) return;
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(key, value);
        applyOrCommit(editor);
    }

    public void saveInt(String key, int value) {
        if (key == null) return;
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(key, value);
        applyOrCommit(editor);
    }

    public void saveLong(String key, long value) {
        if (key == null) return;
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(key, value);
        applyOrCommit(editor);
    }

    public void saveString(String key, String value) {
        if (key == null) return;
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        applyOrCommit(editor);
    }

    /**
     * 保存List
     *
     * @param key
     * @param list
     * @param <T>
     */
    public <T> void saveListMapData(String key, List<T> list) {
        if (key == null) return;
        // A null list is not written and leaves any earlier value under the key; an empty list is
        // stored as "[]".
        if (list != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            try {
                Gson gson = new Gson();
                editor.putString(key, gson.toJson(list));
                applyOrCommit(editor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 取出List
     *
     * @param key
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> List<T> readListMapData(String key, Class<T> clazz) {
        // A null key returns null. Every other failure still returns a list.
        if (key == null) return null;
        String json = mSharedPreferences.getString(key, null);
        List<T> list = new ArrayList<>();
        try {
            Gson gson = new Gson();
            // With no stored value, json is null and parsing throws. That exception, like
            // malformed JSON or a failed element conversion, is caught, so the caller gets an
            // empty list or the elements read before the failure.
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for (final JsonElement elem : array) {
                list.add(gson.fromJson(elem, clazz));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private void applyOrCommit(SharedPreferences.Editor editor) {
        // apply writes to disk asynchronously on API 9 and later; commit, used on older releases,
        // writes synchronously.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * Removes every key in this preferences file, including all values saved through Preferences.
     */
    public void clearSP(){
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.clear();
        applyOrCommit(edit);
    }
}
