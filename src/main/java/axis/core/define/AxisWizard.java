package axis.core.define;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.util.axRepository;
import axis.core.net.AxisLink;
import axis.core.script.AxisScript;
import axis.core.view.FormFile;
import axis.core.view.axForm;
import axis.form.define.AxisForm;
import axis.services.login.axLogin;

/**
 * The form engine: windows in the host's layout, views and popups showing forms, a key/value
 * store, the scripts stand-in and the links to the Axis and asset servers. Events reach the host
 * as OnWizard(Message) with the EV_* codes.
 */
public class AxisWizard implements piAxisWizard, AxisLink.Receiver
{
	private static final String TAG = "AxisWizard";

	/** arg2 1: logged in to the Axis server (TRLOGON answered); arg2 0: refused, obj the text. */
	public static final int EV_LOGIN = 1;
	/** The Axis link dropped. */
	public static final int EV_DROPPED = 2;
	/** The asset server is ready ('A'). */
	public static final int EV_ASSET = 3;
	/** The Axis link is up. */
	public static final int EV_CONNECTED = 4;
	/** A TR was refused: obj the server's text, arg1 1 (show it in a dialog), arg2 the key. */
	public static final int EV_ERROR = 5;
	/** A TR reply: obj the body, arg1 its length, arg2 the request's key. */
	public static final int EV_TR = 16;
	/** A server could not be reached. */
	public static final int EV_NO_LINK = 22;

	private static final String TR_LOGIN = "TRLOGON";

	/** A view: a container showing at most one form. */
	private static class Slot
	{
		ViewGroup container;
		/** Created here (removed on close), or a host's view (FormItem, MapLoadView). */
		boolean own;
		axForm owner;
		axForm form;
	}

	/** A TR request waiting for its reply. */
	private static class Pending
	{
		int key;
		boolean login;
		axForm form;
		AxisForm control;
		Reply hook;
	}

	/** Takes the reply to a form hook's request (@tr). */
	public interface Reply
	{
		void received(byte[] body);
	}

	private Context m_context = null;
	private OnWizardEventListener m_listener = null;
	private final FrameLayout[] m_windows = new FrameLayout[2];
	private int m_layout = 0;
	private final LinkedHashMap<Integer, Slot> m_slots = new LinkedHashMap<Integer, Slot>();
	private int m_nextViewKey = 1;
	private final HashMap<String, String> m_store = new HashMap<String, String>();
	{
		m_store.put("NOWVIEW", "");
	}
	private File m_formDir = null;
	/** The resource folder as navigateAxis(2,16) gave it (relative to external storage, or absolute). */
	private String m_resourcePath = null;
	private Object m_codeObj = null;

	private AxisLink m_axis = null;
	private AxisLink m_asset = null;
	private boolean m_bRts = false;
	private String m_nextTr = "";
	private final HashMap<Integer, Pending> m_pending = new HashMap<Integer, Pending>();
	private int m_nextWireKey = 1;

	@Override
	public void setOnWizardEventListener(OnWizardEventListener listener)
	{
		m_listener = listener;
	}

	private void post(int what, int arg1, int arg2, Object obj)
	{
		if (m_listener == null)
			return;
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		m_listener.OnWizard(msg);
	}

	/** A form's event for the host (script hook @host): obj value, arg1 its number when it is one. */
	public void postHostEvent(int what, String value)
	{
		int number = 0;
		try {
			number = Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			// not a number: arg1 stays 0
		}
		post(what, number, 0, value);
	}

	// ---- windows

	@Override
	public void createWizard(ViewGroup parent, Rect rect)
	{
		m_windows[0] = createWindow(parent, rect);
		setWizardLayout(m_layout);
	}

	@Override
	public void createLandscapeWizard(ViewGroup parent, Rect rect)
	{
		m_windows[1] = createWindow(parent, rect);
		setWizardLayout(m_layout);
	}

	private FrameLayout createWindow(ViewGroup parent, Rect rect)
	{
		m_context = parent.getContext();
		FrameLayout window = new FrameLayout(m_context);
		parent.addView(window, place(rect));
		return window;
	}

	private static FrameLayout.LayoutParams place(Rect rect)
	{
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rect.width(), rect.height(), Gravity.TOP | Gravity.LEFT);
		lp.leftMargin = rect.left;
		lp.topMargin = rect.top;
		return lp;
	}

	@Override
	public void deleteWizard()
	{
		deleteWindow(0);
		closeLink(true);
		closeLink(false);
	}

	@Override
	public void deleteLandscapeWizard()
	{
		deleteWindow(1);
	}

	private void deleteWindow(int index)
	{
		FrameLayout window = m_windows[index];
		if (window == null)
			return;
		for (Map.Entry<Integer, Slot> e : new ArrayList<Map.Entry<Integer, Slot>>(m_slots.entrySet())) {
			if (inWindow(e.getValue(), window))
				closeView(e.getKey());
		}
		if (window.getParent() instanceof ViewGroup)
			((ViewGroup) window.getParent()).removeView(window);
		m_windows[index] = null;
	}

	private static boolean inWindow(Slot slot, View window)
	{
		for (View v = slot.container; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v == window)
				return true;
		}
		return false;
	}

	/** Shows window 0 (portrait) or 1 (landscape); new views go into it. */
	@Override
	public void setWizardLayout(int layout)
	{
		m_layout = layout == 1 ? 1 : 0;
		for (int i = 0; i < 2; i++) {
			if (m_windows[i] != null)
				m_windows[i].setVisibility(i == m_layout ? View.VISIBLE : View.GONE);
		}
	}

	// ---- views, forms, popups

	@Override
	public int createView(Rect rect)
	{
		FrameLayout window = m_windows[m_layout] != null ? m_windows[m_layout] : m_windows[0];
		if (window == null)
			return -1;
		Slot slot = new Slot();
		slot.container = new FrameLayout(m_context);
		slot.own = true;
		window.addView(slot.container, place(rect));
		return addSlot(slot);
	}

	private int addSlot(Slot slot)
	{
		int key = m_nextViewKey++;
		m_slots.put(key, slot);
		return key;
	}

	/** A view in a host that form owner made (FormItem, MapLoadView); its forms belong to owner. */
	public int createSubView(axForm owner, ViewGroup parent)
	{
		m_context = m_context != null ? m_context : parent.getContext();
		Slot slot = new Slot();
		slot.container = parent;
		slot.owner = owner;
		return addSlot(slot);
	}

	@Override
	public void closeView(int viewKey)
	{
		Slot slot = m_slots.remove(viewKey);
		if (slot == null)
			return;
		detach(slot);
		if (slot.own && slot.container.getParent() instanceof ViewGroup)
			((ViewGroup) slot.container.getParent()).removeView(slot.container);
	}

	private void detach(Slot slot)
	{
		axForm form = slot.form;
		slot.form = null;
		if (form != null) {
			form.close();
			slot.container.removeView(form.getView());
		}
	}

	/** Closes the views that form made for its sub-forms. */
	public void forgetOwner(axForm form)
	{
		for (Map.Entry<Integer, Slot> e : new ArrayList<Map.Entry<Integer, Slot>>(m_slots.entrySet())) {
			if (e.getValue().owner == form)
				closeView(e.getKey());
		}
	}

	/** Closes the view or popup that shows form. */
	public void closeForm(axForm form)
	{
		for (Map.Entry<Integer, Slot> e : new ArrayList<Map.Entry<Integer, Slot>>(m_slots.entrySet())) {
			if (e.getValue().form == form)
				closeView(e.getKey());
		}
	}

	/** The host's attach: the form becomes the current screen (key NOWVIEW) unless its file says nowview=false. */
	@Override
	public boolean attachForm(int viewKey, String formName, int formType)
	{
		if (!attachSubForm(viewKey, formName))
			return false;
		if (!"false".equals(getForm(viewKey).getFile().get("nowview")))
			setValue("NOWVIEW", formName);
		return true;
	}

	/** Shows form formName in view viewKey, closing the form shown there. */
	public boolean attachSubForm(int viewKey, String formName)
	{
		Slot slot = m_slots.get(viewKey);
		if (slot == null)
			return false;
		FormFile file = loadForm(formName);
		if (file == null) {
			Log.w(TAG, "no form " + formName);
			return false;
		}
		detach(slot);
		Rect px = new Rect(0, 0, (int) AxisLayout.sharedLayout().convertToWidth(file.width),
				(int) AxisLayout.sharedLayout().convertToHeight(file.height));
		axForm form = new axForm(this, slot.container.getContext(), file, slot.owner, false, px);
		slot.form = form;
		slot.container.addView(form.getView());
		form.createCustomView();
		return true;
	}

	/** The open form named name (the newest), or null. */
	public axForm findForm(String name)
	{
		axForm found = null;
		for (Slot slot : m_slots.values()) {
			if (slot.form != null && slot.form.getName().equals(name))
				found = slot.form;
		}
		return found;
	}

	/** The form shown in view viewKey, or null. */
	public axForm getForm(int viewKey)
	{
		Slot slot = m_slots.get(viewKey);
		return slot == null ? null : slot.form;
	}

	@Override
	public int createPopup(int owner, int popupKind, int formType, String code, Rect rect)
	{
		int key = createView(rect);
		if (key < 0)
			return -1;
		if (!attachSubForm(key, code)) {
			closeView(key);
			return -1;
		}
		// a popup form smaller than its rect stands in the middle of it
		((FrameLayout.LayoutParams) getForm(key).getView().getLayoutParams()).gravity = Gravity.CENTER;
		// a popup takes the touches on its rect: none reaches the screen below it
		m_slots.get(key).container.setClickable(true);
		return key;
	}

	@Override
	public void closePopup(int viewKey)
	{
		closeView(viewKey);
	}

	@Override
	public void trigger(int viewKey, String fn, String arg)
	{
		axForm form = getForm(viewKey);
		if (form != null)
			form.runScript(fn, arg);
		else
			AxisScript.run("view " + viewKey, null, fn, arg);
	}

	// ---- forms on disk

	/** Form formName from the resource folder's form/ (filled from assets form/). */
	public FormFile loadForm(String formName)
	{
		if (m_formDir == null && m_context != null && m_context.getExternalFilesDir(null) != null)
			setResourcePath(m_context.getExternalFilesDir(null).getPath());
		// the app empties form/ when its version changes (MainActivity.clearResourceCache): fill it again
		if (m_formDir != null && formName != null && !new File(m_formDir, formName.trim()).isFile())
			setResourcePath(m_formDir.getParent());
		return m_formDir == null ? null : FormFile.load(m_formDir, formName);
	}

	/** path is absolute or relative to external storage; copies assets form/ into its form/. */
	private void setResourcePath(String path)
	{
		File root = path.startsWith("/") ? new File(path) : new File(Environment.getExternalStorageDirectory(), path);
		m_resourcePath = path;
		m_formDir = new File(root, "form");
		if (!m_formDir.isDirectory() && !m_formDir.mkdirs())
			Log.w(TAG, "cannot create " + m_formDir);
		if (m_context == null)
			return;
		AssetManager assets = m_context.getAssets();
		try {
			String[] names = assets.list("form");
			for (String name : names == null ? new String[0] : names) {
				try (InputStream in = assets.open("form/" + name); OutputStream out = new FileOutputStream(new File(m_formDir, name))) {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) > 0)
						out.write(buf, 0, n);
				}
			}
		} catch (IOException e) {
			Log.w(TAG, "form copy", e);
		}
	}

	// ---- settings file

	/**
	 * Keeps value under group/key in the resource folder's settings file SAVE_KEY (axRepository; the
	 * app's settings, app.prefs.SettingKeys, are kept there). Script hook @save.
	 */
	public void saveSetting(String group, String key, String value)
	{
		if (m_resourcePath == null) {
			Log.w(TAG, "no resource folder for setting " + group + "/" + key);
			return;
		}
		axRepository.getInstance(m_resourcePath).setValue("SAVE_KEY", group, key, value);
	}

	// ---- key/value store

	public void setValue(String key, String value)
	{
		m_store.put(key, value);
	}

	public String getValue(String key)
	{
		return m_store.get(key);
	}

	/**
	 * kind 1, the server link: 1 connect (ip, port), 2 send bytes (param, length) as the TR named
	 * by 9, 4 close, 6 connect the asset server (ip, port), 7 close it, 9 name the next TR.
	 * kind 2, settings: 9 store "KEY\tvalue", 10 read a key, 11 real-time on (arg2 1) or off,
	 * 16 resource folder, 17 the code object, 18 asset link app name, 153 orientation lock.
	 */
	@Override
	public Object navigateAxis(int kind, int cmd, Object param, int arg1, int arg2)
	{
		if (kind == 1) {
			switch (cmd) {
			case 1:
				closeLink(true);
				m_axis = new AxisLink(String.valueOf(param).trim(), arg1, this);
				m_axis.open();
				break;
			case 2:
				byte[] data = (byte[]) param;
				send(m_nextTr, 0, data, arg1, TR_LOGIN.equals(m_nextTr.trim()), null, null);
				break;
			case 4:
				closeLink(true);
				break;
			case 6:
				closeLink(false);
				m_asset = new AxisLink(String.valueOf(param).trim(), arg1, this);
				m_asset.open();
				break;
			case 7:
				closeLink(false);
				break;
			case 9:
				m_nextTr = String.valueOf(param);
				break;
			default:
				Log.w(TAG, "navigateAxis(1," + cmd + ") not handled");
			}
		} else if (kind == 2) {
			switch (cmd) {
			case 9: {
				String text = String.valueOf(param);
				int tab = text.indexOf('\t');
				if (tab > 0)
					setValue(text.substring(0, tab), text.substring(tab + 1));
				break;
			}
			case 10:
				return getValue(String.valueOf(param));
			case 11:
				m_bRts = arg2 == 1;
				subscribe();
				break;
			case 16:
				setResourcePath(String.valueOf(param));
				break;
			case 17:
				m_codeObj = param;
				break;
			case 18:
			case 153:
				setValue("NAVIGATE_2_" + cmd, String.valueOf(param != null ? param : arg2));
				break;
			default:
				Log.w(TAG, "navigateAxis(2," + cmd + ") not handled");
			}
		}
		return null;
	}

	// ---- the server link

	@Override
	public boolean sendPacket(String tr, int key, byte[] data, int len, int sendType, int option)
	{
		return send(tr, key, data, len, false, null, null);
	}

	/** A form's TR (134): the reply goes to control's setData, or to the form's custom view (onRecv 1). */
	public boolean requestForForm(axForm form, AxisForm control, String tr, int key, byte[] data, int len)
	{
		return send(tr, key, data, len, false, form, control);
	}

	/** A form hook's TR (@tr): the reply goes to hook, a refusal to the host as any other. */
	public boolean requestForHook(String tr, byte[] data, Reply hook)
	{
		return send(tr, 0, data, data.length, false, null, null, hook);
	}

	private boolean send(String tr, int key, byte[] data, int len, boolean login, axForm form, AxisForm control)
	{
		return send(tr, key, data, len, login, form, control, null);
	}

	private boolean send(String tr, int key, byte[] data, int len, boolean login, axForm form, AxisForm control, Reply hook)
	{
		if (m_axis == null || !m_axis.isOpen()) {
			Log.w(TAG, "no server link for " + tr);
			return false;
		}
		Pending p = new Pending();
		p.hook = hook;
		p.key = key;
		p.login = login;
		p.form = form;
		p.control = control;
		int wire = m_nextWireKey++;
		m_pending.put(wire, p);
		m_axis.sendRequest(tr.trim(), wire, data, len);
		return true;
	}

	private void subscribe()
	{
		if (m_axis != null && m_axis.isOpen())
			m_axis.send('S', (m_bRts ? "*" : "").getBytes(AxisLink.MS949));
	}

	private void closeLink(boolean axis)
	{
		AxisLink link = axis ? m_axis : m_asset;
		if (link != null)
			link.close();
		if (axis) {
			m_axis = null;
			m_pending.clear();
		} else {
			m_asset = null;
		}
	}

	@Override
	public void onLinkOpen(AxisLink link, boolean ok)
	{
		if (!ok) {
			closeLink(link == m_axis);
			post(EV_NO_LINK, 0, 0, null);
		} else if (link == m_axis) {
			subscribe();
			post(EV_CONNECTED, 0, 0, null);
		}
	}

	@Override
	public void onLinkDropped(AxisLink link)
	{
		boolean axis = link == m_axis;
		closeLink(axis);
		if (axis)
			post(EV_DROPPED, 0, 0, null);
	}

	@Override
	public void onLinkFrame(AxisLink link, char kind, byte[] payload)
	{
		if (kind == 'A') {
			post(EV_ASSET, 0, 0, null);
		} else if (kind == 'P') {
			AxisPush push = new AxisPush(new String(payload, AxisLink.MS949));
			for (Slot slot : new ArrayList<Slot>(m_slots.values())) {
				if (slot.form != null && !slot.form.isClosed())
					slot.form.receivePush(push);
			}
		} else if ((kind == 'R' || kind == 'E') && payload.length >= 12) {
			int wire = ((payload[8] & 0xFF) << 24) | ((payload[9] & 0xFF) << 16) | ((payload[10] & 0xFF) << 8) | (payload[11] & 0xFF);
			Pending p = m_pending.remove(wire);
			if (p == null)
				return;
			byte[] body = new byte[payload.length - 12];
			System.arraycopy(payload, 12, body, 0, body.length);
			if (kind == 'E')
				refused(p, new String(body, AxisLink.MS949));
			else
				replied(p, body);
		}
	}

	private void replied(Pending p, byte[] body)
	{
		if (p.login) {
			// TRLOGON reply: code(1) user id(12) id number(10) name(20) message(80)
			if (body.length >= 23) {
				axLogin.sharedService().m_user = new String(body, 1, 12, AxisLink.MS949).trim();
				axLogin.sharedService().m_idNo = new String(body, 13, 10, AxisLink.MS949).trim();
			}
			post(EV_LOGIN, 0, 1, body);
		}
		else if (p.hook != null)
			p.hook.received(body);
		else if (p.control != null)
			p.control.setData(body, body.length, p.key);
		else if (p.form != null) {
			if (!p.form.isClosed())
				p.form.receiveStream(body, p.key);
		} else
			post(EV_TR, body.length, p.key, body);
	}

	private void refused(Pending p, String text)
	{
		if (p.login)
			post(EV_LOGIN, 0, 0, text);
		else
			post(EV_ERROR, 1, p.key, text);
	}
}
