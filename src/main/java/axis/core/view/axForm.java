package axis.core.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.session.model.PagedMessageList;
import app.session.model.PushMessage;
import axis.common.AxisColor;
import axis.common.AxisEvents;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.core.define.AxisWizard;
import axis.core.net.AxisLink;
import axis.core.script.AxisScript;
import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisForm;
import axis.form.customs.AxCodeObj;
import axis.form.define.AxisForm;
import axis.form.objects.axCheck;
import axis.form.objects.axCombo;
import axis.form.objects.axTab;
import axis.form.objects.grid.AxBaseGrid;
import axis.form.objects.grid.AxGridEx;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;
import kr.co.cyvero.tradingroom.main.ActivityRouter;
import kr.co.cyvero.tradingroom.main.MainActivity;
import ui.maploadview.MapLoadView;

/**
 * One form built from its form file: its objects (controls, inline sub-forms, map views) in one
 * FrameLayout, and the custom view that serves it. It is the listener of its controls and the
 * m_FormInterface of its custom view.
 */
public class axForm implements piAxisForm, AxisForm.OnObjectEventListener
{
	private static final String TAG = "axForm";

	private final AxisWizard m_wizard;
	private final Context m_context;
	private final FormFile m_file;
	private final FrameLayout m_view;
	/** The form holding this one: the inline parent, or the form that created the sub-view. */
	private final axForm m_parent;
	private final boolean m_bInline;
	private final LinkedHashMap<String, Object> m_objects = new LinkedHashMap<String, Object>();
	private final Map<String, Rect> m_rects = new LinkedHashMap<String, Rect>();
	private final Set<String> m_events = new HashSet<String>();
	private AxisFormInterface m_iface = null;
	private Object m_custom = null;
	private boolean m_bClosed = false;

	public axForm(AxisWizard wizard, Context context, FormFile file, axForm parent, boolean inline, Rect pxRect)
	{
		m_wizard = wizard;
		m_context = context;
		m_file = file;
		m_parent = parent;
		m_bInline = inline;
		m_view = new FrameLayout(context);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(pxRect.width(), pxRect.height(), Gravity.TOP | Gravity.LEFT);
		lp.leftMargin = pxRect.left;
		lp.topMargin = pxRect.top;
		m_view.setLayoutParams(lp);
		m_view.setBackgroundColor(parseColor(file.get("bgcolor")));
		buildObjects();
	}

	public String getName()
	{
		return m_file.name;
	}

	public FormFile getFile()
	{
		return m_file;
	}

	/** Form formName from the wizard's form folder, or null. */
	public FormFile loadForm(String formName)
	{
		return m_wizard.loadForm(formName);
	}

	private static Rect toPixels(Rect r)
	{
		AxisLayout l = AxisLayout.sharedLayout();
		return new Rect((int) l.convertToWidth(r.left), (int) l.convertToHeight(r.top),
				(int) l.convertToWidth(r.right), (int) l.convertToHeight(r.bottom));
	}

	private static int parseColor(String value)
	{
		if (value == null || value.trim().length() == 0)
			return Color.TRANSPARENT;
		try {
			if (value.startsWith("#"))
				return Color.parseColor(value.trim());
			return AxisColor.getARGB(Integer.parseInt(value.trim()));
		} catch (RuntimeException e) {
			return Color.TRANSPARENT;
		}
	}

	private void buildObjects()
	{
		for (FormFile.Item item : m_file.items) {
			Rect px = toPixels(item.rect);
			Object object;
			View view;
			if ("axForm".equals(item.type)) {
				FormFile sub = m_wizard.loadForm(item.keys.get("form"));
				if (sub == null)
					sub = emptyForm(item.name);
				axForm form = new axForm(m_wizard, m_context, sub, this, true, px);
				object = form;
				view = form.getView();
			} else if ("MapLoadView".equals(item.type)) {
				MapLoadView map = new MapLoadView(m_context, new AxisFormInterface(this), px, item.keys.get("form"), MapLoadView.MAPLOADVIEW_TYPE_NORMAL);
				m_view.addView(map);
				map.createView();
				map.attachForm();
				m_objects.put(item.name, map);
				m_rects.put(item.name, item.rect);
				continue;
			} else {
				AxisForm control = AxisForm.create(m_context, item.type, item.name, px, item.keys);
				if (control == null) {
					Log.w(TAG, m_file.name + ": no object type " + item.type + " (" + item.name + ")");
					continue;
				}
				control.setOnObjectEventListener(this);
				object = control;
				view = control.getView();
			}
			m_objects.put(item.name, object);
			m_rects.put(item.name, item.rect);
			if (view != null)
				m_view.addView(view);
		}
	}

	private static FormFile emptyForm(String name)
	{
		FormFile f = new FormFile();
		f.name = name;
		return f;
	}

	/** Creates the custom view the form file names (custom=class), with (Context, AxisFormInterface). */
	public void createCustomView()
	{
		String cls = m_file.get("custom");
		if (cls != null && cls.trim().length() > 0) {
			m_iface = new AxisFormInterface(this);
			try {
				m_custom = Class.forName(cls.trim()).getConstructor(Context.class, AxisFormInterface.class).newInstance(m_context, m_iface);
			} catch (ReflectiveOperationException e) {
				Log.e(TAG, m_file.name + ": custom view " + cls, e);
				m_iface = null;
			}
		}
		runOnLoad();
	}

	/** The onload hooks of the form line, then of its objects (inline sub-forms' too). */
	private void runOnLoad()
	{
		runHooks(m_file.get("onload"), null, null, null);
		for (FormFile.Item item : m_file.items) {
			Object o = m_objects.get(item.name);
			if (o instanceof axForm)
				((axForm) o).runOnLoad();
			else
				runHooks(item.keys.get("onload"), o, null, null);
		}
	}

	private String hookKeys(Object source, String key)
	{
		if (!(source instanceof AxisForm))
			return null;
		for (FormFile.Item item : m_file.items)
			if (item.name.equals(((AxisForm) source).getName()))
				return item.keys.get(key);
		return null;
	}

	/** The value an object's event stands for: tab/combo index or text, grid row, check box 1/0, or its data. */
	private static String eventValue(Object source, Message msg, boolean forPush)
	{
		int arg1 = msg == null ? 0 : msg.arg1;
		if (source instanceof axTab)
			return String.valueOf(msg == null ? ((axTab) source).lu_getid() : arg1);
		if (source instanceof axCombo && forPush)
			return String.valueOf(arg1);
		if (source instanceof AxBaseGrid) {
			AxBaseGrid grid = (AxBaseGrid) source;
			if (msg != null && msg.what == 101 && arg1 > 0)
				return grid.getItemData(arg1 - 1, 0);
			return String.valueOf(grid.lu_getrow() - 1);
		}
		if (source instanceof axCheck)
			return ((axCheck) source).lu_getchecked() ? "1" : "0";
		return source instanceof AxisForm ? ((AxisForm) source).getData() : "";
	}

	/**
	 * The stand-in for what the form's script did on load or on an object's event; '|'-separated:
	 * name (run-method on the custom view, data = the object's value), @push:KEY[=VALUE | ?=VALUE],
	 * @popup:FORM, @set:OBJ[:N] (the object's data, or its comma fields from the N-th on), @close, @host:WHAT[:VALUE] (OnWizard to the host),
	 * @load:REGION:F0,F1.. (attach F[index] into map view REGION), @run:REGION:name (run-method on the form shown in REGION), @call:method:a,b (the object's method),
	 * @call:OBJ.method:a,b (object OBJ's), @visible:OBJ, @trigger:FORM:name (script function of an open form), @tr:TR:fields[:target] (a TR request).
	 * @main:method:a,b / @router:method:a,b (the app's MainListener / the host's router; a String it returns is the value for the hooks after it), @msglist:first|next|GRID (push messages).
	 * @save:GROUP:KEY[=TEXT] (the settings file's GROUP/KEY = the value, or TEXT with {N} for the value's N-th comma field).
	 * @drop:GRID:COL, @move:COL, @cell:GRID:COL:OBJ (grid rows: drop the checked, move one up, a cell takes OBJ's text), @select:KEY (axTab).
	 */
	private void runHooks(String hooks, Object source, Message msg, String given)
	{
		if (hooks == null || hooks.trim().length() == 0)
			return;
		String value = given != null ? given : eventValue(source, msg, false);
		String index = given != null ? given : eventValue(source, msg, true);
		for (String hook : hooks.split("\\|")) {
			hook = hook.trim();
			String[] p = hook.split(":", 3);
			if (!hook.startsWith("@")) {
				AxisScript.run(m_file.name, nearestInterface(), hook, value);
			} else if ("@push".equals(p[0]) && p.length > 1) {
				int eq = p[1].indexOf('=');
				if (eq < 0)
					m_wizard.setValue(p[1], index);
				else if (p[1].charAt(eq - 1) != '?')
					m_wizard.setValue(p[1].substring(0, eq), p[1].substring(eq + 1));
				else if (m_wizard.getValue(p[1].substring(0, eq - 1)) == null)
					m_wizard.setValue(p[1].substring(0, eq - 1), p[1].substring(eq + 1));
			} else if ("@popup".equals(p[0]) && p.length > 1) {
				m_wizard.createPopup(1, -1, 0, p[1], new Rect(0, 0, (int) AxisLayout.sharedLayout().convertToWidth(540),
						(int) AxisLayout.sharedLayout().convertToHeight(923)));
			} else if ("@host".equals(p[0]) && p.length > 1) {
				m_wizard.postHostEvent(Integer.parseInt(p[1].trim()), p.length > 2 ? p[2] : index);
			} else if ("@set".equals(p[0]) && p.length > 1) {
				Object target = getObject(p[1]);
				String data = value;
				if (p.length > 2 && value != null) {
					int n = Integer.parseInt(p[2].trim());
					String[] fields = value.split(",", n + 1);
					data = n < fields.length ? fields[n] : "";
				}
				if (target instanceof AxisForm)
					((AxisForm) target).setData(data, true);
			} else if ("@close".equals(p[0])) {
				lu_close();
			} else if (("@load".equals(p[0]) || "@run".equals(p[0])) && p.length > 2) {
				Object region = getObject(p[1]);
				if (!(region instanceof MapLoadView)) {
					Log.w(TAG, m_file.name + ": no map view " + p[1]);
					continue;
				}
				int key = ((MapLoadView) region).getViewKey();
				if ("@run".equals(p[0])) {
					axForm shown = m_wizard.getForm(key);
					if (shown != null)
						AxisScript.run(shown.getName(), shown.nearestInterface(), p[2], index);
				} else {
					String[] forms = p[2].split(",");
					int n = index.matches("\\d+") ? Integer.parseInt(index) : -1;
					if (n >= 0 && n < forms.length)
						m_wizard.attachSubForm(key, forms[n].trim());
				}
			} else if ("@call".equals(p[0]) && p.length > 1) {
				// @call:method:a,b on the object itself, @call:OBJ.method:a,b on object OBJ of this form
				int dot = p[1].indexOf('.');
				Object target = dot > 0 ? getObject(p[1].substring(0, dot)) : source;
				if (target == null) {
					Log.w(TAG, m_file.name + ": no object for " + hook);
					continue;
				}
				String method = p[1].substring(dot + 1);
				callWith(target, hook, p.length > 2 ? new String[] { p[0], method, p[2] } : new String[] { p[0], method }, value);
			} else if ("@visible".equals(p[0]) && p.length > 1) {
				Object target = getObject(p[1]);
				boolean show = "1".equals(value) || "true".equals(value);
				if (target instanceof AxisForm)
					((AxisForm) target).setVisible(show);
				else if (target instanceof axForm)
					((axForm) target).getView().setVisibility(show ? View.VISIBLE : View.GONE);
			} else if ("@trigger".equals(p[0]) && p.length > 2) {
				axForm form = m_wizard.findForm(p[1]);
				if (form != null)
					form.runScript(p[2], value);
			} else if ("@tr".equals(p[0]) && p.length > 2) {
				requestForHook(p[1], p[2]);
			} else if ("@main".equals(p[0]) && p.length > 1) {
				if (MainActivity.getMainInterface() == null) {
					Log.w(TAG, m_file.name + ": " + hook + " without MainActivity");
					continue;
				}
				Object result = callWith(MainActivity.getMainInterface().getListener(), hook, p, value);
				if (result instanceof String)
					value = index = (String) result;
			} else if ("@router".equals(p[0]) && p.length > 1) {
				if (m_context instanceof ActivityRouter.RouterListener)
					callWith(m_context, hook, p, value);
			} else if ("@msglist".equals(p[0]) && p.length > 1) {
				PagedMessageList list = PagedMessageList.getInstance();
				if ("first".equals(p[1]) || ("next".equals(p[1]) && list.isNext())) {
					String key = "first".equals(p[1]) ? "" : list.getContinueKey();
					if ("first".equals(p[1]))
						list.clear();
					MainActivity.getMainInterface().getListener().onAnyTimeSend(4, "{\"continueKey\":\"" + key + "\"}", "");
				} else if (getObject(p[1]) instanceof AxisForm) {
					StringBuilder rows = new StringBuilder();
					for (int i = 0; i < list.size(); i++) {
						PushMessage m = list.get(i);
						String d = m.getDate(), t = m.getTime();
						rows.append(m.getSearchKey()).append('\t')
								.append(d.length() >= 8 ? d.substring(4, 6) + "/" + d.substring(6, 8) : d).append(' ')
								.append(t.length() >= 4 ? t.substring(0, 2) + ":" + t.substring(2, 4) : t).append('\t')
								.append(m.getMessage().replace('\t', ' ').replace('\n', ' ')).append('\n');
					}
					((AxisForm) getObject(p[1])).setData(rows.toString(), true);
				}
			} else if ("@save".equals(p[0]) && p.length > 2) {
				int eq = p[2].indexOf('=');
				m_wizard.saveSetting(p[1].trim(), (eq < 0 ? p[2] : p[2].substring(0, eq)).trim(),
						eq < 0 ? value : fields(p[2].substring(eq + 1), value));
			} else if ("@drop".equals(p[0]) && p.length > 2 && getObject(p[1]) instanceof AxGridEx) {
				// @drop:GRID:COL  the rows of GRID whose check cell in column COL is checked are removed
				AxGridEx grid = (AxGridEx) getObject(p[1]);
				for (long row = grid.lu_getrows(); row >= 1; row--)
					if (grid.lu_isCellChecked(row, Integer.parseInt(p[2].trim()) + 1))
						grid.remove((int) row - 1);
			} else if ("@move".equals(p[0]) && p.length > 1 && source instanceof AxGridEx && msg != null) {
				// @move:COL  a tap on column COL of a row moves that row one place up
				if (msg.arg2 - 1 == Integer.parseInt(p[1].trim()))
					((AxGridEx) source).moveRow(msg.arg1 - 1, msg.arg1 - 2);
			} else if ("@cell".equals(p[0]) && p.length > 2 && getObject(p[1]) instanceof AxBaseGrid) {
				// @cell:GRID:COL:OBJ  the selected row's cell COL takes OBJ's text; the hooks after get that row (0-based)
				AxBaseGrid grid = (AxBaseGrid) getObject(p[1]);
				String[] q = p[2].split(":");
				Object from = q.length > 1 ? getObject(q[1]) : null;
				if (grid.lu_getrow() > 0 && from instanceof AxisForm) {
					grid.setItemData(((AxisForm) from).getData(), (int) grid.lu_getrow() - 1, Integer.parseInt(q[0].trim()), true);
					value = index = String.valueOf(grid.lu_getrow() - 1);
				}
			} else if ("@select".equals(p[0]) && p.length > 1 && source instanceof axTab) {
				// @select:KEY  the tab whose id is store KEY's value is selected, with no event
				String id = m_wizard.getValue(p[1]);
				if (id != null && id.trim().matches("\\d+"))
					((axTab) source).lu_setid(Integer.parseInt(id.trim()));
			} else {
				Log.w(TAG, m_file.name + ": unknown hook " + hook);
			}
		}
	}

	/**
	 * Hook @tr:TR:SRC/W,SRC/W..[:TARGET]: sends TR with the fields, each padded to W bytes (SRC an object's data,
	 * $KEY a store value, 'text, #user the logged-in user, #code the stock viewed last). The reply goes to object
	 * TARGET's setData, or with TARGET name=OFF/W,OFF/W to script function name with those fields, comma-joined.
	 */
	private void requestForHook(String tr, String spec)
	{
		int cut = spec.indexOf(':');
		String target = cut < 0 ? "" : spec.substring(cut + 1).trim();
		StringBuilder body = new StringBuilder();
		for (String field : (cut < 0 ? spec : spec.substring(0, cut)).split(",")) {
			int slash = field.lastIndexOf('/');
			String src = field.substring(0, slash).trim(), text;
			if (src.startsWith("'"))
				text = src.substring(1);
			else if (src.startsWith("$"))
				text = m_wizard.getValue(src.substring(1));
			else if (src.equals("#user"))
				text = axLogin.sharedService().m_user;
			else if (src.equals("#code"))
				text = AxCodeObj.getInstance().getLastCode();
			else
				text = getObject(src) instanceof AxisForm ? ((AxisForm) getObject(src)).getData() : "";
			body.append(ObjectUtils.convertStringToNString(text == null ? "" : text.trim(), Integer.parseInt(field.substring(slash + 1).trim()), true));
		}
		final int eq = target.indexOf('=');
		final Object object = getObject(target);
		final String fn = eq < 0 ? null : target.substring(0, eq);
		final String[] fields = eq < 0 ? new String[0] : target.substring(eq + 1).split(",");
		byte[] data = body.toString().getBytes(AxisLink.MS949);
		m_wizard.requestForHook(tr, data, new AxisWizard.Reply() {
			@Override
			public void received(byte[] reply)
			{
				if (m_bClosed)
					return;
				if (object instanceof AxisForm)
					((AxisForm) object).setData(reply, reply.length, 0);
				if (fn == null)
					return;
				StringBuilder joined = new StringBuilder();
				for (int i = 0; i < fields.length; i++) {
					String[] at = fields[i].split("/");
					int off = Integer.parseInt(at[0].trim()), len = Integer.parseInt(at[1].trim());
					joined.append(i > 0 ? "," : "").append(off + len <= reply.length ? new String(reply, off, len, AxisLink.MS949).trim() : "");
				}
				runScript(fn, joined.toString());
			}
		});
	}

	/**
	 * @call/@main/@router: target's public method p[1] with the arguments p[2] split at ',' (an int parameter takes the
	 * argument as a number); in an argument ${} stands for the value, ${KEY} for the store's KEY. Returns what it returned.
	 */
	private static final Pattern REF = Pattern.compile("\\$\\{([^}]*)\\}");

	private Object callWith(Object target, String hook, String[] p, String value)
	{
		String[] args = p.length > 2 ? p[2].split(",", -1) : new String[0];
		for (Method m : target.getClass().getMethods()) {
			if (!m.getName().equals(p[1]) || m.getParameterTypes().length != args.length)
				continue;
			Object[] values = new Object[args.length];
			for (int i = 0; i < args.length; i++) {
				Matcher ref = REF.matcher(args[i]);
				StringBuffer arg = new StringBuffer();
				while (ref.find()) {
					String v = ref.group(1).length() == 0 ? value : m_wizard.getValue(ref.group(1));
					ref.appendReplacement(arg, Matcher.quoteReplacement(v == null ? "" : v));
				}
				ref.appendTail(arg);
				values[i] = m.getParameterTypes()[i] == int.class ? (Object) Integer.parseInt(arg.toString().trim()) : arg.toString();
			}
			try {
				return m.invoke(target, values);
			} catch (ReflectiveOperationException e) {
				Log.e(TAG, m_file.name + ": " + hook, e);
			}
			return null;
		}
		Log.w(TAG, m_file.name + ": no method for " + hook);
		return null;
	}

	private static final Pattern FIELD = Pattern.compile("\\{(\\d+)\\}");

	/** text with each {N} replaced by the N-th (0-based) comma-separated field of value ("" past the last). */
	private static String fields(String text, String value)
	{
		String[] f = value == null ? new String[0] : value.split(",", -1);
		Matcher m = FIELD.matcher(text);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			int n = Integer.parseInt(m.group(1));
			m.appendReplacement(out, Matcher.quoteReplacement(n < f.length ? f[n] : ""));
		}
		return m.appendTail(out).toString();
	}

	public Object getCustomView()
	{
		return m_custom;
	}

	/** The custom view slot that serves this form: its own, or that of the form it is part of. */
	private AxisFormInterface servingInterface()
	{
		if (m_iface != null)
			return m_iface;
		return m_bInline && m_parent != null ? m_parent.servingInterface() : null;
	}

	/** The nearest custom view slot up the chain of holding forms. */
	private AxisFormInterface nearestInterface()
	{
		if (m_iface != null)
			return m_iface;
		return m_parent != null ? m_parent.nearestInterface() : null;
	}

	/** Hands msgID to the custom view when it registered that kind; false when it did not. */
	public boolean deliver(AxisFormInterface iface, int msgID, Message msg)
	{
		if (iface == null || !iface.isListening(msgID))
			return false;
		msg.what = msgID;
		iface.m_Listener.onRecv(msgID, msg);
		return true;
	}

	/** A TR reply for this form's custom view (onRecv 1: obj body, arg1 length, arg2 key). */
	public void receiveStream(byte[] body, int key)
	{
		Message msg = Message.obtain();
		msg.obj = body;
		msg.arg1 = body.length;
		msg.arg2 = key;
		deliver(nearestInterface(), AxisFormInterface.RECV_STREAM, msg);
	}

	/** A real-time record: to every control, inline sub-form and (onRecv 2) the custom view. */
	public void receivePush(AxisPush push)
	{
		for (Object o : m_objects.values()) {
			if (o instanceof AxisForm)
				((AxisForm) o).pushObject(push.getCode(), null, push);
			else if (o instanceof axForm)
				((axForm) o).receivePush(push);
		}
		if (m_iface != null) {
			AxisEvents.evArgs ev = new AxisEvents.evArgs();
			ev.m_countObj = 3;
			ev.m_obj = new Object[] { push.getCode(), null, push };
			Message msg = Message.obtain();
			msg.obj = ev;
			deliver(m_iface, AxisFormInterface.RECV_PUSH, msg);
		}
	}

	/** Frees the objects and tells the custom view (onRecv 5). */
	public void close()
	{
		if (m_bClosed)
			return;
		m_bClosed = true;
		if (m_iface != null) {
			AxisFormInterface iface = m_iface;
			m_iface = null;
			if (iface.m_Listener != null)
				deliver(iface, AxisFormInterface.RECV_CLOSE, Message.obtain());
		}
		for (Object o : new ArrayList<Object>(m_objects.values())) {
			if (o instanceof axForm)
				((axForm) o).close();
			else if (o instanceof MapLoadView)
				((MapLoadView) o).free();
			else if (o instanceof AxisForm)
				((AxisForm) o).free();
		}
		m_custom = null;
		m_wizard.forgetOwner(this);
	}

	public boolean isClosed()
	{
		return m_bClosed;
	}

	// ---- piAxisForm (the custom view's m_FormInterface)

	@Override
	public Object getObject(String name)
	{
		Object o = m_objects.get(name);
		if (o != null)
			return o;
		for (Object sub : m_objects.values()) {
			if (sub instanceof axForm) {
				o = ((axForm) sub).getObject(name);
				if (o != null)
					return o;
			}
		}
		return null;
	}

	@Override
	public void runScript(String fn, String arg)
	{
		AxisScript.run(m_file.name, servingInterface(), fn, arg);
		runHooks(m_file.get("fn." + fn.toLowerCase()), null, null, arg == null ? "" : arg);
		if (arg != null)
			runHooks(m_file.get("fn." + fn.toLowerCase() + "." + arg.toLowerCase()), null, null, arg);
	}

	@Override
	public void OnMessage(Message msg)
	{
		OnObject(msg, null);
	}

	@Override
	public void setFormEvent(String name, int code)
	{
		m_events.add(name + "\t" + code);
	}

	@Override
	public boolean attachForm(int viewKey, String formName)
	{
		return m_wizard.attachSubForm(viewKey, formName);
	}

	@Override
	public int createView(Rect rect, ViewGroup parent)
	{
		return m_wizard.createSubView(this, parent);
	}

	@Override
	public void closeView(int viewKey, ViewGroup parent)
	{
		m_wizard.closeView(viewKey);
	}

	@Override
	public View getFormView()
	{
		return m_view;
	}

	@Override
	public boolean getWait()
	{
		return false;
	}

	/**
	 * Messages from the custom view (obj null) and from controls (obj the control): 129 close,
	 * 130 push data, 131 pop data, 132 popup, 133 find object, 134 TR request, 135 script call;
	 * other codes are object events (101 click/select, 103/104 edit, ...).
	 */
	@Override
	public Message OnObject(Message msg, Object obj)
	{
		switch (msg.what) {
		case 129:
			lu_close();
			break;
		case 130: {
			String text = String.valueOf(msg.obj);
			int tab = text.indexOf('\t');
			if (tab > 0)
				m_wizard.setValue(text.substring(0, tab), text.substring(tab + 1));
			break;
		}
		case 131: {
			msg.obj = m_wizard.getValue(String.valueOf(msg.obj));
			break;
		}
		case 132: {
			Object[] a = ((AxisEvents.evArgs) msg.obj).m_obj;
			int x = (Integer) a[4], y = (Integer) a[5];
			msg.arg1 = m_wizard.createPopup((Integer) a[1], (Integer) a[2], (Integer) a[3], (String) a[0],
					new Rect(x, y, x + (Integer) a[6], y + (Integer) a[7]));
			break;
		}
		case 133: {
			axForm form = msg.arg1 > 0 ? m_wizard.getForm(msg.arg1) : this;
			Object found = form == null ? null : form.getObject(String.valueOf(msg.obj));
			if (found != null)
				msg.obj = found;
			break;
		}
		case 134: {
			Object[] a = ((AxisEvents.evArgs) msg.obj).m_obj;
			byte[] data = (byte[]) a[3];
			int len = a[4] == null ? data.length : (Integer) a[4];
			m_wizard.requestForForm(this, obj instanceof AxisForm ? (AxisForm) obj : null,
					(String) a[2], (Integer) a[1], data, len);
			break;
		}
		case 135: {
			Object[] a = ((AxisEvents.evArgs) msg.obj).m_obj;
			int key = a[0] == null ? -1 : (Integer) a[0];
			axForm form = key > 0 ? m_wizard.getForm(key) : this;
			if (form != null)
				form.runScript((String) a[1], (String) a[2]);
			break;
		}
		default:
			if (obj instanceof AxisForm) {
				AxisScript.event(m_file.name, ((AxisForm) obj).getName(), msg.what);
				objectEvent(((AxisForm) obj).getName(), msg.what);
				boolean edge = obj instanceof AxBaseGrid && ((AxBaseGrid) obj).lu_gethitPos() != AxBaseGrid.HIT_ROW;
				if ((msg.what == 101 && !edge) || msg.what == 103 || msg.what == 104)
					runHooks(hookKeys(obj, "onevent"), obj, msg, null);
			}
			break;
		}
		return msg;
	}

	/** An object's event: the script stand-in logs it; a custom view that asked for it gets onRecv 3. */
	private void objectEvent(String name, int code)
	{
		if (m_events.contains(name + "\t" + code)) {
			AxisEvents.evArgs ev = new AxisEvents.evArgs();
			ev.m_countObj = 2;
			ev.m_obj = new Object[] { name, code };
			Message msg = Message.obtain();
			msg.obj = ev;
			msg.arg1 = code;
			deliver(nearestInterface(), AxisFormInterface.RECV_FMEVENT, msg);
		} else if (m_parent != null) {
			m_parent.objectEvent(name, code);
		}
	}

	// ---- script-side members the custom views call

	public View getView()
	{
		return m_view;
	}

	public Object lu_getParent()
	{
		return m_parent;
	}

	/** Edge 1 left, 2 right, 4 top, 8 bottom of object objName, in design units from this form's top left. */
	public int lu_getAbsCoord(String objName, int edge)
	{
		Rect r = findRect(objName);
		if (r == null)
			return 0;
		switch (edge) {
		case 1: return r.left;
		case 2: return r.right;
		case 8: return r.bottom;
		default: return r.top;
		}
	}

	private Rect findRect(String objName)
	{
		Rect r = m_rects.get(objName);
		if (r != null)
			return r;
		for (Map.Entry<String, Object> e : m_objects.entrySet()) {
			if (e.getValue() instanceof axForm) {
				Rect inner = ((axForm) e.getValue()).findRect(objName);
				if (inner != null) {
					Rect out = new Rect(inner);
					Rect sub = m_rects.get(e.getKey());
					out.offset(sub.left, sub.top);
					return out;
				}
			}
		}
		return null;
	}

	/** Closes the view or popup that shows this form. */
	public void lu_close()
	{
		if (m_bInline && m_parent != null)
			m_parent.lu_close();
		else
			m_wizard.closeForm(this);
	}
}
