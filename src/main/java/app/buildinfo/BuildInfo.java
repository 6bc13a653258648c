/*
 * Compile-time constants describing this release build, such as its debug flags, application id
 * and version code and name.
 */
package app.buildinfo;

public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "kr.co.cyvero.tradingroom";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 18;
    public static final String VERSION_NAME = "2.0.11";
    public static final boolean DEV_MODE = false;
}
