/*
 * Holds version constants and the default network endpoints. The constructor copies the defaults
 * into public instance fields, and when its flag is true it uses the alternate host for the main
 * server only. Ports always keep their defaults. A non-empty system property named by HOST_SETTING
 * then replaces all five host fields: global, server, asset, cloud and push.
 */
package app.session.model;

public class ServerConfig
{
    public static final String VERSION = "02";
    public static final String VER_LEVEL1 = "00";
    public static final String VER_LEVEL2 = "11";
    public static final String VERSION_TEXT = "v 2.0.11";

    public static final String DEFUALT_HISTORY_CODELIST = "001,201,005930,000660,005380";

    public static final String RM_VER = "RM_DIR_VER";
    public static final String RM_FLAG = "RM_DIR_FLAG";
    public static final String RM_DIR_INFO = "0100001";
    public static final String RM_DIR_INFO_DELETE = "1";

    public static final String PDF_COPY = "AccessTerms2.pdf";

    private static final String glbIp = "203.0.113.1";
    private static final String glbIpAlt = "203.0.113.1";

    private static final int glbPort = 15706;
    private static final int glbPortAlt = 15706;

    private static final String serverIp = "203.0.113.2";
    private static final String serverIpAlt = "203.0.113.3";

    private static final int serverPort = 15223;
    private static final int serverPortAlt = 15223;

    private static final String assetIp = "203.0.113.4";
    private static final String assetIpAlt = "203.0.113.4";

    private static final int assetPort = 15701;
    private static final int assetPortAlt = 15701;

    private static final String senderId = "YOUR_SENDER_ID";
    private static final String senderIdAlt = "YOUR_SENDER_ID";

    private static final String cloudIp = "203.0.113.2";
    private static final String cloudIpAlt = "203.0.113.2";

    private static final int cloudPort = 15801;
    private static final int cloudPortAlt = 15801;

    private static final String pushIp = "203.0.113.2";
    private static final String pushIpAlt = "203.0.113.2";

    private static final int pushPort = 15801;
    private static final int pushPortAlt = 15801;


    public static final String TEST_FORMNAME = "FO000001";

    /**
     * System property that points every server address at another host (tests and the Launcher
     * set it to 127.0.0.1). Without it the addresses above stay.
     */
    public static final String HOST_SETTING = "tradingroom.server.host";

    // 글로벌 시세 조회 서버 IP & 포트
    public String m_strGlbIp = glbIp;
    public int m_nGlbPort = glbPort;

    public String m_strServerIp = serverIp;
    public int m_nServerPort = serverPort;

    public String m_strAssetIp = assetIp;
    public int m_nAssetPort = assetPort;

    public String strUpdate_Url = "";
    public String strLibrary_Url = "";

    public String m_strSenderId = senderId;
    public String m_strCloudIp = cloudIp;
    public int m_nCloudPort = cloudPort;

    public String m_strPushIp = pushIp;
    public int m_nPushPort = pushPort;

    /**
     * bFlags affects only m_strServerIp; m_nServerPort is serverPort either way.
     */
    public ServerConfig(boolean bFlags)
    {
        m_strGlbIp = glbIp;

        m_nGlbPort = glbPort;

        if (bFlags == true)
            m_strServerIp = serverIpAlt;
        else
            m_strServerIp = serverIp;

        m_nServerPort = serverPort;

        m_strAssetIp = assetIp;
        m_nAssetPort = assetPort;

        m_strSenderId = senderId;
        m_strCloudIp = cloudIp;
        m_nCloudPort = cloudPort;
        m_strPushIp = pushIp;
        m_nPushPort = pushPort;

        // The property is read only here, so setting it after construction leaves existing
        // instances unchanged. When set, it also replaces the alternate host that bFlags chose.
        String host = System.getProperty(HOST_SETTING);
        if (host != null && host.length() > 0)
        {
            m_strGlbIp = host;
            m_strServerIp = host;
            m_strAssetIp = host;
            m_strCloudIp = host;
            m_strPushIp = host;
        }
    }
}
