/*
 * Shared constants for the session layer: transaction code strings, integer transaction keys,
 * version-check result values, a classification string and a server code. VERSION_CLASSIFY and
 * VERSION_CLASSIFY_FSA hold the same string, so comparing against them cannot tell the two apart.
 */
package app.session.model;

public class TrCodes
{
    public static final String CHECKKEY_TR = "PITRUUID";
    public static final String VERSION_TR = "PIWOMVER";
    public static final String LOGIN_TR = "TRLOGON";
    public static final String ORDER_TR = "PITRRDER";
    public static final String GLB_TR = "PIMOGLBX";
    public static final String PUSH_COUNT_TR = "PIXOPCNT";
    public static final String PUSH_TR = "PIXORGID";
    public static final String RECOVERY_ACCOUNT = "PIWORSTR";
    public static final String NOTICE_TR = "PITRMPOP";
    public static final String CLOUD_TR = "PITRCLUD";


    /**
     * The five integer keys are distinct, from 1 to 5.
     */
    public static final int TRKEY_VERSION = 1;
    public static final int TRKEY_CHECKKEY = 2;
    public static final int TRKEY_CLOUD = 3;
    public static final int TRKEY_NOTICE = 4;
    public static final int TRKEY_ORDER = 5;

    public static final String VERSION_SUCC = "1";
    public static final String VERSION_ERROR = "0";

    public static final String VERSION_CLASSIFY = "trd";
    public static final String VERSION_CLASSIFY_FSA = "trd";
    /**
     * Three distinct values ordered low < normal < high.
     */
    public static final int VERSION_CHECK_LOW = -1;
    public static final int VERSION_CHECK_NORMAL = 0;
    public static final int VERSION_CHECK_HIGH = 1;

    public static final String GLB_SERVER_GUBN = "D";
}
