/*
 * Turns AnyTime push payloads into system notifications and routes incoming socket messages to
 * whichever screen is still alive. showNotification parses the outer JSON, keeps searchKey, and
 * passes the nested PushData string to handlePushData. handlePushData picks a title, body and
 * deep-link extras by the msgGubn code, then calls postNotification, which builds the launch
 * intent and posts on one of three paths chosen by API level. title, content, imageUrl, searchKey
 * and the notification fields are shared instance state, so they must be filled before
 * postNotification runs. A stored badge counter is bumped for each parsed message that reaches the
 * type switch, and a PushActivity host is finished once posting completes or the payload fails.
 */
package kr.co.cyvero.tradingroom.external.anytime;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import axis.anytime.piAxisAnyTime;
import axis.anytime.service.piAnyTimeService;
import axis.anytime.socket.AxisAnyTimeFunction;
import axis.form.util.ObjectUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import app.prefs.SettingKeys;
import kr.co.cyvero.tradingroom.R;
import kr.co.cyvero.tradingroom.main.DeviceUuidStore;
import kr.co.cyvero.tradingroom.main.MainActivity;
import kr.co.cyvero.tradingroom.main.PushActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the base fields m_pActivity and m_pBroadcastReceiver, which are filled by whichever
 * constructor is used.
 */
public class AnyTimePushHandler extends piAxisAnyTime {
    public AnyTimePushHandler(
            Activity act,
            piAnyTimeService pService,
            String pID,
            String pPassword,
            String pHostIP) {
        super(act, pService, pID, pPassword, pHostIP);
        // The activity doubles as the context that the badge methods use to read and write
        // settings.
        context = act;
    }

    public AnyTimePushHandler(
            Context context,
            BroadcastReceiver receiver,
            piAnyTimeService pService,
            String pID,
            String pPassword,
            String pHostIP) {
        // The receiver-based variant takes its context separately, because a BroadcastReceiver is
        // not itself a Context.
        super(receiver, pService, pID, pPassword, pHostIP);
        this.context = context;
    }

    @Override
    public void onAnyTime(Message message) {
        // Tries a live MainActivity first, then a live PushActivity. If the host is finishing,
        // absent or of another type, control falls through to a ReceiverEX receiver, so each
        // message reaches at most one target.
        if (m_pActivity != null && m_pActivity instanceof MainActivity) {
            if (!m_pActivity.isFinishing()) {
                MainActivity act = (MainActivity)m_pActivity;
                act.onAnyTime(message);
                return;
            }
        }
        else if (m_pActivity != null && m_pActivity instanceof PushActivity) {
            if (!m_pActivity.isFinishing()) {
                PushActivity act = (PushActivity)m_pActivity;
                act.onAnyTime(message);
                return;
            }
        }
        if (m_pBroadcastReceiver != null && m_pBroadcastReceiver instanceof ReceiverEX) {
            ReceiverEX receiver = (ReceiverEX)m_pBroadcastReceiver;
            receiver.onAnyTime(message);
        }
    }

    public void onAnyTimeSend(int what, Object obj) {
        // Takes a pooled Message and forwards it to the base onAnyTimeSend(Message) overload.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        onAnyTimeSend(msg);
    }

    public void onPushInit() {
        // Only a PushActivity host is told to initialise; the MainActivity branch is an explicit
        // no-op.
        if (m_pActivity!= null && m_pActivity instanceof MainActivity) {
            return;
        }
        else if (m_pActivity!= null && m_pActivity instanceof PushActivity) {
            PushActivity act = (PushActivity)m_pActivity;
            act.onPushInit();
        }
    }

    @Override
    public void onPushBadgeAdd() {
        super.onPushBadgeAdd();
        // The count is stored as a decimal string under ALRAM/ALRAM_COUNT. A missing or blank
        // value counts as 0, so the first push stores "1". A non-numeric value makes
        // Integer.parseInt throw NumberFormatException.
        String value =  SettingKeys.getValue(context, "ALRAM", "ALRAM_COUNT");
        int cnt = 0;
        if (value != null && value.trim().length() > 0)
            cnt = Integer.parseInt(value);
        cnt ++;
        SettingKeys.setValue(context, "ALRAM", "ALRAM_COUNT", String.format("%d", cnt));

        setPushBadge(cnt);
    }

    @Override
    public void onPushBadgeClear() {
        super.onPushBadgeClear();
        // Resets both the stored count and the shown badge to zero.
        SettingKeys.setValue(context, "ALRAM", "ALRAM_COUNT", "0");
        setPushBadge(0);
    }

    /**
     * These hold the current message only. showNotification resets them, handlePushData fills
     * them, and postNotification reads them.
     */
    private String searchKey = "";
    private String title = "";
    private String content = "";
    private String imageUrl = "";
    private NotificationManager notificationManager = null;
    /**
     * Stays 0 until postNotification sets its fixed id.
     */
    private int notificationId = 0;

    @Override
    public void showNotification(String noti,Context context) {
        super.showNotification(noti,context);

        // Clearing first stops a payload that lacks a field from reusing the previous message's
        // value.
        searchKey = "";
        title = "";
        content = "";
        imageUrl = "";
        Log.d("AAA", "showNotification " + noti);
        notificationId = 0;
        notificationManager = null;
        notificationBuilder = null;

        try {
            // An empty or whitespace-only payload posts nothing and just closes a PushActivity
            // host.
            if (noti == null || noti.trim().length() < 1)   {
                // 종료 처리
                finishPushActivity();
                return;
            }
            // The outer object carries searchKey and PushData, a string holding the nested JSON.
            // Parse errors in the nested JSON are caught inside handlePushData; this catch covers
            // the outer parse.
            JSONObject json = new JSONObject(noti);
            searchKey = AxisAnyTimeFunction.getJsonString(json, "searchKey");
            String push = AxisAnyTimeFunction.getJsonString(json, "PushData");
            handlePushData(push,context);
        } catch (JSONException e) {
            e.printStackTrace();
            finishPushActivity();
        }
    }

    private void finishPushActivity() {
        // A MainActivity host is left running. A PushActivity host is finished, and a null or
        // other host is untouched.
        if (m_pActivity!= null && m_pActivity instanceof MainActivity) {
            return;
        }
        if (m_pActivity!= null && m_pActivity instanceof PushActivity) {
            PushActivity act = (PushActivity)m_pActivity;
            act.finish();
        }
    }

    /**
     * Opens an HTTP connection and sizes the read buffer to Content-Length when the server reports
     * a positive length. Otherwise the stream's default buffer is used. Any exception is logged
     * and null is returned; null also comes back when BitmapFactory cannot decode the bytes.
     */
    private Bitmap downloadBitmap(String url)    {
        Bitmap bitmap = null;
        HttpURLConnection connect = null;
        BufferedInputStream biStream = null;
        try {
            URL sendurl = new URL(url);
            connect = (HttpURLConnection)sendurl.openConnection();
            connect.connect();
            int length = connect.getContentLength();
            biStream = length > 0
                    ? new BufferedInputStream(connect.getInputStream(), length)
                    : new BufferedInputStream(connect.getInputStream());
            bitmap = BitmapFactory.decodeStream(biStream);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // The stream is closed and the connection disconnected on success and failure alike.
            if (biStream != null) {
                try {
                    biStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (connect != null) {
                connect.disconnect();
            }
        }

        return bitmap;
    }

    /**
     * Kept as a field so the API 11–25 path can hand the configured builder to the image-download
     * thread.
     */
    private NotificationCompat.Builder notificationBuilder = null;
    private Context context = null;

    private void postNotification(
            Context context,
            String tickerString,
            int imageResource,
            String goods,
            String viewId,
            String viewTab,
            String linkUri) {

        // With no context nothing is posted, and a PushActivity host is not finished.
        if (context == null)
            return;

        // ALRAM_SET "1" means vibrate, "2" sound, "3" both. Any other value leaves the defaults
        // unset. Only the two pre-O builder paths read it; on API 26+ the channel governs alerts.
        String alramSetting =  SettingKeys.getValue(context, "ALRAM", "ALRAM_SET");

        Uri sound = null;
        // The ringtone is looked up only below API 28. The stored index is 1-based, so a setting
        // of "3" asks for getRingtoneUri(2), the third notification tone in the manager's cursor.
        // The cursor is closed right after the lookup.
        if(Build.VERSION.SDK_INT < 28){
            String alarmIndex = SettingKeys.getValue(context, "ALRAM", "ALRAM_MUSIC");
            int index = -1;
            if (alarmIndex != null && alarmIndex.length() > 0)
                index = Integer.parseInt(alarmIndex);

            RingtoneManager manager = new RingtoneManager(context);
            manager.setType(RingtoneManager.TYPE_NOTIFICATION);
            Cursor ringtoneCursor = manager.getCursor();
            sound = manager.getRingtoneUri(index - 1);
            ringtoneCursor.close();
        }

        // The same fixed value serves as the notification id and the PendingIntent request code.
        // Each new push therefore replaces the previous one, and FLAG_UPDATE_CURRENT refreshes the
        // extras on the shared PendingIntent.
        notificationId = 1111;

        Intent i = new Intent(Intent.ACTION_VIEW);
        // The target activity comes from the base class's getMainPackageName and getMainClassName.
        i.setClassName(getMainPackageName(), getMainClassName());

        // NEW_TASK is needed because the context may not be an activity. CLEAR_TOP with SINGLE_TOP
        // reuses an existing instance at the top, which then receives the intent through
        // onNewIntent instead of being created again.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Each extra is added trimmed, and only when it is non-blank. The receiving screen sees
        // the key as absent for blank values.
        if(searchKey != null && searchKey.trim().length() > 0)
            i.putExtra("PUSH_SEARCH_KEY", searchKey.trim());
        if(goods != null && goods.trim().length() > 0)
            i.putExtra("PUSH_CODE", goods.trim());
        if(viewId != null && viewId.trim().length() > 0)
            i.putExtra("PUSH_VIEW", viewId.trim());
        if(viewTab != null && viewTab.trim().length() > 0)
            i.putExtra("PUSH_VIEW_TAB", viewTab.trim());
        if(linkUri != null && linkUri.trim().length() > 0)
            i.putExtra("PUSH_LINK_URL", linkUri.trim());

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Recent Android versions require an explicit mutability flag, so FLAG_IMMUTABLE is set
        // alongside FLAG_UPDATE_CURRENT.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, notificationId, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // API 26+ path: creates or updates channel "1111" at high importance, naming it after the
        // current title. Re-creating an existing channel only updates its name and description.
        // imageUrl and the sound settings are not used here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    "1111",
                    title,
                    NotificationManager.IMPORTANCE_HIGH);

            notificationChannel.setLightColor(Color.GRAY);
            notificationChannel.enableLights(true);
            notificationChannel.setDescription(content);

            if (notificationManager == null)
                return;

            notificationManager.createNotificationChannel(notificationChannel);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context.getApplicationContext(),
                    "1111");

            builder
                    .setSmallIcon(imageResource)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setTicker(tickerString)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                    .setShowWhen(true)
                    .setContentIntent(pendingIntent)
            ;

            // After notify, control reaches finishPushActivity at the end of the method.
            Notification notification = builder.build();
            notificationManager.notify(notificationId, notification);
        }
        else if (Build.VERSION.SDK_INT >= 11) {
            // API 11–25 path: a support builder without a channel, with alert behaviour taken from
            // ALRAM_SET.
            notificationBuilder = new NotificationCompat.Builder(context.getApplicationContext());
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(content);
            notificationBuilder.setSmallIcon(imageResource);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setTicker(tickerString);
            notificationBuilder.setAutoCancel(true);

            if(alramSetting != null && alramSetting.equals("1")) {
                notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
                notificationBuilder.setVibrate(new long[]{100});
            } else if(alramSetting != null && alramSetting.equals("2")) {
                // With no ringtone resolved, the system default sound is requested.
                if(sound == null) {
                    notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
                }
                notificationBuilder.setSound(sound);
            } else if(alramSetting != null && alramSetting.equals("3")) {
                // For "3", a resolved ringtone keeps only default vibration as a default and plays
                // the chosen sound. Without one, both defaults are requested.
                if(sound == null) {
                    notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                }else {
                    notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
                }
                notificationBuilder.setVibrate(new long[]{100});
                notificationBuilder.setSound(sound);
            }

            // Every value is copied into a final local, because the next push can overwrite the
            // fields before the thread finishes. The download runs off the main thread, since
            // Android forbids network access there.
            if (imageUrl != null && imageUrl.trim().length() > 0) {
                // 이미지를 받은 뒤 큰 그림 스타일로 알림을 띄운다
                final NotificationCompat.Builder pushBuilder = notificationBuilder;
                final NotificationManager pushManager = notificationManager;
                final int pushId = notificationId;
                final String pushTitle = title;
                final String pushContent = content;
                final String pushImageUrl = imageUrl;
                new Thread(new Runnable() {
                    public void run() {
                        Bitmap downloaded = null;
                        try {
                            downloaded = downloadBitmap(pushImageUrl);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            finishPushActivity();
                        }
                        finally {
                            final Bitmap image = downloaded;
                            // The big-picture version is posted on the host activity's UI thread.
                            // If the download failed or no activity exists, the plain notification
                            // is posted from the worker thread instead. Both branches then close a
                            // PushActivity host.
                            if (image != null && m_pActivity != null) {
                                m_pActivity.runOnUiThread(new Runnable() {
                                    @SuppressLint("NewApi")
                                    @Override
                                    public void run() {
                                        // Constructing the style with the builder attaches it, so
                                        // build() on the style yields the builder's notification
                                        // with the picture.
                                        NotificationCompat.BigPictureStyle notiStyle =
                                                new NotificationCompat.BigPictureStyle(pushBuilder);
                                        notiStyle.bigPicture(image);
                                        notiStyle.setBigContentTitle(pushTitle);
                                        notiStyle.setSummaryText(pushContent);
                                        pushManager.notify(pushId, notiStyle.build());

                                        finishPushActivity();
                                    }
                                });
                            }
                            else {
                                pushManager.notify(pushId, pushBuilder.build());
                                finishPushActivity();
                            }
                        }
                    }
                }).start();
                // Returns early so that the closing finishPushActivity call runs only after the
                // image work finishes.
                return;
            }
            else {
                // Without an image the notification is posted at once, and the host is closed
                // below.
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
        } else {
            // Pre-API 11 path: the framework builder, where getNotification plays the role of
            // build.
            final Notification.Builder builder = new Notification.Builder(context);

            builder.setAutoCancel(true);

            if(alramSetting != null && alramSetting.equals("1")) {
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
                builder.setVibrate(new long[]{100});
            } else if(alramSetting != null && alramSetting.equals("2")) {
                if(sound == null) {
                    builder.setDefaults(Notification.DEFAULT_SOUND);
                }
                builder.setSound(sound);
            } else if(alramSetting != null && alramSetting.equals("3")) {
                if(sound == null) {
                    builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                }else {
                    builder.setDefaults(Notification.DEFAULT_VIBRATE);
                }
                builder.setSound(sound);
                builder.setVibrate(new long[]{100});
            }

            builder.setContentIntent(pendingIntent);
            builder.setContentTitle(title);
            builder.setContentText(content);
            Notification notification = builder.getNotification();
            notificationManager.notify(notificationId, notification);
        }
        // Reached by the API 26+ path, by the API 11–25 path when there is no image, and by the
        // pre-API 11 path.
        finishPushActivity();
    }

    // 등락 구분 코드를 화살표 기호로 변환
    String diffArrow(char cDiff)
    {
        String sDiff = "";
        // Switches on the character as a one-letter string. '+' and '2' give a filled up triangle,
        // '1' an up arrow, '-' and '5' a filled down triangle, '4' a down arrow, and '0' and '3' a
        // space. Any other character gives the empty string, so no marker is shown.
        switch(String.format("%c", cDiff))
        {
            case "+":
            case "2":
                sDiff = "▲";
                break;

            case "1":
                sDiff = "↑";
                break;

            case "-":
            case "5":
                sDiff = "▼";
                break;

            case "4":
                sDiff = "↓";
                break;

            case "0":
            case "3":
                sDiff = " ";
                break;

            default:
                break;
        }
        return sDiff;
    }

    /**
     * Static, so a single lock is shared by every instance of the handler.
     */
    private static PowerManager.WakeLock wakeLock;

    private String getUuid(Context context){
        // Delegates to DeviceUuidStore; onUrlLoading uses the result for the devk parameter.
        return DeviceUuidStore.readUUIDFile(context);
    }

    void acquireWakeLock(Context context){
        if(wakeLock != null){
            releaseWakeLock();
            return;
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // These flags turn the screen on at full brightness when the lock is taken and keep it lit
        // briefly after release. acquire() has no timeout, so the lock is held until
        // releaseWakeLock runs.
        wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE
                | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "PushWakeLock:");
        wakeLock.acquire();
    }

    /**
     * Can be called repeatedly. It releases only when the lock is still held and always clears the
     * static reference, so the next acquire builds a new lock.
     */
    public void releaseWakeLock(){
        if(wakeLock != null){
            if(wakeLock.isHeld()){
                wakeLock.release();
            }
            wakeLock = null;
        }
    }

    /**
     * A missing setting or an index of 0 or less yields null. A setting of "1" maps to cursor
     * position 0, the first notification tone.
     */
    private Uri getAlarmRingtone(Context context){
        String alarmIndex = SettingKeys.getValue(context, "ALRAM", "ALRAM_MUSIC");
        int index = -1;
        if (alarmIndex != null && alarmIndex.length() > 0)
            index = Integer.parseInt(alarmIndex);

        RingtoneManager manager = new RingtoneManager(context);
        manager.setType(RingtoneManager.TYPE_NOTIFICATION);
        manager.getCursor();
        Uri ringtoneUri = null;
        if ( index > 0 )
            ringtoneUri = manager.getRingtoneUri(index - 1);
        return ringtoneUri;
    }

    private String getPhoneNumber(Context context){
        // A stored value is returned as soon as it is non-null, even when empty.
        String settingNumber = SettingKeys.getValue(context,
                "USER_INFO", "KEY_USER_PHONE");
        if (settingNumber != null)
            return settingNumber;

        // Without a host activity there is no TelephonyManager to ask, so the null setting is
        // returned.
        if (m_pActivity == null)
            return settingNumber;

        TelephonyManager telManager = (TelephonyManager) m_pActivity.getSystemService(Context.TELEPHONY_SERVICE);
        if (telManager != null) {
            try {
                // Numbers with a leading '+' or '-' lose that sign, and a leading 82 is replaced
                // by 0. For example, "+821012345678" becomes "821012345678" and then
                // "01012345678". Numbers that are null or shorter than 9 characters, or any
                // exception such as a missing permission, end in "".
                String num = telManager.getLine1Number();
                if (num != null && num.length() >= 9) {
                    char tmp = num.charAt(0);
                    if (tmp == '+' || tmp == '-')
                        num = num.substring(1);
                    String code = num.substring(0, 2);
                    if (code.equals("82")) {
                        num = "0" + num.substring(2);
                    }
                    return num;
                }
            }
            catch (Exception e) {}
        }
        return "";
    }

    public void StopWorkManager(Context context, Intent intent) {
        // Each call builds a fresh scheduler around the given context and intent. Stopping also
        // calls freeManager after StopWorkManager.
        AnyTimeWorkScheduler workScheduler = new AnyTimeWorkScheduler(context, intent);
        workScheduler.StopWorkManager();
        workScheduler.freeManager();
    }

    public void startWorkManager(Context context, Intent intent) {
        // Starts work through a new scheduler instance, with no freeManager call afterwards.
        AnyTimeWorkScheduler workScheduler = new AnyTimeWorkScheduler(context, intent);
        workScheduler.RunWorkManager();
    }

    private void handlePushData(String push,Context context){
        // Falls back to the host activity when the caller passes no context.
        context = (context==null?m_pActivity:context);

        // On API 29+ the screen wake lock covers the whole handling. The finally block releases it
        // on every return or throw, although an image thread started by postNotification may still
        // be running.
        if(Build.VERSION.SDK_INT >= 29) { // 29 (Android 10) 버전 이상부터
            acquireWakeLock(context);
        }
        try {
            // A blank inner payload posts nothing and closes a PushActivity host.
            if (push == null || push.trim().length() < 1)   {
                finishPushActivity();
                return;
            }

            // The app name becomes the ticker text for every type.
            String tickerString = context.getResources().getString(R.string.app_name);
            JSONObject pushData = new JSONObject(push);
            String msgGubn = AxisAnyTimeFunction.getJsonString(pushData, "msgGubn");
            // Read before the type switch because postNotification decides between the image and
            // plain paths from this field.
            imageUrl = AxisAnyTimeFunction.getJsonString(pushData, "imageURL");

            String goods = "";
            // Type "001" on API 29+ posts a high-importance full-screen notification on channel
            // "default" that opens the msgBody URL in a fixed browser package. Execution then
            // continues to the badge increment; no branch below matches "001", so nothing else is
            // posted. Below API 29 it returns before the badge is touched.
            if (msgGubn.equals("001")) {

                if(Build.VERSION.SDK_INT >= 29) { // 29 (Android 10) 버전 이상부터
                    String url = AxisAnyTimeFunction.getJsonString(pushData, "msgBody");

                    NotificationCompat.Builder compactBuilder = new NotificationCompat.Builder(context ,"default");
                    Intent intentFSI = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intentFSI.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentFSI.setPackage("com.android.chrome");
                    // Request code 0 and notification id 1 differ from the fixed 1111 used by
                    // postNotification, so this notification and the regular pushes do not replace
                    // each other.
                    PendingIntent fullScreenIntent = PendingIntent.getActivity(context, 0, intentFSI, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    compactBuilder.setContentTitle("보이는 ARS")
                            .setContentText("")
                            .setSmallIcon(R.drawable.app_icon)
                            .setAutoCancel(true)
                            .setFullScreenIntent(fullScreenIntent,true);

                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(new NotificationChannel("default", "보이는 ARS", NotificationManager.IMPORTANCE_HIGH));
                    notificationManager.notify(1, compactBuilder.build());		// Notification send
                }
                else {
                    return;
                }
            }

            // Runs for every type that reaches this point, including codes that match no branch
            // and post nothing.
            onPushBadgeAdd();
            // Each branch sets the title and content fields first, because postNotification reads
            // them from the fields. "||" separators in the body become spaces. Stock-related types
            // pass the code and view "0300", with a tab that varies by type.
            if (msgGubn.equals("100")) { // 시세포착
                title = "시세포착";
                content = String.format("%s %s", AxisAnyTimeFunction.getJsonString(pushData, "hnam"), AxisAnyTimeFunction.getJsonString(pushData, "context"));
                content = content.replace("||", " ");
                goods = AxisAnyTimeFunction.getJsonString(pushData, "code");
                postNotification(context, tickerString, R.drawable.app_icon, goods, "0300", "", "");
            }
            else if (msgGubn.equals("110")) { // 종목알림
                title = "종목알림";
                content = AxisAnyTimeFunction.getJsonString(pushData, "context");
                content = content.replace("||", " ");
                goods = AxisAnyTimeFunction.getJsonString(pushData, "code");
                postNotification(context, tickerString, R.drawable.app_icon, goods, "0300", "", "");
            }
            else if (msgGubn.equals("120")) { // 종목알림 (현재가, 대비, 등락률)
                title = "종목알림";
                // The body is assembled from the name, then the price with its signs removed, then
                // the change, then the rate with a percent sign. Each part is skipped when blank.
                // For a diff of "+300", diffArrow('+') supplies the up marker and only "300" is
                // passed to the number formatter.
                StringBuffer strMsg = new StringBuffer();
                strMsg.append(String.format("%s ", AxisAnyTimeFunction.getJsonString(pushData, "hnam")));
                String curr = AxisAnyTimeFunction.getJsonString(pushData, "curr");
                if (curr != null && curr.trim().length() > 0)
                    strMsg.append(ObjectUtils.makeCommaFormat(curr.replace("+", "").replace("-", "")) + "원 ");
                String diff = AxisAnyTimeFunction.getJsonString(pushData, "diff");
                if (diff != null && diff.trim().length() > 0) {
                    strMsg.append(diffArrow(diff.charAt(0)));
                    strMsg.append(ObjectUtils.makeCommaFormat(diff.substring(1)) + " ");
                }
                String rate = AxisAnyTimeFunction.getJsonString(pushData, "rate");
                if (rate != null && rate.trim().length() > 0)
                    strMsg.append(ObjectUtils.makeCommaFormat(rate) + "% ");
                content = strMsg.toString();
                content = content.replace("||", " ");
                goods = AxisAnyTimeFunction.getJsonString(pushData, "code");
                postNotification(context, tickerString, R.drawable.app_icon, goods, "0300", "", "");
            }
            else if (msgGubn.equals("300")) { // 트레이딩룸 알림
                title = "홍길동 트레이딩룸 알림";
                // No stock code is sent; the screen to open comes from the payload's button1Action
                // field.
                content = AxisAnyTimeFunction.getJsonString(pushData, "msgBody");
                content = content.replace("||", " ");
                postNotification(context, tickerString, R.drawable.app_icon, "", AxisAnyTimeFunction.getJsonString(pushData, "button1Action"), "", "");
            }
            else if (msgGubn.equals("310")) { // 뉴스알림
                title = "뉴스알림";
                content = String.format("[%s] %s", AxisAnyTimeFunction.getJsonString(pushData, "hnam"), AxisAnyTimeFunction.getJsonString(pushData, "title"));
                content = content.replace("||", " ");
                goods = AxisAnyTimeFunction.getJsonString(pushData, "code");
                postNotification(context, tickerString, R.drawable.app_icon, goods, "0300", "4", "");
            }
            else if (msgGubn.equals("320")) { // 매매전략
                title = "매매전략";
                content = String.format("[%s] %s", AxisAnyTimeFunction.getJsonString(pushData, "hnam"), AxisAnyTimeFunction.getJsonString(pushData, "title"));
                content = content.replace("||", " ");
                goods = AxisAnyTimeFunction.getJsonString(pushData, "code");
                postNotification(context, tickerString, R.drawable.app_icon, goods, "0300", "5", "");
            }
            else if (msgGubn.equals("330")) { // 정보노트
                title = "정보노트";
                content = String.format("[%s] %s", AxisAnyTimeFunction.getJsonString(pushData, "hnam"), AxisAnyTimeFunction.getJsonString(pushData, "title"));
                content = content.replace("||", " ");
                goods = AxisAnyTimeFunction.getJsonString(pushData, "code");
                postNotification(context, tickerString, R.drawable.app_icon, goods, "0300", "4", "");
            }
            else if (msgGubn.equals("340")) { // 종목공시
                title = "종목공시";
                content = String.format("[%s] %s", AxisAnyTimeFunction.getJsonString(pushData, "hnam"), AxisAnyTimeFunction.getJsonString(pushData, "title"));
                content = content.replace("||", " ");
                goods = AxisAnyTimeFunction.getJsonString(pushData, "code");
                postNotification(context, tickerString, R.drawable.app_icon, goods, "0300", "6", "");
            }
            else if (msgGubn.equals("400")) { // 트레이딩룸 알림서비스
                title = "홍길동 트레이딩룸 알림서비스";
                content = AxisAnyTimeFunction.getJsonString(pushData, "context");
                content = content.replace("||", " ");
                // The link is passed through as sent, apart from trimming in postNotification.
                String linkUri = AxisAnyTimeFunction.getJsonString(pushData, "linkUrl");
                postNotification(context, tickerString, R.drawable.app_icon, "", "", "", linkUri);
            }
            else if (msgGubn.equals("410")) { // 트레이딩룸 알림서비스 (링크 파라미터 채움)
                title = "홍길동 트레이딩룸 알림서비스";
                content = AxisAnyTimeFunction.getJsonString(pushData, "msgBody");
                content = content.replace("||", " ");
                String linkUri = AxisAnyTimeFunction.getJsonString(pushData, "linkUrl");
                // Unlike "400", placeholders in the link's query string are filled in before
                // posting.
                linkUri = onUrlLoading(context, linkUri);
                postNotification(context, tickerString, R.drawable.app_icon, "", "", "", linkUri);
            }
            else if (msgGubn.equals("500")) { // 트레이딩룸 알림 (채팅 연결)
                title = "홍길동 트레이딩룸 알림";
                content = AxisAnyTimeFunction.getJsonString(pushData, "msgBody");
                content = content.replace("||", " ");
                // Opens view "2400", with the payload's linkChatIndex passed as the tab extra.
                postNotification(context, tickerString, R.drawable.app_icon, "", "2400", AxisAnyTimeFunction.getJsonString(pushData, "linkChatIndex"), "");
            }
        }
        catch (JSONException e) {
            // A malformed inner payload posts nothing and closes a PushActivity host.
            e.printStackTrace();
            finishPushActivity();
        }
        finally {
            if(Build.VERSION.SDK_INT >= 29) { // 29 (Android 10) 버전 이상부터
                releaseWakeLock();
            }
        }
    }

    public String onUrlLoading(Context context,String linkUrl){
        // Rewrites only URLs that contain "http" and have a '?' past position 0 with text after
        // it. Otherwise the link is only trimmed on return.
        if(linkUrl.contains("http")){
            int findex = linkUrl.indexOf("?") + 1;
            if(findex > 1 && findex < linkUrl.length()) {
                // prev keeps everything up to and including '?', so the first parameter is
                // appended without '&' and later ones with it.
                String prev = linkUrl.substring(0, findex); //?포함
                String extra = linkUrl.substring(findex);
                String[] extras = extra.split("&");// ? 이후 추가 파라매터 나머지

                if (extras.length > 0) {
                    for (int i = 0; i < extras.length; i++) {
                        String extraValue;
                        if (extras[i].equals("devk=")) {
                            extraValue = getUuid(context);
                            if (i != 0) prev += "&";
                            prev += extras[i] + extraValue;
                        } else if (extras[i].equals("nick=")) {
                            extraValue = SettingKeys.getValue(context, "LOGIN", "LOGIN_NAME");
                            if (i != 0) prev += "&";
                            prev += extras[i] + extraValue;
                        } else if (extras[i].equals("phno=")) {
                            extraValue = getPhoneNumber(context);
                            if (i != 0) prev += "&";
                            prev += extras[i] + extraValue;
                        } else if (extras[i].equals("ver=")) {
                            // ver is filled from the stored LOGIN_ID_NO setting.
                            extraValue = SettingKeys.getValue(context, "LOGIN", "LOGIN_ID_NO");
                            if (i != 0) prev += "&";
                            prev += extras[i] + extraValue;
                        } else {
                            if (i != 0) prev += "&";
                            prev += extras[i];
                        }
                    }
                    linkUrl = prev.trim();
                    return linkUrl;
                }
            }
        }
        // Links that are not rewritten are returned trimmed, matching the trim applied to
        // rewritten ones.
        return  linkUrl.trim();
    }

}
