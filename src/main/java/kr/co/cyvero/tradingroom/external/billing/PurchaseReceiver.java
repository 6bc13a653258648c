/*
 * Broadcast receiver that calls the listener's receivedBroadcast for each broadcast it gets,
 * ignoring the intent's contents.
 */
package kr.co.cyvero.tradingroom.external.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PurchaseReceiver extends BroadcastReceiver {
	/**
	 * Action string for the IntentFilter when registering this receiver; onReceive itself does not
	 * check the action.
	 */
	public static final String ACTION = "com.android.vending.billing.PURCHASES_UPDATED";
	private final PurchaseListener listener;
	
	public PurchaseReceiver(PurchaseListener l) {
		listener = l;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(listener != null)
			listener.receivedBroadcast();
	}
	
	public static interface PurchaseListener{
		public void receivedBroadcast();
	}
	
}
