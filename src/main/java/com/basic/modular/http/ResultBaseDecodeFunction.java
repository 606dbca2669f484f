/*
 * RxJava mapping step that turns a token-shaped data field into a typed ApiResultAnalysis. apply
 * decodes the token's middle segment and splices it into the JSON of a fresh code-and-msg shell.
 * It then parses that JSON with beanClass, as a list or as one object depending on isArray.
 */
package com.basic.modular.http;

import com.basic.modular.util.LogUtil;
import com.basic.modular.util.Preferences;
import com.basic.modular.util.decode.Base64Utils;
import com.basic.modular.util.string.StringUtil;
import com.google.gson.Gson;

import io.reactivex.functions.Function;

public class ResultBaseDecodeFunction<T> implements Function<ApiResultAnalysis<String>, ApiResultAnalysis<T>> {

    private static final String TAG = "ResultBaseDecodeFunctio";
    private Class beanClass;
    private boolean isArray;
    private boolean isLogin;

    public ResultBaseDecodeFunction(Class beanClass, boolean isArray, boolean isLogin) {
        this.beanClass = beanClass;
        this.isArray = isArray;
        this.isLogin = isLogin;
    }

    public ResultBaseDecodeFunction(Class beanClass, boolean isArray) {
        this.beanClass = beanClass;
        this.isArray = isArray;
        this.isLogin = false;
    }

    @Override
    public ApiResultAnalysis<T> apply(ApiResultAnalysis<String> apiResult) throws Exception {
        LogUtil.i(TAG, "apply: ------------------------------------------------------------------ ");
        String data = apiResult.getData();
        LogUtil.i(TAG, "apply: data == > " + data);
        if (StringUtil.isEmpty(data)) {
            // Empty data becomes an AnalysisException carrying the server's own code and msg,
            // which ResultObserver.onError sends straight to AnalysisWringTips.
            throw new AnalysisException(apiResult.getCode(), apiResult.getMsg());
        } else {
            if (isLogin) {
                // The whole raw string is saved before any decoding, so it stays saved even if
                // parsing below fails.
                Preferences.saveUserSign(data);
                LogUtil.i("saveUserSign", "HttpHeadersManger:   UserSign saved");
            }
            // the payload is the middle segment of a dot-separated token
            String substring = data.substring(data.indexOf(".") + 1, data.lastIndexOf("."));
            LogUtil.i(TAG, "apply: substring == > " + substring);
            // The segment needs two dots around it: for "h.p.s", indexOf is 1 and lastIndexOf is
            // 3, giving substring(2, 3), "p". With fewer dots, substring throws outside the try.
            String decrypt = Base64Utils.decrypt(substring);
            LogUtil.i(TAG, "apply: decrypt ====> " + decrypt);
            ApiResultAnalysis<T> resultAnalysis = new ApiResultAnalysis<>(apiResult.getCode(), apiResult.getMsg());
            Gson gson = new Gson();
            String toJson = gson.toJson(resultAnalysis);
            LogUtil.i(TAG, "apply: toJson ====> " + toJson);
            // Every insert goes at index 1, so the pieces land in reverse call order: a shell
            // {"code":0} with decoded [1] becomes {"data":[1],"code":0}.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(toJson);
            // splice "data":<decoded payload>, right after the opening brace
            String bufferString = stringBuffer.insert(1, ",").insert(1, decrypt).insert(1, ':').insert(1, '\"' + "data" + '\"').toString();
            LogUtil.i(TAG, "apply: bufferString ====> " + bufferString);
            try {
                if (isArray) {
                    return ApiResultAnalysis.fromJsonArray(bufferString, beanClass);
                } else {
                    return ApiResultAnalysis.fromJsonObject(bufferString, beanClass);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse failure is reported as code 777, and the original exception only
                // reaches printStackTrace.
                throw new AnalysisException(777, "analysis error base :");
            }
        }
    }
}
