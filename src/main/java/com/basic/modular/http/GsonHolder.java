/*
 * Keeps a JSON string and a payload class, then parses them into ApiResultAnalysis through a
 * StringReader, using the same parameterized-type approach as ApiResultAnalysis's own static
 * parsers.
 */
package com.basic.modular.http;

import com.google.gson.Gson;

import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.List;

public class GsonHolder<T> {
    private String content;
    private Class<T> classBean;

    public GsonHolder(String content, Class<T> classBean) {
        this.content = content;
        this.classBean = classBean;
    }

    public ApiResultAnalysis<T> fromJsonObject() {
        // Builds the Type ApiResultAnalysis<classBean>, so Gson fills data with a classBean
        // instance.
        AnalysisTypeImp type = new AnalysisTypeImp(ApiResultAnalysis.class, (Class) classBean);
        return new Gson().fromJson(new StringReader(content), type);
    }

    public ApiResultAnalysis<List<T>> fromJsonArray() {
        AnalysisTypeImp typeList = new AnalysisTypeImp(List.class, (Class) classBean);
        // Wraps List<classBean> first and passes it as the single type argument, which gives
        // ApiResultAnalysis<List<classBean>>.
        AnalysisTypeImp type = new AnalysisTypeImp(ApiResultAnalysis.class, new Type[]{typeList});
        return new Gson().fromJson(new StringReader(content), type);
    }

}
