/*
 * Builds and enqueues the one-time AnyTimeRequest work that drives the alarm cycle. The
 * constructor calls putIntent, which turns the intent extras into work input data and builds the
 * request with a five-minute initial delay. RunWorkManager then enqueues that request under a
 * unique name. Both steps first read the ALRAM/ALRAM_RECV setting and do nothing unless it is
 * exactly "Y".
 */
package kr.co.cyvero.tradingroom.external.anytime;

import android.content.Context;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import app.prefs.SettingKeys;

import axis.anytime.util.AxisAnyTimeLog;

import java.util.concurrent.TimeUnit;

public class AnyTimeWorkScheduler {

    private WorkManager workManager;
    private Context context;
    private String alarmRecv;
    private final int initialDelayMinutes = 5;
    private WorkRequest workRequest=null;
    public AnyTimeWorkScheduler(Context context,Intent intent)
    {
        this.context = context;
        workManager = WorkManager.getInstance(context);
        putIntent(intent);

    }
    public void RunWorkManager()
    {
        alarmRecv = SettingKeys.getValue(context, "ALRAM", "ALRAM_RECV");
        if(!alarmRecv.equals("Y")) return;
        // If putIntent skipped building because the setting was not "Y" at construction, a request
        // without input data is built here, and the worker's alarm intent then carries null
        // extras.
        if(workRequest==null) putIntent(null);

        // REPLACE under the name anytimework cancels any pending run of that name. Repeated calls
        // therefore keep only one delayed worker, and each call restarts its five-minute wait.
        workManager.enqueueUniqueWork("anytimework", ExistingWorkPolicy.REPLACE, (OneTimeWorkRequest) workRequest);

        AxisAnyTimeLog.d("anytime", "WorkManager Run");
    }

    public void StopWorkManager()
    {
        // cancelAllWork cancels every WorkManager request of the app, not only anytimework.
        workManager.cancelAllWork();

        AxisAnyTimeLog.d("anytime", "WorkManager stopped");
    }

    public void freeManager()
    {
        workManager = null;
        workRequest = null;
    }

    public void putIntent(Intent intent)
    {
        alarmRecv = SettingKeys.getValue(context, "ALRAM", "ALRAM_RECV");
        AxisAnyTimeLog.d("anytime","WorkManager alarmRecv : " + alarmRecv);
        if(!alarmRecv.equals("Y")) return;

        OneTimeWorkRequest.Builder wh;

        // Input data is attached only when the intent has an ip extra. Otherwise, and for a null
        // intent, the request gets the same tag and delay but no data.
        if(intent!=null) {
            if (intent.getStringExtra("ip") != null) {
                final Data data = new Data.Builder()
                        .putString("ip", intent.getStringExtra("ip"))
                        .putString("port", intent.getStringExtra("port"))
                        .putString("userID", intent.getStringExtra("userID"))
                        .putString("uniqueUserID", intent.getStringExtra("uniqueUserID"))
                        .build();
                wh = new OneTimeWorkRequest.Builder(AnyTimeRequest.class)
                        .addTag("start")
                        .setInitialDelay(initialDelayMinutes, TimeUnit.MINUTES)
                        .setInputData(data);
            } else {
                wh = new OneTimeWorkRequest.Builder(AnyTimeRequest.class)
                        .addTag("start")
                        .setInitialDelay(initialDelayMinutes, TimeUnit.MINUTES)
                ;
            }
        }
        else wh = new OneTimeWorkRequest.Builder(AnyTimeRequest.class)
                        .addTag("start")
                        .setInitialDelay(initialDelayMinutes, TimeUnit.MINUTES)
        ;
        workRequest = wh.build();

    }
}
