/*
 * Drives a form for setting price-alert options on the current item code. It binds checkboxes,
 * edits and outputs by name, loads saved settings and writes them back through TR requests. On
 * construction it sends a query TR. The reply fills m_pCodeList and then triggers a code-search
 * TR, whose fixed-width reply is parsed into the controls by m_pTRHandler. Saving goes through
 * onCheck: if m_pCodeList accepts the current code, a "W" record built from the controls is sent,
 * and its reply shows a completion dialog that closes the form with "Y". Otherwise a notice dialog
 * closes it with "N".
 */
package axis.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import axis.common.AxisEvents;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axCheck;
import axis.form.objects.axEdit;
import axis.form.objects.axOutput;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;

import app.session.model.RecordList;

import java.io.UnsupportedEncodingException;

import kr.co.cyvero.tradingroom.main.MainActivity;
import kr.co.cyvero.tradingroom.main.MainController;

/**
 * Gets every callback through onRecv once the constructor sets itself as the form interface's
 * listener. All control fields are looked up in the constructor and cleared to null by command 5.
 */
public class AlarmSettingView implements piAxisFormListener {
	/**
	 * The what codes for m_pHandler. Dialogs, closing and the code-search request are posted here
	 * so they run on that handler's thread instead of inside the onRecv call that triggered them.
	 */
	private static final int HANDLER_KEY_CLOSE				= 1;
	private static final int HANDLER_KEY_CHECK				= 2;
	private static final int HANDLER_KEY_COMPLETE			= 3;
	private static final int HANDLER_KEY_CODE_SEARCH		= 4;

	public static final String OBJNAME_CHECK_ALARM_START	= "ckAlarmStart";
	public static final String OBJNAME_CHECK_ALARM_END		= "ckAlarmEnd";
	public static final String OBJNAME_CHECK_ALARM_TIME		= "ckAlarmTime";
	public static final String OBJNAME_CHECK_ALARM_TIME10	= "ckAlarmTime10";
	public static final String OBJNAME_CHECK_ALARM_TIME11	= "ckAlarmTime11";
	public static final String OBJNAME_CHECK_ALARM_TIME12	= "ckAlarmTime12";
	public static final String OBJNAME_CHECK_ALARM_TIME13	= "ckAlarmTime13";
	public static final String OBJNAME_CHECK_ALARM_TIME14	= "ckAlarmTime14";
	public static final String OBJNAME_CHECK_CATCH1			= "ckCatch1";
	public static final String OBJNAME_EDIT_CATCH1			= "etCatch1";
	public static final String OBJNAME_OUTPUT_CATCH1		= "opCatch1";
	public static final String OBJNAME_CHECK_CATCH2			= "ckCatch2";
	public static final String OBJNAME_EDIT_CATCH2			= "etCatch2";
	public static final String OBJNAME_OUTPUT_CATCH2		= "opCatch2";
	public static final String OBJNAME_CHECK_CATCH3			= "ckCatch3";
	public static final String OBJNAME_EDIT_CATCH3			= "etCatch3";
	public static final String OBJNAME_CHECK_CATCH4			= "ckCatch4";
	public static final String OBJNAME_CHECK_CATCH5			= "ckCatch5";
	public static final String OBJNAME_CHECK_CATCH6			= "ckCatch6";
	public static final String OBJNAME_EDIT_CATCH6			= "etCatch6";
	public static final String OBJNAME_CHECK_CATCH7			= "ckCatch7";
	public static final String OBJNAME_EDIT_CATCH7			= "etCatch7";
	public static final String OBJNAME_CHECK_CATCH8			= "ckCatch8";
	public static final String OBJNAME_BUTTON_SAVE			= "btSave";

	/**
	 * The query TR is sent once, from the constructor. The set TR carries both the "Q" code-search
	 * request and the "W" save record, and the TRKEY values below tell their replies apart.
	 */
	private static final String TR_PIWSPQRY				= "PITRPQRY";
	private static final String TR_PIWSPSET				= "PITRPSET";

	/**
	 * Passed to requestTR as keyTR. dispatchTR reads the same value back from msg.arg2 of a TR
	 * response to choose the parser.
	 */
	private static final int TRKEY_ADD					= 151;
	private static final int TRKEY_CODE_SEARCH			= 152;
	private static final int TRKEY_ALARM_CODE			= 153;

	private Context m_pContext						= null;
	private MainController m_pMainInterface				= null;
	private AxisFormInterface m_pFormInterface				= null;
	private axCheck m_ckAlarmStart						= null;
	private axCheck m_ckAlarmEnd						= null;

	private axCheck m_ckAlarmTime						= null;
	private axCheck m_ckAlarmTime10						= null;
	private axCheck m_ckAlarmTime11						= null;
	private axCheck m_ckAlarmTime12						= null;
	private axCheck m_ckAlarmTime13						= null;
	private axCheck m_ckAlarmTime14						= null;

	private axCheck m_ckCatch1							= null;
	private axEdit m_etCatch1							= null;
	private axOutput m_opCatch1							= null;
	private axCheck m_ckCatch2							= null;
	private axEdit m_etCatch2							= null;
	private axOutput m_opCatch2							= null;
	private axCheck m_ckCatch3							= null;
	private axEdit m_etCatch3							= null;
	private axCheck m_ckCatch4							= null;
	private axCheck m_ckCatch5							= null;
	private axCheck m_ckCatch6							= null;
	private axEdit m_etCatch6							= null;
	private axCheck m_ckCatch7							= null;
	private axEdit m_etCatch7							= null;
	private axButton m_btSave							= null;
	private Handler m_pHandler							= null;

	/**
	 * Filled only by setSise, from the part before and after the first comma. updateSise does
	 * nothing until both are non-blank.
	 */
	private String m_strCurr							= "";
	private String m_strJyga							= "";

	/**
	 * Replaced with a new RecordList at the start of every query reply, so a failed or empty reply
	 * leaves it empty rather than stale. onCheck asks it whether the current code may be added.
	 */
	private RecordList m_pCodeList					= null;

	/**
	 * Parses the code-search reply, which dispatchCodeSearchTR posts here as msg.obj. Each field
	 * is read at a fixed offset. From offset 81 on, the fields have the same order and widths that
	 * lu_requestAddTR writes after its 25-byte head. If the reply ends before a field,
	 * getSubByteToString returns null and the trim throws, so the catch stops the remaining fields
	 * from being filled.
	 */
	private Handler m_pTRHandler						= new Handler() {
		@Override public void dispatchMessage(Message msg) {
			try {
				byte[] res = (byte[])msg.obj;
				// An empty or missing reply leaves every control as it is.
				if(res == null || res.length < 1) return;
				String strRData = "";
				int offset = 0;
				int length = 4;

				// A one-byte flag: only the text "1" checks the box, and anything else, including
				// a blank, clears it.
				strRData = getSubByteToString(res, 81, 1).trim();
				if(strRData != null && strRData.equals("1"))	m_ckAlarmStart.lu_setchecked(true);
				else											m_ckAlarmStart.lu_setchecked(false);

				// Five one-byte flags, one for each of m_ckAlarmTime10 to 14. The master
				// m_ckAlarmTime is cleared first and checked again if any flag is '1'. For
				// example, "01001" checks 11 and 14 and the master. A trimmed value shorter than
				// five characters leaves the five sub-boxes untouched.
				offset = 82;
				length = 5;
				strRData = getSubByteToString(res, offset, length).trim();
				m_ckAlarmTime.lu_setchecked(false);
				// Needs all five characters after trim, so a field ending in spaces, such as "1
				// ", skips the flags.
				if(strRData != null && strRData.length() >= length) {
					if(strRData.charAt(0) == '1') {
						m_ckAlarmTime.lu_setchecked(true);
						m_ckAlarmTime10.lu_setchecked(true);
					}
					else m_ckAlarmTime10.lu_setchecked(false);
					if(strRData.charAt(1) == '1') {
						m_ckAlarmTime.lu_setchecked(true);
						m_ckAlarmTime11.lu_setchecked(true);
					}
					else m_ckAlarmTime11.lu_setchecked(false);
					if(strRData.charAt(2) == '1') {
						m_ckAlarmTime.lu_setchecked(true);
						m_ckAlarmTime12.lu_setchecked(true);
					}
					else m_ckAlarmTime12.lu_setchecked(false);
					if(strRData.charAt(3) == '1') {
						m_ckAlarmTime.lu_setchecked(true);
						m_ckAlarmTime13.lu_setchecked(true);
					}
					else m_ckAlarmTime13.lu_setchecked(false);
					if(strRData.charAt(4) == '1') {
						m_ckAlarmTime.lu_setchecked(true);
						m_ckAlarmTime14.lu_setchecked(true);
					}
					else m_ckAlarmTime14.lu_setchecked(false);
				}

				strRData = getSubByteToString(res, 87, 1).trim();
				if(strRData != null && strRData.equals("1"))	m_ckAlarmEnd.lu_setchecked(true);
				else											m_ckAlarmEnd.lu_setchecked(false);

				// When catch1 is set, catch3 and its edit are enabled. Nothing here disables them
				// when the flag is off.
				strRData = getSubByteToString(res, 88, 1).trim();
				if(strRData != null && strRData.equals("1"))	{
					m_ckCatch1.lu_setchecked(true);
					m_ckCatch3.lu_setenable(true);
					m_etCatch3.lu_setenable(true);
				}
				else											m_ckCatch1.lu_setchecked(false);

				// A nine-byte value. A blank or "0" clears the edit and shows m_opCatch1. A real
				// value fills the edit and hides the output.
				strRData = getSubByteToString(res, 89, 9).trim();
				if(strRData == null || strRData.length() < 1 || strRData.equals("0")) {
					m_etCatch1.lu_setdata("");
					m_opCatch1.lu_setvisible(true);
				} else {
					m_etCatch1.lu_setdata(strRData);
					m_opCatch1.lu_setvisible(false);
				}

				strRData = getSubByteToString(res, 98, 1).trim();
				if(strRData != null && strRData.equals("1"))	m_ckCatch3.lu_setchecked(true);
				else											m_ckCatch3.lu_setchecked(false);

				// The first catch3 pair, at offsets 98 and 99, belongs to catch1. It is applied
				// unconditionally before the catch2 fields.
				strRData = getSubByteToString(res, 99, 9).trim();
				if(strRData == null || strRData.length() < 1 || strRData.equals("0")) {
					m_etCatch3.lu_setdata("");
				} else {
					m_etCatch3.lu_setdata(strRData);
				}

				// Mirrors the catch1 block for catch2, also enabling catch3 when the flag is set.
				strRData = getSubByteToString(res, 108, 1).trim();
				if(strRData != null && strRData.equals("1")) {
					m_ckCatch2.lu_setchecked(true);
					m_ckCatch3.lu_setenable(true);
					m_etCatch3.lu_setenable(true);
				} else {
					m_ckCatch2.lu_setchecked(false);
				}

				strRData = getSubByteToString(res, 109, 9).trim();
				if(strRData == null || strRData.length() < 1 || strRData.equals("0")) {
					m_etCatch2.lu_setdata("");
					m_opCatch2.lu_setvisible(true);
				} else {
					m_etCatch2.lu_setdata(strRData);
					m_opCatch2.lu_setvisible(false);
				}

				// The second catch3 pair, at 118 and 119, belongs to catch2. There is only one
				// m_ckCatch3, so this flag is used only if the first pair left the box unchecked.
				// For example, flags "1" then "0" keep it checked.
				strRData = getSubByteToString(res, 118, 1).trim();
				if(m_ckCatch3.lu_getchecked() == false) {
					if(strRData != null && strRData.equals("1"))	m_ckCatch3.lu_setchecked(true);
					else											m_ckCatch3.lu_setchecked(false);
				}

				strRData = getSubByteToString(res, 119, 9).trim();
				// Likewise, the second catch3 value only fills the edit when the first pair left
				// it empty.
				if(m_etCatch3.getData().length() == 0) {
					if(strRData == null || strRData.length() < 1 || strRData.equals("0")) {
						m_etCatch3.lu_setdata("");
					} else {
						m_etCatch3.lu_setdata(strRData);
					}
				}

				strRData = getSubByteToString(res, 128, 1).trim();
				if(strRData != null && strRData.equals("1"))	m_ckCatch4.lu_setchecked(true);
				else											m_ckCatch4.lu_setchecked(false);

				strRData = getSubByteToString(res, 129, 1).trim();
				if(strRData != null && strRData.equals("1"))	m_ckCatch5.lu_setchecked(true);
				else											m_ckCatch5.lu_setchecked(false);

				strRData = getSubByteToString(res, 130, 1).trim();
				if(strRData != null && strRData.equals("1"))	m_ckCatch6.lu_setchecked(true);
				else											m_ckCatch6.lu_setchecked(false);

				// Two-byte values for catch6 and catch7. A blank or "0" leaves the edit empty.
				strRData = getSubByteToString(res, 131, 2).trim();
				if(strRData == null || strRData.length() < 1 || strRData.equals("0")) {
					m_etCatch6.lu_setdata("");
				} else {
					m_etCatch6.lu_setdata(strRData);
				}

				strRData = getSubByteToString(res, 133, 1).trim();
				if(strRData != null && strRData.equals("1"))	m_ckCatch7.lu_setchecked(true);
				else											m_ckCatch7.lu_setchecked(false);

				strRData = getSubByteToString(res, 134, 2).trim();
				if(strRData == null || strRData.length() < 1 || strRData.equals("0")) {
					m_etCatch7.lu_setdata("");
				} else {
					m_etCatch7.lu_setdata(strRData);
				}

				strRData = getSubByteToString(res, 136, 1).trim();
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	};

	public AlarmSettingView(Context context, AxisFormInterface formInterface) {
		super();
		m_pContext = context;
		m_pMainInterface = MainActivity.getMainInterface();
		m_pFormInterface = formInterface;

		// The listener must be set before the three setListener calls so that TR, stream and
		// script callbacks reach onRecv.
		m_pFormInterface.m_Listener = this;
		m_pFormInterface.setListener("FMEVENT_LISTENER");
		m_pFormInterface.setListener("STREAM_LISTENER");
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");

		// Each lookup is cast to the control type its name is used as. A name missing from the
		// form leaves the field null, and later unguarded calls such as in m_pTRHandler would then
		// throw.
		m_ckAlarmStart							= (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_ALARM_START);
		m_ckAlarmEnd							= (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_ALARM_END);
		m_ckAlarmTime							= (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_ALARM_TIME);
		m_ckAlarmTime10							= (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_ALARM_TIME10);
		m_ckAlarmTime11							= (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_ALARM_TIME11);
		m_ckAlarmTime12							= (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_ALARM_TIME12);
		m_ckAlarmTime13							= (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_ALARM_TIME13);
		m_ckAlarmTime14							= (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_ALARM_TIME14);
		m_ckCatch1								= (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH1);
		m_etCatch1								= (axEdit)m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_CATCH1);
		m_opCatch1								= (axOutput)m_pFormInterface.m_FormInterface.getObject(OBJNAME_OUTPUT_CATCH1);
		m_ckCatch2								= (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH2);
		m_etCatch2								= (axEdit)m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_CATCH2);
		m_opCatch2								= (axOutput)m_pFormInterface.m_FormInterface.getObject(OBJNAME_OUTPUT_CATCH2);
		m_ckCatch3								= (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH3);
		m_etCatch3								= (axEdit)m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_CATCH3);
		m_ckCatch4								= (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH4);
		m_ckCatch5								= (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH5);
		m_ckCatch6								= (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH6);
		m_etCatch6								= (axEdit)m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_CATCH6);
		m_ckCatch7								= (axCheck)m_pFormInterface.m_FormInterface.getObject(OBJNAME_CHECK_CATCH7);
		m_etCatch7								= (axEdit)m_pFormInterface.m_FormInterface.getObject(OBJNAME_EDIT_CATCH7);
		m_btSave								= (axButton)m_pFormInterface.m_FormInterface.getObject(OBJNAME_BUTTON_SAVE);

		// 101: click event, 104: edit event
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_ALARM_START,	101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_ALARM_END,		101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_ALARM_TIME,		101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_ALARM_TIME10,		101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_ALARM_TIME11,		101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_ALARM_TIME12,		101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_ALARM_TIME13,		101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_ALARM_TIME14,		101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH1,			101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_EDIT_CATCH1,			104);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH2,			101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_EDIT_CATCH2,			104);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH3,			101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_EDIT_CATCH3,			104);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH4,			101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH5,			101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH6,			101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_EDIT_CATCH6,			104);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH7,			101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_EDIT_CATCH7,			104);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_CHECK_CATCH8,			101);
		m_pFormInterface.m_FormInterface.setFormEvent(OBJNAME_BUTTON_SAVE,			101);

		// Binds to the Looper of the constructing thread. Overriding dispatchMessage routes every
		// message through this switch.
		m_pHandler = new Handler() {
			@Override public void dispatchMessage(Message msg) {
				switch(msg.what) {
					case HANDLER_KEY_CLOSE							: closeForm((String)msg.obj);										break;
					case HANDLER_KEY_CHECK							: showCheckView();													break;
					case HANDLER_KEY_COMPLETE						: showCompleteView();												break;
					case HANDLER_KEY_CODE_SEARCH					: lu_requestCodeSearchTR();											break;
				}
			}
		};

		// Starts the load chain: query reply, then dispatchAlarmCodeTR, then the code-search
		// request, then the code-search reply, then m_pTRHandler.
		lu_requestAlarmCodeTR();
	}

	/**
	 * Hands "Y" after a successful save or "N" otherwise to the form's "close" script.
	 */
	private void closeForm(String strResult) {
		m_pFormInterface.m_FormInterface.runScript("close", strResult);
	}

	/**
	 * Any non-empty reply to the save record counts as success and shows the completion dialog. A
	 * null or zero-length reply shows nothing.
	 */
	private void dispatchAddTR(byte[] res, int reqKey) {
		if(res == null) return;
		try {
			if(res.length < 1) return;
		} catch(Exception e) {
			e.printStackTrace();
		}
		sendMessageComplete();
	}

	/**
	 * Skips an 80-byte head, reads a four-byte record count, and gives the rest to
	 * m_pCodeList.set. For example, a count "0003" starts the records at offset 84.
	 */
	private void dispatchAlarmCodeTR(byte[] res, int reqKey) {
		String strRData = "";
		try {
			m_pCodeList = new RecordList();
			if(res == null || res.length < 1) return;
			int codeCount = 0;
			int offset = 0;
			int length = 16;

			// This read only checks that the head is present; its value is overwritten by the
			// count read below.
			strRData = getSubByteToString(res, offset, 80).trim();
			offset += 80;
			length = 4;
			strRData = getSubByteToString(res, offset, length).trim();
			// A count that will not parse, or a reply shorter than 84 bytes, throws into the
			// catch, and the code search below is still requested.
			codeCount = Integer.parseInt(strRData);
			// Only a null or empty reply, or a zero count, returns before sendMessageCodeSearch,
			// so no code search follows in those cases.
			if(codeCount == 0 || res.length <= offset) return;
			offset += length;

			// Records start right after the count, at offset 84.
			m_pCodeList.set(res, offset);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Posted rather than called, so the next request is sent from m_pHandler's thread.
		sendMessageCodeSearch();
	}

	/**
	 * Moves the reply onto m_pTRHandler so the controls are filled on that handler's thread.
	 */
	private void dispatchCodeSearchTR(byte[] res, int reqKey) {
		Message msg = new Message();
		msg.obj = res;
		m_pTRHandler.sendMessage(msg);
	}

	/**
	 * Any other trKey is ignored.
	 */
	private void dispatchTR(byte[] res, int reqKey, int trKey) {
		switch(trKey) {
			case TRKEY_ADD									: dispatchAddTR(res, reqKey);								break;
			case TRKEY_CODE_SEARCH							: dispatchCodeSearchTR(res, reqKey);						break;
			case TRKEY_ALARM_CODE							: dispatchAlarmCodeTR(res, reqKey);							break;
		}
	}

	/**
	 * Returns len bytes from start, decoded as MS949. It returns null when the range runs past the
	 * array or len is below 1. For example, asking for 5 bytes at 82 from a 86-byte array gives
	 * null, since 87 > 86.
	 */
	private String getSubByteToString(byte[] b, int start, int len) {
		int array_len = b.length;
		String result = null;
		if(array_len < (start+len) || len < 1) return result;

		byte[] tmp = new byte[len];
		for(int i=start; i<(start+len); i++)
			tmp[i-start] = b[i];

		try {
			// Returns null if the runtime lacks the MS949 charset.
			result = new String(tmp, "MS949");
		} catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Builds the fixed-width save record: "W" (1), user id (12), "A" plus item code (12), then the
	 * flags and values below in the order the reply parser reads them. Values come from controls
	 * whose boxes are checked. An unchecked box sends "0" and a blank value.
	 */
	private void lu_requestAddTR() {
		StringBuffer sb = new StringBuffer();
		sb.append(ObjectUtils.convertStringToNString("W", 1, true));
		String userid = axLogin.sharedService().m_user;
		if(userid != null && userid.trim().length() > 0)	sb.append(ObjectUtils.convertStringToNString(userid.trim(), 12, true));
		else												sb.append(ObjectUtils.convertStringToNString("", 12, true));
		// Uses the same getHistoryLastCodeType(8) value as the code search and onAddCheck, but
		// here with an "A" prefix.
		String itemCode = m_pMainInterface.getListener().getHistoryLastCodeType(8);
		if(itemCode != null && itemCode.trim().length() > 0) sb.append(ObjectUtils.convertStringToNString("A"+itemCode.trim(), 12, true));
		else												sb.append(ObjectUtils.convertStringToNString("", 12, true));
		if(m_ckAlarmStart != null && m_ckAlarmStart.lu_getchecked() == true)
			sb.append(ObjectUtils.convertStringToNString("1", 1, true));
		else
			sb.append(ObjectUtils.convertStringToNString("0", 1, true));
		// The five time flags are sent only while the master box is checked. Otherwise "00000" is
		// sent whatever the sub-boxes show.
		if(m_ckAlarmTime != null && m_ckAlarmTime.lu_getchecked() == true) {
			if(m_ckAlarmTime10 != null && m_ckAlarmTime10.lu_getchecked() == true)
				sb.append(ObjectUtils.convertStringToNString("1", 1, true));
			else
				sb.append(ObjectUtils.convertStringToNString("0", 1, true));
			if(m_ckAlarmTime11 != null && m_ckAlarmTime11.lu_getchecked() == true)
				sb.append(ObjectUtils.convertStringToNString("1", 1, true));
			else
				sb.append(ObjectUtils.convertStringToNString("0", 1, true));
			if(m_ckAlarmTime12 != null && m_ckAlarmTime12.lu_getchecked() == true)
				sb.append(ObjectUtils.convertStringToNString("1", 1, true));
			else
				sb.append(ObjectUtils.convertStringToNString("0", 1, true));
			if(m_ckAlarmTime13 != null && m_ckAlarmTime13.lu_getchecked() == true)
				sb.append(ObjectUtils.convertStringToNString("1", 1, true));
			else
				sb.append(ObjectUtils.convertStringToNString("0", 1, true));
			if(m_ckAlarmTime14 != null && m_ckAlarmTime14.lu_getchecked() == true)
				sb.append(ObjectUtils.convertStringToNString("1", 1, true));
			else
				sb.append(ObjectUtils.convertStringToNString("0", 1, true));
		}
		else sb.append(ObjectUtils.convertStringToNString("00000", 5, true));
		if(m_ckAlarmEnd != null && m_ckAlarmEnd.lu_getchecked() == true)
			sb.append(ObjectUtils.convertStringToNString("1", 1, true));
		else
			sb.append(ObjectUtils.convertStringToNString("0", 1, true));

		// Each flag-plus-value pair writes the edit text only when its own box is checked, padded
		// to 9 bytes.
		if(m_ckCatch1 != null && m_ckCatch1.lu_getchecked() == true)
			sb.append(ObjectUtils.convertStringToNString("1", 1, true));
		else
			sb.append(ObjectUtils.convertStringToNString("0", 1, true));
		if(m_ckCatch1 != null && m_ckCatch1.lu_getchecked() == true && m_etCatch1 != null)
			sb.append(ObjectUtils.convertStringToNString(m_etCatch1.lu_getdata(), 9, true));
		else
			sb.append(ObjectUtils.convertStringToNString("", 9, true));
		// catch3 is written twice, once under catch1 and once under catch2. Each copy is set only
		// when its parent and catch3 are both checked. For example, catch1 on, catch2 off and
		// catch3 "5000" give "1" and "5000" first, then "0" and a blank.
		if(m_ckCatch1 != null && m_ckCatch1.lu_getchecked() == true && m_ckCatch3 != null && m_ckCatch3.lu_getchecked() == true)
			sb.append(ObjectUtils.convertStringToNString("1", 1, true));
		else
			sb.append(ObjectUtils.convertStringToNString("0", 1, true));
		if(m_ckCatch1 != null && m_ckCatch1.lu_getchecked() == true && m_ckCatch3 != null && m_ckCatch3.lu_getchecked() == true && m_etCatch3 != null)
			sb.append(ObjectUtils.convertStringToNString(m_etCatch3.lu_getdata(), 9, true));
		else
			sb.append(ObjectUtils.convertStringToNString("", 9, true));

		if(m_ckCatch2 != null && m_ckCatch2.lu_getchecked() == true)
			sb.append(ObjectUtils.convertStringToNString("1", 1, true));
		else
			sb.append(ObjectUtils.convertStringToNString("0", 1, true));
		if(m_ckCatch2 != null && m_ckCatch2.lu_getchecked() == true && m_etCatch2 != null)
			sb.append(ObjectUtils.convertStringToNString(m_etCatch2.lu_getdata(), 9, true));
		else
			sb.append(ObjectUtils.convertStringToNString("", 9, true));
		if(m_ckCatch2 != null && m_ckCatch2.lu_getchecked() == true && m_ckCatch3 != null && m_ckCatch3.lu_getchecked() == true)
			sb.append(ObjectUtils.convertStringToNString("1", 1, true));
		else
			sb.append(ObjectUtils.convertStringToNString("0", 1, true));
		if(m_ckCatch2 != null && m_ckCatch2.lu_getchecked() == true && m_ckCatch3 != null && m_ckCatch3.lu_getchecked() == true && m_etCatch3 != null)
			sb.append(ObjectUtils.convertStringToNString(m_etCatch3.lu_getdata(), 9, true));
		else
			sb.append(ObjectUtils.convertStringToNString("", 9, true));

		if(m_ckCatch4 != null && m_ckCatch4.lu_getchecked() == true)
			sb.append(ObjectUtils.convertStringToNString("1", 1, true));
		else
			sb.append(ObjectUtils.convertStringToNString("0", 1, true));
		if(m_ckCatch5 != null && m_ckCatch5.lu_getchecked() == true)
			sb.append(ObjectUtils.convertStringToNString("1", 1, true));
		else
			sb.append(ObjectUtils.convertStringToNString("0", 1, true));
		if(m_ckCatch6 != null && m_ckCatch6.lu_getchecked() == true)
			sb.append(ObjectUtils.convertStringToNString("1", 1, true));
		else
			sb.append(ObjectUtils.convertStringToNString("0", 1, true));
		// catch6 and catch7 values use two-byte widths, matching offsets 131 and 134 in the reply.
		if(m_ckCatch6 != null && m_ckCatch6.lu_getchecked() == true && m_etCatch6 != null)
			sb.append(ObjectUtils.convertStringToNString(m_etCatch6.lu_getdata(), 2, true));
		else
			sb.append(ObjectUtils.convertStringToNString("", 2, true));

		if(m_ckCatch7 != null && m_ckCatch7.lu_getchecked() == true)
			sb.append(ObjectUtils.convertStringToNString("1", 1, true));
		else
			sb.append(ObjectUtils.convertStringToNString("0", 1, true));
		if(m_ckCatch7 != null && m_ckCatch7.lu_getchecked() == true && m_etCatch7 != null)
			sb.append(ObjectUtils.convertStringToNString(m_etCatch7.lu_getdata(), 2, true));
		else
			sb.append(ObjectUtils.convertStringToNString("", 2, true));

		// A constant trailing "0" for the byte the reply holds at offset 136.
		sb.append(ObjectUtils.convertStringToNString("0", 1, true));

		// Sent with the platform's default charset, not MS949.
		requestTR(TRKEY_ADD, TR_PIWSPSET, sb.toString().getBytes(), 0);
	}

	/**
	 * The query needs only the user id, padded to 12. Its reply goes to dispatchAlarmCodeTR.
	 */
	private void lu_requestAlarmCodeTR() {
		StringBuffer sb = new StringBuffer();

		String userid = axLogin.sharedService().m_user;
		sb.append(ObjectUtils.convertStringToNString(userid, 12, true));

		requestTR(TRKEY_ALARM_CODE, TR_PIWSPQRY, sb.toString().getBytes(), 0);
	}

	/**
	 * "Q" plus user id and item code, each padded to 12, sent on the set TR. The item code here
	 * carries no "A" prefix, unlike the save record.
	 */
	private void lu_requestCodeSearchTR() {
		StringBuffer sb = new StringBuffer();

		sb.append(ObjectUtils.convertStringToNString("Q", 1, true));

		String userid = axLogin.sharedService().m_user;
		if(userid != null && userid.trim().length() > 0)	sb.append(ObjectUtils.convertStringToNString(userid.trim(), 12, true));
		else												sb.append(ObjectUtils.convertStringToNString("", 12, true));

		String itemCode = m_pMainInterface.getListener().getHistoryLastCodeType(8);
		if(itemCode != null && itemCode.trim().length() > 0)
			sb.append(ObjectUtils.convertStringToNString(itemCode.trim(), 12, true));
		else
			sb.append(ObjectUtils.convertStringToNString("", 12, true));

		requestTR(TRKEY_CODE_SEARCH, TR_PIWSPSET, sb.toString().getBytes(), 0);
	}

	/**
	 * Entry point for saving, reached from the save button or the "onCheck" script call.
	 */
	private void onCheck() {
		// The form's "onRestoreView" script runs before the save decision.
		m_pFormInterface.m_FormInterface.runScript("onRestoreView", "");
		// A null list, which happens after command 5, or a false onAddCheck skips the save and
		// shows the notice dialog, which closes with "N".
		if(m_pCodeList != null && m_pCodeList.onAddCheck(m_pMainInterface.getListener().getHistoryLastCodeType(8)) == true) {
			lu_requestAddTR();
			return;
		}
		sendMessageCheck();
	}

	/**
	 * Every control event first runs the form's "updateData" script.
	 */
	private void onUpdateData() {
		m_pFormInterface.m_FormInterface.runScript("updateData", "");
	}

	private void sendMessageCheck() {
		Message msg = new Message();
		msg.what = HANDLER_KEY_CHECK;
		m_pHandler.sendMessage(msg);
	}

	/**
	 * closeForm runs later on m_pHandler, after the dialog's click handler returns.
	 */
	private void sendMessageClose(String strResult) {
		Message msg = new Message();
		msg.what = HANDLER_KEY_CLOSE;
		msg.obj = strResult;
		m_pHandler.sendMessage(msg);
	}

	private void sendMessageCodeSearch() {
		Message msg = new Message();
		msg.what = HANDLER_KEY_CODE_SEARCH;
		m_pHandler.sendMessage(msg);
	}

	private void sendMessageComplete() {
		Message msg = new Message();
		msg.what = HANDLER_KEY_COMPLETE;
		m_pHandler.sendMessage(msg);
	}

	/**
	 * Expects "current,reference", for example "12000, 11500": m_strCurr becomes "12000" and
	 * m_strJyga "11500". Both are reset first, so bad input leaves them blank.
	 */
	private void setSise(String strSise) {
		m_strCurr = "";
		m_strJyga = "";
		if(strSise == null || strSise.trim().length() < 1) return;
		String[] strArr = strSise.split(",");
		// A value with no comma gives one element and returns before the outputs or catch3 are
		// refreshed.
		if(strArr == null || strArr.length < 2) return;
		m_strCurr = strArr[0];
		if(m_strCurr != null && m_strCurr.trim().length() > 0) m_strCurr = m_strCurr.trim();
		m_strJyga = strArr[1];
		if(m_strJyga != null && m_strJyga.trim().length() > 0) m_strJyga = m_strJyga.trim();
		updateSise();
		updateCatch3();
	}

	/**
	 * Non-cancelable, so the only way out is the button, which closes the form with "N".
	 */
	private void showCheckView() {
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(m_pContext);
		alertDialog.setTitle("알림");
		alertDialog.setMessage("시세알림은 최대 20개까지 저장이 가능합니다.");
		alertDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				sendMessageClose("N");
			}
		});
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 * Shown after a non-empty save reply. Its button closes the form with "Y".
	 */
	private void showCompleteView() {
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(m_pContext);
		alertDialog.setTitle("알림");
		alertDialog.setMessage("설정 내용이 추가/변경되었습니다. 시세감시를 시작합니다.");
		alertDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				sendMessageClose("Y");
			}
		});
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	 * Confirms a save. The positive button runs onCheck and the negative closes with "N". Unlike
	 * the other dialogs this one stays cancelable, so dismissing it with the back key does
	 * neither.
	 */
	private void showSaveView() {
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(m_pContext);
		alertDialog.setTitle("알림");
		alertDialog.setMessage("저장하시겠습니까?");
		alertDialog.setPositiveButton("저장", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				onCheck();
			}
		});
		alertDialog.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				sendMessageClose("N");
			}
		});
		alertDialog.show();
	}

	private void showToastMessage(String strMsg) {
		Toast.makeText(m_pContext, strMsg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Wraps msgid, form id and object id in a three-slot evArgs, sends it as what 135, and
	 * delivers it straight to target.OnObjectEvent with target as its own source.
	 */
	public static void triggerToFormObject(AxisForm target, int msgid, String FormId, String ObjId) {
		Message msg = new Message();
		msg.what = 135;
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 3;
		args.m_obj = new Object[3];
		args.m_obj[0] = msgid;
		args.m_obj[1] = FormId;
		args.m_obj[2] = ObjId;
		msg.obj = args;
		target.OnObjectEvent(msg, target);
	}

	/**
	 * catch3 stays usable only while catch1 or catch2 is checked. When both are off, it is
	 * disabled, unchecked and cleared, so a later save sends its blanks.
	 */
	private void updateCatch3() {
		if(m_ckCatch1.lu_getchecked() == true || m_ckCatch2.lu_getchecked() == true) {
			m_ckCatch3.lu_setenable(true);
			m_etCatch3.lu_setenable(true);
		} else if(m_ckCatch1.lu_getchecked() == false && m_ckCatch2.lu_getchecked() == false) {
			m_ckCatch3.lu_setenable(false);
			m_ckCatch3.lu_setchecked(false);
			m_etCatch3.lu_setenable(false);
			m_etCatch3.lu_setdata("");
		}
	}

	/**
	 * Shows each entered price as a percent distance from m_strJyga. For example, 11000 against
	 * 10000 gives "+10.00" and 9500 gives "-5.00". m_strCurr only has to be non-blank. An edit
	 * text or m_strJyga that does not parse as a double leaves the result blank.
	 */
	private void updateSise() {
		if(m_strCurr == null || m_strCurr.trim().length() < 1 || m_strJyga == null || m_strJyga.trim().length() < 1) return;
		String strValue = m_etCatch1.lu_getdata();
		if(strValue.length() > 0 && !strValue.equals("0")) {
			try {
				double curr = Double.parseDouble(strValue.trim());
				double jyga = Double.parseDouble(m_strJyga.trim());
				// The division never throws. A zero reference gives an infinite or NaN result,
				// which is formatted instead of reaching the catch.
				double result = (curr-jyga)/jyga*100;
				// Only a positive result gets "+". An entry equal to m_strJyga, such as 10000
				// against 10000, shows "0.00".
				if(result > 0) m_opCatch1.lu_setdata(String.format("+%.02f", result));
				else m_opCatch1.lu_setdata(String.format("%.02f", result));
			} catch(NumberFormatException e) {
				m_opCatch1.lu_setdata("");
			}
		} else {
			m_opCatch1.lu_setdata("");
		}
		// Repeats the same percentage calculation for catch2's entry into m_opCatch2.
		strValue = m_etCatch2.lu_getdata();
		if(strValue.length() > 0 && !strValue.equals("0")) {
			try {
				double curr = Double.parseDouble(strValue.trim());
				double jyga = Double.parseDouble(m_strJyga.trim());
				double result = (curr-jyga)/jyga*100;
				if(result > 0) m_opCatch2.lu_setdata(String.format("+%.02f", result));
				else m_opCatch2.lu_setdata(String.format("%.02f", result));
			} catch(NumberFormatException e) {
				m_opCatch2.lu_setdata("");
			}
		} else {
			m_opCatch2.lu_setdata("");
		}
	}

	/**
	 * Command 1 is a TR reply with trKey in arg2, 3 a control event named by m_obj[0], 4 a script
	 * method call and 5 form teardown.
	 */
	@Override
	public void onRecv(int command, Message msg) {
		switch(command) {
			// TR response
			case 1											:
				byte[] response = (byte[])msg.obj;
				// arg1 is passed on as reqKey, which none of the dispatch methods read.
				dispatchTR(response, msg.arg1, msg.arg2);
				break;
			// form object event
			case 3											:
				AxisEvents.evArgs evObj = (AxisEvents.evArgs)msg.obj;
				if(evObj.m_obj[0].equals(OBJNAME_CHECK_ALARM_START) || evObj.m_obj[0].equals(OBJNAME_CHECK_ALARM_END)) {
					onUpdateData();
				} else if(evObj.m_obj[0].equals(OBJNAME_CHECK_ALARM_TIME)) {
					onUpdateData();
					// Turning the master off clears all five sub-boxes. Turning it on leaves them
					// as they are.
					if(m_ckAlarmTime.lu_getchecked() == false) {
						m_ckAlarmTime10.lu_setchecked(false);
						m_ckAlarmTime11.lu_setchecked(false);
						m_ckAlarmTime12.lu_setchecked(false);
						m_ckAlarmTime13.lu_setchecked(false);
						m_ckAlarmTime14.lu_setchecked(false);
					}
				} else if(evObj.m_obj[0].equals(OBJNAME_CHECK_ALARM_TIME10)) {
					onUpdateData();
					// Each sub-box follows the same rule: checking it checks the master, and the
					// master is cleared only when all five are unchecked.
					if(m_ckAlarmTime10.lu_getchecked() == true) {
						m_ckAlarmTime.lu_setchecked(true);
					} else if (m_ckAlarmTime10.lu_getchecked() == false && m_ckAlarmTime11.lu_getchecked() == false
								&& m_ckAlarmTime12.lu_getchecked() == false && m_ckAlarmTime13.lu_getchecked() == false
								&& m_ckAlarmTime14.lu_getchecked() == false) {
						m_ckAlarmTime.lu_setchecked(false);
					}
				} else if(evObj.m_obj[0].equals(OBJNAME_CHECK_ALARM_TIME11)) {
					onUpdateData();
					if(m_ckAlarmTime11.lu_getchecked() == true) {
						m_ckAlarmTime.lu_setchecked(true);
					} else if (m_ckAlarmTime10.lu_getchecked() == false && m_ckAlarmTime11.lu_getchecked() == false
								&& m_ckAlarmTime12.lu_getchecked() == false && m_ckAlarmTime13.lu_getchecked() == false
								&& m_ckAlarmTime14.lu_getchecked() == false) {
						m_ckAlarmTime.lu_setchecked(false);
					}
				} else if(evObj.m_obj[0].equals(OBJNAME_CHECK_ALARM_TIME12)) {
					onUpdateData();
					if(m_ckAlarmTime12.lu_getchecked() == true) {
						m_ckAlarmTime.lu_setchecked(true);
					} else if (m_ckAlarmTime10.lu_getchecked() == false && m_ckAlarmTime11.lu_getchecked() == false
								&& m_ckAlarmTime12.lu_getchecked() == false && m_ckAlarmTime13.lu_getchecked() == false
								&& m_ckAlarmTime14.lu_getchecked() == false) {
						m_ckAlarmTime.lu_setchecked(false);
					}
				} else if(evObj.m_obj[0].equals(OBJNAME_CHECK_ALARM_TIME13)) {
					onUpdateData();
					if(m_ckAlarmTime13.lu_getchecked() == true) {
						m_ckAlarmTime.lu_setchecked(true);
					} else if (m_ckAlarmTime10.lu_getchecked() == false && m_ckAlarmTime11.lu_getchecked() == false
								&& m_ckAlarmTime12.lu_getchecked() == false && m_ckAlarmTime13.lu_getchecked() == false
								&& m_ckAlarmTime14.lu_getchecked() == false) {
						m_ckAlarmTime.lu_setchecked(false);
					}
				} else if(evObj.m_obj[0].equals(OBJNAME_CHECK_ALARM_TIME14)) {
					onUpdateData();
					if(m_ckAlarmTime14.lu_getchecked() == true) {
						m_ckAlarmTime.lu_setchecked(true);
					} else if (m_ckAlarmTime10.lu_getchecked() == false && m_ckAlarmTime11.lu_getchecked() == false
								&& m_ckAlarmTime12.lu_getchecked() == false && m_ckAlarmTime13.lu_getchecked() == false
								&& m_ckAlarmTime14.lu_getchecked() == false) {
						m_ckAlarmTime.lu_setchecked(false);
					}
				} else if(evObj.m_obj[0].equals(OBJNAME_CHECK_CATCH1)) {
					onUpdateData();
					if(m_ckCatch1.lu_getchecked() == false) {
						m_etCatch1.lu_setdata("");
						m_opCatch1.lu_setdata("");
					}
					updateCatch3();
				} else if(evObj.m_obj[0].equals(OBJNAME_EDIT_CATCH1)) {
					onUpdateData();
					// Typing in an edit checks its paired box, and clearing the text unchecks it.
					if(m_etCatch1.lu_getdata().length() > 0) m_ckCatch1.lu_setchecked(true);
					else m_ckCatch1.lu_setchecked(false);
					// Shows the percentage output again, which the reply parser may have hidden,
					// and recalculates it.
					if(m_opCatch1 != null) m_opCatch1.lu_setvisible(true);
					updateSise();
					updateCatch3();
				} else if(evObj.m_obj[0].equals(OBJNAME_CHECK_CATCH2)) {
					onUpdateData();
					if(m_ckCatch2.lu_getchecked() == false) {
						m_etCatch2.lu_setdata("");
						m_opCatch2.lu_setdata("");
					}
					updateCatch3();
				} else if(evObj.m_obj[0].equals(OBJNAME_EDIT_CATCH2)) {
					onUpdateData();
					if(m_etCatch2.lu_getdata().length() > 0) m_ckCatch2.lu_setchecked(true);
					else m_ckCatch2.lu_setchecked(false);
					if(m_opCatch2 != null) m_opCatch2.lu_setvisible(true);
					updateSise();
					updateCatch3();
				} else if(evObj.m_obj[0].equals(OBJNAME_CHECK_CATCH3)) {
					onUpdateData();
					// Unchecking catch3 clears its value but does not disable it; only
					// updateCatch3 does that.
					if(m_ckCatch3.lu_getchecked() == false) {
						m_etCatch3.lu_setdata("");
					}
				} else if(evObj.m_obj[0].equals(OBJNAME_EDIT_CATCH3)) {
					onUpdateData();
					// catch6 and catch7 edits follow the same typing rule below.
					if(m_etCatch3.lu_getdata().length() > 0)	m_ckCatch3.lu_setchecked(true);
					else										m_ckCatch3.lu_setchecked(false);
				} else if(evObj.m_obj[0].equals(OBJNAME_CHECK_CATCH4) || evObj.m_obj[0].equals(OBJNAME_CHECK_CATCH5)) {
					onUpdateData();
				} else if(evObj.m_obj[0].equals(OBJNAME_CHECK_CATCH6)) {
					onUpdateData();
				} else if(evObj.m_obj[0].equals(OBJNAME_EDIT_CATCH6)) {
					onUpdateData();
					if(m_etCatch6.lu_getdata().length() > 0)	m_ckCatch6.lu_setchecked(true);
					else										m_ckCatch6.lu_setchecked(false);
				} else if(evObj.m_obj[0].equals(OBJNAME_CHECK_CATCH7)) {
					onUpdateData();
				} else if(evObj.m_obj[0].equals(OBJNAME_EDIT_CATCH7)) {
					onUpdateData();
					if(m_etCatch7.lu_getdata().length() > 0)	m_ckCatch7.lu_setchecked(true);
					else										m_ckCatch7.lu_setchecked(false);
				} else if(evObj.m_obj[0].equals(OBJNAME_CHECK_CATCH8)) {
					onUpdateData();
				} else if(evObj.m_obj[0].equals(OBJNAME_BUTTON_SAVE)) {
					onCheck();
				}
				break;
			// method call from the form script
			case 4											:
				evObj = (AxisEvents.evArgs)msg.obj;
				// "setSise" takes its text from the second argument slot.
				if(evObj.m_obj[0].equals("onCheck"))											onCheck();
				else if(evObj.m_obj[0].equals("showSaveView"))									showSaveView();
				else if(evObj.m_obj[0].equals("setSise"))										setSise((String)evObj.m_obj[1]);
				break;
			// form destroyed
			case 5											:
				// Drops every reference held by this object. Any later callback would find these
				// fields null.
				m_pContext									= null;
				m_pMainInterface								= null;
				m_pFormInterface								= null;
				m_ckAlarmStart								= null;
				m_ckAlarmEnd							= null;

				m_ckAlarmTime							= null;
				m_ckAlarmTime10							= null;
				m_ckAlarmTime11							= null;
				m_ckAlarmTime12							= null;
				m_ckAlarmTime13							= null;
				m_ckAlarmTime14							= null;

				m_ckCatch1								= null;
				m_etCatch1								= null;
				m_opCatch1								= null;
				m_ckCatch2								= null;
				m_etCatch2								= null;
				m_opCatch2								= null;
				m_ckCatch3								= null;
				m_etCatch3								= null;
				m_ckCatch4								= null;
				m_ckCatch5								= null;
				m_ckCatch6								= null;
				m_etCatch6								= null;
				m_ckCatch7								= null;
				m_etCatch7								= null;

				m_btSave								= null;

				m_pHandler								= null;
				m_pCodeList							= null;
				break;
		}
	}

	/**
	 * Sends a TR through the form as what 134 with a six-slot evArgs. Slot 0 is left unset, slots
	 * 1 to 3 hold the key, TR name and data, slot 4 the byte length, and slot 5 senddata.
	 */
	public void requestTR(int keyTR, String strTR, byte[] sData, int senddata) {
		Message msg = new Message();
		msg.what = 134;
		AxisEvents.evArgs args = new AxisEvents.evArgs();
		args.m_countObj = 6;
		args.m_obj = new Object[6];
		args.m_obj[1] = keyTR;
		args.m_obj[2] = strTR;
		args.m_obj[3] = sData;
		args.m_obj[4] = sData.length;
		args.m_obj[5] = senddata;
		msg.obj = args;
		// The reply returns through onRecv command 1.
		m_pFormInterface.m_FormInterface.OnMessage(msg);
	}
}
