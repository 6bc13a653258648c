package kr.co.cyvero.tradingroom.external.anytime;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

/**
 * WorkManager for a test: an in-memory database and work run on the calling thread; delayed work
 * starts when the main looper's clock reaches its delay.
 */
final class AnyTimeTestWork {
	static void init(Context context) {
		Configuration cfg = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
		WorkManagerImpl.setDelegate(new WorkManagerImpl(context, cfg, new WorkManagerTaskExecutor(cfg.getTaskExecutor()), true));
	}
}
