/*
 * Envelope for a server reply holding a status code, a message and a typed payload, parsed from
 * JSON with Gson. The static parsers use type() to build a parameterized Type, so Gson learns the
 * payload's runtime class, either T itself or List<T>, instead of falling back to generic maps.
 * fromJsonList parses like fromJsonArray and also logs the result when the payload is an empty
 * list.
 */
package com.basic.modular.http;

import android.util.Log;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class ApiResultAnalysis<T> implements Serializable {
    private static final String TAG = "ApiResultAnalysis";
    /**
     * Starts at -1. The class has a no-arg constructor, which Gson calls, so a reply with no code
     * field keeps -1.
     */
    private int code = -1;
    private String msg;
    private T data;
    public int dataType;
    private boolean success;

    public ApiResultAnalysis() {
    }

    public ApiResultAnalysis(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public ApiResultAnalysis(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    @Override
    public String toString() {
        // Leaves out data, dataType and success, so a log line shows only the status and the
        // message.
        return "ApiResultAnalysis{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }

    public static <T> ApiResultAnalysis<T> fromJsonObject(String string, Class<T> clz) {
        // Builds ApiResultAnalysis<clz> as a Type. For clz = String.class, data comes back as a
        // String rather than a map.
        Type type = type(ApiResultAnalysis.class, clz);
        return new Gson().fromJson(string, type);
    }

    public static <T> ApiResultAnalysis<List<T>> fromJsonArray(String string, Class<T> clz) {
        // Nests two parameterized types, List<clz> inside ApiResultAnalysis, so data becomes a
        // List whose elements are built as clz.
        Type type = type(ApiResultAnalysis.class, type(List.class, clz));
        return new Gson().fromJson(string, type);
    }

    public static <T> ApiResultAnalysis<List<T>> fromJsonList(String json, Class<T> clazz) {
        Type listType = type(ApiResultAnalysis.class, type(List.class, clazz));
        ApiResultAnalysis<List<T>> result = new Gson().fromJson(json, listType);
        // Gson returns null for a null or empty input string, hence the null checks. Only a parsed
        // empty list is logged.
        if (result != null && result.getData() != null && result.getData().isEmpty()) {
            Log.i(TAG, "fromJsonList: " + result.toString());
        }
        return result;
    }

    /**
     * The args may themselves be AnalysisTypeImp values, which is how List<T> gets nested inside
     * the envelope.
     */
    static AnalysisTypeImp type(Class raw, Type... args) {
        return new AnalysisTypeImp(raw, args);
    }
}
