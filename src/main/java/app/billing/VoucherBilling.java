package app.billing;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The legacy billing path (PurchaseDataSender.USE_BILLING_LIB_3 false): purchases as JSON strings
 * and consumption by token, done through BillingManager and the Play Billing library.
 */
public class VoucherBilling {
	private Activity activity;
	private BillingManager billingManager;
	private IabHelper iabHelper = new IabHelper();

	/** Activity results: the Play Billing library takes its own, so none is consumed here. */
	public static class IabHelper {
		public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
			return false;
		}
	}

	public VoucherBilling(Activity activity) {
		this.activity = activity;
		billingManager = new BillingManager(activity);
	}

	public void BuyVoucher(String sku) {
		billingManager.BuyVoucher(activity, sku);
	}

	/** payload: the order key sent back in the purchase list (before its first '_'). */
	public void BuyVoucher(String payload, String sku) {
		billingManager.setDeveloperPayload(payload);
		billingManager.BuyVoucher(activity, sku);
	}

	/** Each owned purchase as its JSON, with the stored developer payload when it has none. */
	public ArrayList<String> getPurchases() {
		ArrayList<String> list = new ArrayList<String>();
		for (Purchase purchase : owned()) {
			try {
				JSONObject json = new JSONObject(purchase.getOriginalJson());
				if (!json.has("developerPayload"))
					json.put("developerPayload", billingManager.getDeveloperPayload());
				list.add(json.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/** The owned purchases; none while the store is not connected. */
	private List<Purchase> owned() {
		List<Purchase> purchases = billingManager.getPurchases();
		return purchases != null ? purchases : new ArrayList<Purchase>();
	}

	public void ConsumePurchaseItem(String purchaseToken) {
		for (Purchase purchase : owned()) {
			if (purchase.getPurchaseToken().equals(purchaseToken)) {
				billingManager.confirmPurchase(purchase, new ConsumeResponseListener() {
					@Override
					public void onConsumeResponse(BillingResult billingResult, String token) {
						Log.d("Billing", "ConsumePurchaseItem : " + billingResult.getResponseCode());
					}
				});
			}
		}
	}

	public IabHelper getIabHelper() {
		return iabHelper;
	}

	public void DestroyVoucherBilling() {
		billingManager.destroy();
	}
}
