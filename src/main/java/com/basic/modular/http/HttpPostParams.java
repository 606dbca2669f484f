/*
 * Collects request parameters in insertion order and turns them into a request body or a query
 * parameter. Every put overload writes into one LinkedHashMap. putChainsParams and
 * putChainsParamsGet serialize that map with Gson and AES-encrypt it under a fixed key. They
 * differ only in where the cipher text goes: into a {"data": ...} JSON body, or into a data query
 * parameter. putNormalParams returns the plain JSON. Each static method returns null for a null or
 * empty instance.
 */
package com.basic.modular.http;

import android.util.Log;

import com.basic.modular.util.decode.AESUtils;
import com.google.gson.Gson;
import com.zhouyou.http.model.HttpParams;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpPostParams<T> {

    private static final String TAG = "HttpPostParams";
    private static final String PARAMS_DATA = "data";
    private static final String ENCRY_KEY = "YOUR_16_BYTE_KEY";

    /**
     * LinkedHashMap keeps keys in put order, so the JSON lists fields in that order. Putting an
     * existing key replaces its value but keeps its first position.
     */
    HashMap<String, Object> easyParms = new LinkedHashMap<>();

    public HttpPostParams() {
        initMap();
    }

    public HttpPostParams(String key, String value) {
        initMap();
        put(key, value);
    }

    private void initMap() {
        easyParms = new LinkedHashMap<>();
    }

    public void put(Map<String, String> _easyParms) {
        // A null or empty map is ignored. Otherwise its entries overwrite any values already
        // stored under the same keys.
        if (_easyParms != null && !_easyParms.isEmpty()) {
            easyParms.putAll(_easyParms);
        }
    }

    public void put(String key, String value) {
        easyParms.put(key, value);
    }

    /**
     * The list is stored as is and turned into a JSON array only when one of the static methods
     * serializes the map.
     */
    public void put(String key, List<T> value) {
        easyParms.put(key, value);
    }

    public void put(String key, Map<Object, Object> maps) {
        easyParms.put(key, maps);
    }


    public void remove(String key) {
        easyParms.remove(key);
    }

    public void clear() {
        easyParms.clear();
    }

    /**
     * Serializes the params to JSON, AES-encrypts them and wraps the result in a {"data": ...} body.
     */
    public static String putChainsParams(HttpPostParams postParams) {
        // Only the key set is logged, not the values.
        if (postParams != null && !postParams.easyParms.isEmpty()) {
            String json = new Gson().toJson(postParams.easyParms);
            Log.i(TAG, "putEncryptionChainsParams: ==>>  " + postParams.easyParms.keySet());
            String cipherText = AESUtils.encryptToString(json, ENCRY_KEY);
            // PostPutBean has a single data field, so the body becomes {"data":"<cipher text>"}.
            return new Gson().toJson(new PostPutBean(cipherText));
        }
        return null;
    }

    /**
     * Serializes the params to JSON, AES-encrypts them and passes the result as the "data" query param.
     */
    public static HttpParams putChainsParamsGet(HttpPostParams postParams) {
        if (postParams != null && !postParams.easyParms.isEmpty()) {
            String json = new Gson().toJson(postParams.easyParms);
            Log.i(TAG, "putEncryptionChainsParams: ==>>  " + postParams.easyParms.keySet());
            String cipherText = AESUtils.encryptToString(json, ENCRY_KEY);
            // Uses the same encrypted string as putChainsParams, but sent as the data query
            // parameter instead of a body.
            return new HttpParams(PARAMS_DATA, cipherText);
        }
        return null;
    }

    /**
     * Returns plain JSON with no encryption. For example, put("a","1") then put("b","2") gives
     * {"a":"1","b":"2"}.
     */
    public static String putNormalParams(HttpPostParams postParams) {
        if (postParams != null && !postParams.easyParms.isEmpty()) {
            String json = new Gson().toJson(postParams.easyParms);
            Log.i(TAG, "putNormalParams: ==>>  " + postParams.easyParms.keySet());
            return json;
        }
        return null;
    }
}
