/*
 * WorkManager worker that runs after the scheduler's delay. It copies the ip, port, userID and
 * uniqueUserID input strings onto a broadcast intent for AxisServiceAlarm and sets a one-shot
 * wakeup alarm one second ahead, so the push check itself runs in that receiver rather than in the
 * worker. It reports success as soon as the alarm is set.
 */
package kr.co.cyvero.tradingroom.external.anytime;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import axis.anytime.util.AxisAnyTimeLog;

import androidx.annotation.NonNull;

import java.util.Calendar;

public class AnyTimeRequest extends Worker {


    private Context context = null;
    private final int _activityNumber = 1;
    public  AnyTimeRequest(@NonNull Context context, @NonNull WorkerParameters params){
        super(context,params);
        this.context = context;
    }

    @Override
    public @NonNull
    ListenableWorker.Result doWork() {
        final Data data = getInputData();


        Intent m_sIntent = new Intent(context, AxisServiceAlarm.class);

        if(data!=null) {
            m_sIntent.putExtra("ip", data.getString("ip"));
            m_sIntent.putExtra("port", data.getString("port"));
            m_sIntent.putExtra("userID", data.getString("userID"));
            m_sIntent.putExtra("uniqueUserID", data.getString("uniqueUserID"));
        }

        PendingIntent pendingIntent = null;
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on every run and
        // replaces its extras, because intent matching ignores extras.
        pendingIntent = PendingIntent.getBroadcast(context, 0, m_sIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        // Cancelling first leaves at most one pending alarm for this broadcast.
        alarmManager.cancel(pendingIntent);

        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());


        calendar.add(Calendar.SECOND, 1);


        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

        AxisAnyTimeLog.d("anytime", "WorkManager doWorkComplte");
        return (ListenableWorker.Result.success());
    }
}
