package axis.services.login;

import android.content.Context;

/** The signed-in user of the trading server session. */
public class axLogin {
	private static final axLogin instance = new axLogin();

	/** User id; "" until a login sets it. */
	public String m_user = "";
	/** The user's id number from the login reply; "" until then. */
	public String m_idNo = "";
	private Context m_context = null;

	public static axLogin sharedService() {
		return instance;
	}

	public void setContext(Context context) {
		m_context = context;
	}

	public String lu_getidNo() {
		return m_idNo;
	}
}
