package com.lanrilix.redjixing;

/** Build settings, filtered from the Maven properties (app.*) of pom.xml. */
public final class BuildConfig {
    public static final boolean DEBUG = ${app.debug};
    public static final String APPLICATION_ID = "com.lanrilix.redjixing";
    public static final String FLAVOR = "${app.flavor}";
    /** The backend; the system property app.baseUrl, when set at run time, points it elsewhere. */
    public static final String BASE_URL = System.getProperty("app.baseUrl", "${app.baseUrl}");
    public static final String policyUrlPrefix = "${app.policyUrlPrefix}";
    public static final String imageUrlPrefix = "${app.imageUrlPrefix}";
}
