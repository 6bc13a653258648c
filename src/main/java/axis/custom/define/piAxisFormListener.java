package axis.custom.define;

import android.os.Message;

/**
 * A custom view's receiver for its form: 1 TR reply, 2 real-time push, 3 object event,
 * 4 run-method, 5 closing.
 */
public interface piAxisFormListener
{
	void onRecv(int msgID, Message msg);
}
