package axis.custom.define;

/**
 * What the engine hands a custom view: the form (m_FormInterface) and the slot for the view's
 * listener with the kinds of message it takes.
 */
public class AxisFormInterface
{
	public static final int RECV_STREAM = 1;
	public static final int RECV_PUSH = 2;
	public static final int RECV_FMEVENT = 3;
	public static final int RECV_RUNMETHOD = 4;
	public static final int RECV_CLOSE = 5;

	public piAxisFormListener m_Listener = null;
	public piAxisForm m_FormInterface = null;

	private final boolean[] m_bListen = new boolean[6];

	public AxisFormInterface(piAxisForm form)
	{
		m_FormInterface = form;
		m_bListen[RECV_CLOSE] = true;
	}

	public void setListener(String kind)
	{
		if ("STREAM_LISTENER".equals(kind))
			m_bListen[RECV_STREAM] = true;
		else if ("PUSH_LISTENER".equals(kind))
			m_bListen[RECV_PUSH] = true;
		else if ("FMEVENT_LISTENER".equals(kind))
			m_bListen[RECV_FMEVENT] = true;
		else if ("RUNMETHOD_LISTENER".equals(kind))
			m_bListen[RECV_RUNMETHOD] = true;
	}

	/** True when the listener registered for msgID (1..4); closing (5) always reaches it. */
	public boolean isListening(int msgID)
	{
		return m_Listener != null && msgID > 0 && msgID < m_bListen.length && m_bListen[msgID];
	}
}
