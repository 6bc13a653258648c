/*
 * Wraps the Play Billing client for one-off in-app purchases. The constructor starts the
 * connection; BuyVoucher looks up one SKU and opens the purchase screen, and the outcome comes
 * back through onPurchasesUpdated. That method either closes the billing popup and asks the main
 * screen to reload the purchase list, or shows a failure toast. The client and its connection
 * listener are each built once and then reused, and the listener's shared retryCount caps
 * automatic reconnects after a disconnect. The developer payload is kept in settings storage so
 * that it survives restarts.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import axis.common.util.axStorage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;


import app.prefs.SettingKeys;

import java.util.ArrayList;
import java.util.List;

import kr.co.cyvero.tradingroom.main.MainActivity;

public class BillingManager implements PurchasesUpdatedListener
{
    /**
     * Null until startConnect builds it, and kept for the life of this manager after that.
     */
    private BillingClient                   billingClient               			= null;
    /**
     * Built once and reused by reconnect, so retries keep counting across reconnect attempts.
     */
    private BillingClientStateListener      stateListener               			= null;
    /**
     * Counts reconnects since the last success; set back to 0 after a successful setup or after
     * giving up.
     */
    private int                             retryCount                  			= 0;
    /**
     * Holds the value most recently written to or read from settings storage.
     */
    private String                          developerPayload                  	= "";

    public BillingManager(Context context)
    {
        // The connection is asynchronous, so isReady can still be false right after construction.
        startConnect(context);
    }

    private void reconnect()
    {
        // Reuses the existing client and listener, so onBillingServiceDisconnected keeps updating
        // the same retryCount.
        billingClient.startConnection(stateListener);
    }

    /**
     * 상점 SKU 에서 아이템을 구매한다.
     */
    public void BuyVoucher(final Activity activity, String Sku)
    {
        // With no client the call returns silently and the caller gets no callback.
        if(billingClient == null)
            return;

        Log.d("Billing","BuyVoucher : " + Sku);

        // Asks for details of this single SKU as an in-app (non-subscription) product.
        List<String> ItemList = new ArrayList<String>();
        ItemList.add(Sku);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(ItemList).setType(BillingClient.SkuType.INAPP);

        billingClient.querySkuDetailsAsync(params.build(),new SkuDetailsResponseListener()
        {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList)
            {
                Log.d("Billing","BuyVoucher billingResult : " + billingResult.getResponseCode() + " MSG: " + billingResult.getDebugMessage());

                // Only the first detail is used; a null or empty list launches nothing and reports
                // nothing to the caller.
                if(skuDetailsList != null && skuDetailsList.size() > 0)
                {
                    Log.d("Billing","BuyVoucher skuDetailsList : " + skuDetailsList.size() + " token : " + (getDeveloperPayload() != null ? "***" : "null"));
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                    // The purchase result is delivered to onPurchasesUpdated, not to this
                    // listener.
                    billingClient.launchBillingFlow(activity, billingFlowParams);
                }
            }
        });
    }

	@Override
	public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases)
	{
		// On success the popup is closed first, then the purchase list is requested so the new
		// item can be handled.
		if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK)
		{
			MainActivity.getMainInterface().getListener().closeBillingPopup();
			MainActivity.getMainInterface().getListener().requestPurchaseDataList();
		}else
		{
			// Codes 1 to 8 each get a message; any other code leaves it empty, so the toast shows
			// only the general failure text.
			int Code = billingResult.getResponseCode();
			String ResponseCodeMsg = "";

			if(Code == 1)
			{
				ResponseCodeMsg = "구글 오류메시지: 사용자가 뒤로 버튼을 누르거나 대화상자를 취소함";
			}
			else if(Code == 2)
			{
				ResponseCodeMsg = "구글 오류메시지: 네트워크 연결이 다운됨";
			}
			else if(Code == 3)
			{
				ResponseCodeMsg = "구글 오류메시지: 요청한 유형에 대해 지원되는 Billing API 버전이 아님";
			}
			else if(Code == 4)
			{
				ResponseCodeMsg = "구글 오류메시지: 요청한 제품을 구매할 수 없음";
			}
			else if(Code == 5)
			{
				ResponseCodeMsg = "구글 오류메시지: API에 잘못된 인수가 제공됨";
			}
			else if(Code == 6)
			{
				ResponseCodeMsg = "구글 오류메시지: API 작업 중의 심각한 오류";
			}
			else if(Code == 7)
			{
				ResponseCodeMsg = "구글 오류메시지: 아이템을 이미 소유하고 있으므로 구매에 실패함";
			}
			else if(Code == 8)
			{
				ResponseCodeMsg = "구글 오류메시지: 아이템을 이미 소유하고 있지 않으므로 소비에 실패함";
			}

			String ResultStrings = "";
			// The library's USER_CANCELED value is 1, so a cancelled dialog shows no toast at all.
			if(Code==BillingClient.BillingResponseCode.USER_CANCELED)
			{

			}else
			{
				ResultStrings = "아래와 같은 사유로 결제 실패하였습니다.\n" +
						"고객센터로 문의해주세요.(02-0000-0000)\n" +
						ResponseCodeMsg;
				MainActivity.getMainInterface().getListener().makeToast(ResultStrings);
			}
		}
	}

    /**
     * 구매된 내역리스트를 가져온다.
     */
    public List<Purchase> getPurchases()
    {
        // Returns an empty list instead of null when no client exists.
        if (billingClient == null) return new ArrayList<>();

        // A synchronous query for in-app purchases the Play Store has on record.
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);

        return result.getPurchasesList();
    }

    /**
     * 새로운 billingClient 를 셋업 한다.
     */
    public void startConnect(Context context)
    {
		Log.d("Billing","BillingManager startConnect");

	    // Built only once; later calls keep the client made with the first context.
	    if (billingClient == null) {
		    // The library requires enablePendingPurchases before build.
		    billingClient = BillingClient.newBuilder(context)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
	    }

	    // A client that is already connected is left alone, so calling this again while ready does
	    // nothing.
	    if (billingClient != null && !billingClient.isReady())
	    {
	    	if(stateListener == null)
	    		stateListener = new BillingClientStateListener()
		    {
			    @Override
			    public void onBillingSetupFinished(@NonNull BillingResult billingResult)
			    {
				    Log.d("Billing","onBillingSetupFinished Code : " + billingResult.getResponseCode());

				    // Other setup codes leave retryCount as it is.
				    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
				    {
					    retryCount = 0;
				    }
			    }

			    @Override
			    public void onBillingServiceDisconnected() {
				    Log.d("Billing", "onBillingServiceDisconnected m_RetryCnt : " + retryCount);
				    // Starting from 0, the first and second disconnects reconnect, with retryCount
				    // going to 1 and then 2; the third sets it back to 0 and ends the connection.
				    if (retryCount < 2) {
					    retryCount++;
					    reconnect();
				    } else {
					    retryCount = 0;
					    billingClient.endConnection();
				    }
			    }
		    };
		    this.billingClient.startConnection(this.stateListener);
	    }
    }

    public void destroy()
    {
        if (billingClient == null) return;    
        // The connection is ended only while it is ready; the client reference stays in place.
        if (billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    /**
     * DeveloperPayload 저장
     */
    public void setDeveloperPayload(String payload)
    {
	    // The payload is masked in the log.
	    Log.d("Billing","setDeveloperPayload : " + (payload != null ? "***" : "null"));

        developerPayload = payload;
        // Saved under group "BILLING" and key "DEVELOPERPAYLOAD"; this needs axStorage to hold an
        // activity.
        SettingKeys.setValue(axStorage.getActivity().getApplicationContext(),"BILLING","DEVELOPERPAYLOAD",developerPayload);
    }
    
    /**
     * DeveloperPayload 가져오기
     */
    public String getDeveloperPayload()
    {
        // Reads storage on every call and overwrites the cached field, so storage is the source of
        // truth.
        developerPayload = SettingKeys.getValue(axStorage.getActivity().getApplicationContext(),"BILLING","DEVELOPERPAYLOAD");
        return developerPayload;
    }

    /**
     * Consuming the purchase by its token lets the same in-app item be bought again; the result
     * arrives asynchronously at the given listener.
     */
    public void confirmPurchase(Purchase purchase, ConsumeResponseListener consumeResponseListener) {
        Log.d("Billing","confirmPurchase");

        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.consumeAsync(consumeParams, consumeResponseListener);
    }


    public boolean isReady()
    {
        // No client counts as not ready.
        if(billingClient == null)
            return false;

        return billingClient.isReady();
    }

}
