/*
 * Carries out the numbered requests that reach it as the bridge's listener. The constructor
 * registers it with the bridge and builds the any-time push handler from the activity, sender id
 * and package name that the bridge's callback supplies. OnRecv switches on the request number:
 * voice search keeps the target edit from its start (19) to its result (21), and radio keeps one
 * MediaPlayer, which each play, stop or tear-down releases first. onAnyTimeSend, RunWorkManager
 * and StopWorkManager pass through to the push handler; after free, those three do nothing because
 * the handler is gone.
 */
package kr.co.cyvero.tradingroom.external;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.widget.EditText;

import axis.form.define.AxisForm;
import kr.co.cyvero.tradingroom.external.anytime.AnyTimePushHandler;

import java.util.ArrayList;

/**
 * The external bridge's listener: voice input into a form's edit (19-21), video (22), radio (23-25),
 * tear-down (32, 33), push data (35), the any-time requests and the background polling.
 */
public class WorkManager implements ExternalBridge.ExternalListener {
	/**
	 * Given to startActivityForResult and returned by request 20, so the activity can tell the
	 * recognizer's result apart from its other results.
	 */
	public static final int VOICE_REQUEST = 1003;

	private Context context = null;
	private ExternalBridge bridge = null;
	private AnyTimePushHandler anyTime = null;

	private EditText voiceEdit = null;
	private MediaPlayer radio = null;

	public WorkManager(Context context, ExternalBridge bridge) {
		this.context = context;
		this.bridge = bridge;
		bridge.setListener(this);

		ExternalBridge.ExternalCallback callback = bridge.getInterface();
		// The package name serves both as the handler's package and as the prefix of the main
		// activity class, "<package>.main.MainActivity".
		String packageName = (String) callback.getData(36);
		anyTime = new AnyTimePushHandler((Activity) callback.getData(17), null,
				(String) callback.getData(18), packageName, packageName + ".main.MainActivity");
	}

	@Override
	public int OnRecv(int what, Object data) {
		switch (what) {
			case 19:	// voice search into the given edit object (axEdit); its text view takes the result
				// The edit is kept even when permission is missing, so a later result (21) still
				// lands in it until request 32 or free clears it.
				voiceEdit = (EditText) ((AxisForm) data).getView();
				if (!bridge.getInterface().checkVoicePermission()) {
					bridge.getInterface().reqVoicePermission();
					break;
				}
				Intent voice = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				voice.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				voice.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");
				try {
					((Activity) bridge.getInterface().getData(17)).startActivityForResult(voice, VOICE_REQUEST);
				} catch (Exception e) {
					// A start failure, such as no installed recognizer, is printed and otherwise
					// ignored.
					e.printStackTrace();
				}
				break;
			case 20:
				return VOICE_REQUEST;
			case 21:	// voice result
				if (voiceEdit != null && data != null) {
					voiceEdit.setText(data.toString());
					// Puts the cursor after the recognized text.
					voiceEdit.setSelection(voiceEdit.getText().length());
				}
				break;
			case 22:	// video: [video url, image url, live]
				ArrayList<?> video = (ArrayList<?>) data;
				// Only the first element, the video address, is read; the image address and live
				// flag are not used here.
				if (video != null && video.size() > 0 && video.get(0) != null) {
					Intent view = new Intent(Intent.ACTION_VIEW);
					view.setDataAndType(Uri.parse((String) video.get(0)), "video/*");
					// The stored context need not be an activity, and starting an activity from a
					// non-activity context requires a new task.
					view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						context.startActivity(view);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 23:	// radio play
				// Releasing any earlier player first keeps at most one stream playing.
				stopRadio();
				try {
					radio = new MediaPlayer();
					radio.setAudioStreamType(AudioManager.STREAM_MUSIC);
					radio.setDataSource((String) data);
					radio.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							mp.start();
						}
					});
					// Prepares without blocking; the listener starts playback once ready, so
					// request 25 already reports 1 while the stream is still preparing.
					radio.prepareAsync();
				} catch (Exception e) {
					e.printStackTrace();
					// On a bad source the half-built player is released, so request 25 reports 0.
					stopRadio();
				}
				break;
			case 24:	// radio stop
			case 33:
				stopRadio();
				break;
			case 25:
				// 1 while a player exists, whether preparing or playing.
				return radio != null ? 1 : 0;
			case 32:
				voiceEdit = null;
				break;
			case 35:	// a push the app received in the foreground
				if (anyTime != null)
					anyTime.onPushBadgeAdd();
				break;
			default:
				break;
		}
		return 0;
	}

	@Override
	public void onAnyTimeSend(int what, String data) {
		if (anyTime != null)
			anyTime.onAnyTimeSend(what, data);
	}

	public void RunWorkManager(Intent intent) {
		if (anyTime != null && intent != null)
			anyTime.startWorkManager(context, intent);
	}

	public void StopWorkManager(Intent intent) {
		if (anyTime != null && intent != null)
			anyTime.StopWorkManager(context, intent);
	}

	public void free() {
		stopRadio();
		voiceEdit = null;
		if (anyTime != null) {
			anyTime.free();
			anyTime = null;
		}
		bridge = null;
	}

	private void stopRadio() {
		if (radio != null) {
			// stop throws IllegalStateException on a player that never got prepared; it is
			// swallowed so release still runs.
			try {
				radio.stop();
			} catch (IllegalStateException e) {
			}
			radio.release();
			// Cleared so the next play and request 25 both see no player.
			radio = null;
		}
	}
}
