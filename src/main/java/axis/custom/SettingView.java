/*
 * Wires a settings form's alarm label and button to one object listener that opens notification
 * settings. The constructor registers itself as the form's listener, subscribes by name to four
 * listener kinds, then looks up both objects and attaches m_objectListener. On Android 8.0 (API
 * 26) and above, an OnObject event registers a high-importance notification channel and launches
 * the system settings screen for that channel. Older versions hand off to the form script
 * alarmSetting instead. onRecv with form id 5 drops the context and the form interface.
 */
package axis.custom;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
import android.view.ViewGroup;

import axis.custom.define.AxisFormInterface;
import axis.custom.define.piAxisFormListener;
import axis.form.define.AxisForm;
import axis.form.objects.axButton;
import axis.form.objects.axLabel;

public class SettingView implements piAxisFormListener
{
	private final String LABEL_ALARM = "lbItemTitle32";
	private final String BUTTON_ALARM = "btItem32";

	private Context m_pContext = null;
	private AxisFormInterface m_pFormInterface = null;

	private axLabel m_lbAlarm = null;
	private axButton m_btAlarm = null;

	private NotificationManager m_pNotificationManager = null;
	NotificationChannel mChannel = null;

	public SettingView(Context context, AxisFormInterface formInterface)
	{
		m_pContext = context;
		m_pFormInterface = formInterface;
		m_pFormInterface.m_Listener = this;

		m_pFormInterface.setListener("FMEVENT_LISTENER");
		m_pFormInterface.setListener("STREAM_LISTENER");
		m_pFormInterface.setListener("RUNMETHOD_LISTENER");
		m_pFormInterface.setListener("PUSH_LISTENER");
		initialize();
	}

	/**
	 * Field initializers run before the constructor body, so m_objectListener already exists when
	 * it is attached here. Both objects share it, so an event from either one runs the same
	 * OnObject.
	 */
	private void initialize()
	{
		m_lbAlarm = (axLabel) m_pFormInterface.m_FormInterface.getObject(LABEL_ALARM);
		m_btAlarm = (axButton) m_pFormInterface.m_FormInterface.getObject(BUTTON_ALARM);

		m_lbAlarm.setOnObjectEventListener(m_objectListener);
		m_btAlarm.setOnObjectEventListener(m_objectListener);
	}

	@Override
	public void onRecv(int formID, Message message)
	{
		// 5: view is being closed
		if(formID == 5)
		{
			m_pContext = null;
			m_pFormInterface = null;
		}
	}

	/**
	 * Only OnObject does work; the other callbacks return null, 0 or false.
	 */
	private AxisForm.OnObjectEventListener m_objectListener = new AxisForm.OnObjectEventListener()
	{
		public Object getObject(String code)
		{
			return null;
		}

		public int createView(Rect rect, ViewGroup parent)
		{
			return 0;
		}

		public void closeView(int formID, ViewGroup parent)
		{
		}

		public boolean getWait()
		{
			return false;
		}

		public boolean attachForm(int index, String code)
		{
			return false;
		}

		@Override
		public Message OnObject(Message message, Object parent)
		{
			// This branch and the script branch both use fields that onRecv clears for form id 5,
			// so it depends on running before that message. Calling createNotificationChannel
			// again with the same id does not add a second channel.
			if(Build.VERSION.SDK_INT >= 26)
			{
				m_pNotificationManager = (NotificationManager) m_pContext.getSystemService(Context.NOTIFICATION_SERVICE);
				mChannel = new NotificationChannel("1111", "트레이딩룸", NotificationManager.IMPORTANCE_HIGH);
				mChannel.setLightColor(Color.GRAY);
				mChannel.enableLights(true);
				mChannel.setDescription("");

				if (m_pNotificationManager != null)
				{
					m_pNotificationManager.createNotificationChannel(mChannel);
				}

				Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);

				//앱 패키지명
				intent.putExtra(Settings.EXTRA_APP_PACKAGE, m_pContext.getPackageName());

				//업데이트 또는 추가할 채널의 ID
				intent.putExtra(Settings.EXTRA_CHANNEL_ID, "1111");
				m_pContext.startActivity(intent);
			}
			else
			{
				m_pFormInterface.m_FormInterface.runScript("alarmSetting","");
			}

			return null;
		}
	};
}
