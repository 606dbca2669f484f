/*
 * Describes a parameterized type at run time, a raw class plus its type arguments, so code can
 * hand Gson a type such as a wrapper of a list built from classes known only then.
 */
package com.basic.modular.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

/**
 * A generic type built at run time, e.g. ApiResultAnalysis&lt;List&lt;User&gt;&gt;, for Gson.
 */
public class AnalysisTypeImp implements ParameterizedType {

    private final Class raw;
    private final Type[] args;

    public AnalysisTypeImp(Class raw, Type... args) {
        this.raw = raw;
        // Null varargs become an empty array, so clone, equals and hashCode never meet null.
        this.args = args != null ? args : new Type[0];
    }

    @Override
    public Type[] getActualTypeArguments() {
        // A copy is returned so callers cannot change the stored arguments.
        return args.clone();
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ParameterizedType)) return false;
        ParameterizedType p = (ParameterizedType) o;
        // Equal to any ParameterizedType with the same raw class, no owner and equal arguments,
        // not only to instances of this class.
        return raw.equals(p.getRawType()) && p.getOwnerType() == null && Arrays.equals(args, p.getActualTypeArguments());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(args) ^ raw.hashCode();
    }
}
