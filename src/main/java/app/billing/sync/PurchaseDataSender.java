/*
 * Exchanges in-app purchase data with a server as fixed-width text. requestInAppPurchaseList loads
 * the device's purchases into either purchases (Play Billing Library objects) or purchaseJsonList
 * (JSON strings), as chosen by USE_BILLING_LIB_3. requestPurchaseDataList and
 * requestPurchaseDataListV3 call it and serialize the loaded list into a "PIBOGPAY" packet.
 * dispatchPurchaseDataList parses the server's reply and confirms or consumes purchases from those
 * same lists, so it depends on a request having loaded them first. requestTR forwards a
 * transaction request to the form interface as an Android Message.
 */
package app.billing.sync;

import android.os.Message;

import axis.common.AxisEvents;
import axis.core.define.piAxisWizard;
import axis.custom.define.AxisFormInterface;
import axis.form.util.ObjectUtils;

import app.billing.VoucherBilling;
import app.resource.LogUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kr.co.cyvero.tradingroom.main.MainActivity;
import kr.co.cyvero.tradingroom.main.MainController;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseDataSender {
	
	/**
	 * Public and mutable, and each method reads it at call time, so changing it between a send and
	 * a dispatch makes them work on different lists.
	 */
	public static boolean USE_BILLING_LIB_3 = true;
	
    private List<Purchase> purchases = null;
    /**
     * JSON strings from VoucherBilling in JSON-list mode; findPurchaseToken searches them by
     * productId.
     */
    private ArrayList<String> purchaseJsonList		 	= null;
    
    private MainController mainInterface          = null;

    /**
     * Reply records decoded by dispatchPurchaseDataList; each call appends to it, so records from
     * earlier replies remain.
     */
    private ArrayList<String> purchaseRecords 		 	= new ArrayList<String>();
    private AxisFormInterface formInterface = null;

    private String lastPurchaseKey = "";
    
    public PurchaseDataSender() {
        mainInterface = MainActivity.getMainInterface();
    }
    
    /**
     * Returns the purchaseToken of the first entry whose trimmed productId equals aKey. Returns an
     * empty string when the list is null or nothing matches. It also returns an empty string when
     * an entry fails to parse or lacks a key, because the JSONException ends the search there.
     */
    private String findPurchaseToken(String aKey) {
        try {
            if (purchaseJsonList == null) {
                return "";
            }

                   StringBuffer purchaseList = new StringBuffer();

                   purchaseList.append(String.format("%04d", purchaseJsonList.size()));
                   for (int i = 0; i < purchaseJsonList.size(); ++i) {

                       String gJSON = purchaseJsonList.get(i);
                       JSONObject json = new JSONObject(gJSON);

                       String strProductId = json.getString("productId");
                       if (strProductId != null && strProductId.trim().equals(aKey)) {
                           String token = json.getString("purchaseToken");
                           return token;
                       }
                   }
               } catch (JSONException e) {
                   e.printStackTrace();
               }
               return "";
           }

    ConsumeResponseListener consumeListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        }
    };

    /**
     * Copies aLength bytes from aStartPos and decodes them as MS949; for example, start 81 and
     * length 4 reads bytes 81 to 84. Returns null if the range runs past the array, if aLength is
     * below 1, or if the charset is unsupported.
     */
    private String decodeText(byte[] aCharBytes, int aStartPos, int aLength) {
        String strDecode = null;
        if (aCharBytes.length >= (aStartPos + aLength) && aLength >= 1) {
            byte[] charBytes = null;
            charBytes = new byte[aLength];
            for (int i = aStartPos; i < (aStartPos + aLength); ++i) {
                charBytes[i - aStartPos] = aCharBytes[i];
            }
            try {
                strDecode = new String(charBytes, "MS949");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return strDecode;
    }
    
    /**
     * Parses a reply made of a 1-byte type, 80 skipped bytes, and a 4-digit count at bytes 81 to
     * 84. The count gives the number of 26-byte records that follow from byte 85, so "0002" reads
     * records at 85 and 111. Any exception is printed and ends the call.
     */
    public void dispatchPurchaseDataList(byte[] aDataByte) {
        try {
            if (aDataByte != null && aDataByte.length >= 1) {
                // layout: response type (1), reserved (80), record count (4), then 26-byte records
                int startPosition = 0;
                int numberOfListCnt = 0;
                int numberByteSize = 4;
                int singleRecordSize = 26;

                String responseType = decodeText(aDataByte, startPosition, 1);
                startPosition = startPosition + 1;

                decodeText(aDataByte, startPosition, 80);
                startPosition = startPosition + 80;

                String numberOfList = decodeText(aDataByte, startPosition, numberByteSize);
                startPosition = startPosition + numberByteSize;
                // If the reply is too short for the count, decodeText returns null and parseInt
                // throws NumberFormatException, which the outer catch absorbs before any record is
                // read.
                numberOfListCnt = Integer.parseInt(numberOfList);

                for (int i = 0; i < numberOfListCnt; ++i) {
                    // A record that runs past the buffer end decodes to null and is still added.
                    String strRecord = decodeText(aDataByte, startPosition, singleRecordSize);
                    purchaseRecords.add(strRecord);
                    startPosition = startPosition + singleRecordSize;
                }

                if (numberOfList == null || numberOfList.trim().length() < 1) {
                    return;
                }

                // Library-3 mode ignores the decoded records and confirms every purchase from the
                // last load; a null purchases list throws here, and the catch below absorbs the
                // exception.
                if (USE_BILLING_LIB_3) {
                    for (int i = 0; i < purchases.size(); ++i) {
                        mainInterface.getListener().getBillingManager().confirmPurchase(this.purchases.get(i), consumeListener);
                    }
                } else {
                    // JSON-list mode consumes only records whose first character is "4", using
                    // each record's product key to look up a token.
                    for (int i = 0; i < purchaseRecords.size(); ++i) {
                        String resData = purchaseRecords.get(i);

                        // The offsets below apply to the trimmed text.
                        resData = resData.trim();
                        if (resData == null || resData.isEmpty()) {
                            continue;
                        }

                        String purchaseStatus = resData.substring(0, 1).trim();
                        if (purchaseStatus == null || purchaseStatus.trim().length() < 1 ||
                                !purchaseStatus.trim().equals("4")) {
                            continue;
                        }

                        // Characters 1 to 9 are only checked for being non-blank. In a
                        // 26-character record, the 1+9 prefix leaves up to 16 characters from
                        // index 10 for the product key. A trimmed record shorter than 10
                        // characters throws StringIndexOutOfBoundsException, which ends the whole
                        // dispatch.
                        String strLength = resData.substring(1, 10).trim();
                        if (strLength == null || strLength.trim().length() < 1) {
                            continue;
                        }

                        String purchaseKey = resData.substring(10);
                        if (purchaseKey == null || purchaseKey.trim().length() < 1) {
                            continue;
                        }

                        lastPurchaseKey = purchaseKey.trim();
                        // An empty token, meaning no JSON entry matched, skips the record.
                        String purchaseToken = findPurchaseToken(lastPurchaseKey);

                        if (purchaseToken == null || purchaseToken.trim().length() < 1) {
                            continue;
                        }

                        // A null VoucherBilling throws here and stops all remaining records.
                        VoucherBilling voucherBilling = mainInterface.getListener().getVoucherBilling();
                        if (purchaseKey.trim() != null) {
                            voucherBilling.ConsumePurchaseItem(
                                    purchaseToken
                            );
                        }
                    }
                }

                if (responseType.trim().equals("0")) {

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears only the list of the active mode, then reloads it. In library-3 mode a null
     * BillingManager leaves purchases null; in JSON-list mode a null VoucherBilling leaves
     * purchaseJsonList null. A main interface that is still null after the lookup throws
     * NullPointerException to the caller.
     */
    public void requestInAppPurchaseList() {
        if (USE_BILLING_LIB_3) {
            purchases = null;
        } else {
            purchaseJsonList = null;
        }

        if (mainInterface == null) {
            mainInterface = MainActivity.getMainInterface();
        }

        if (USE_BILLING_LIB_3) {
            if (mainInterface.getListener().getBillingManager() == null) {
                return;
            }
            purchases = mainInterface.getListener().getBillingManager().getPurchases();
        } else {
            if (mainInterface.getListener().getVoucherBilling() != null) {
                purchaseJsonList = mainInterface.getListener().getVoucherBilling().getPurchases();
            }
        }

    }

    /**
     * Writes a 4-digit count, such as "0003" for three purchases, then six fields per purchase,
     * and sends the result. Returns false only when no purchases are loaded. A JSONException,
     * including a missing purchaseState, developerPayload, productId, purchaseTime or
     * purchaseToken key, prints the trace and returns true without sending.
     */
    public boolean requestPurchaseDataList(piAxisWizard aIAPWizard) {
        try {
            requestInAppPurchaseList();
            // requestInAppPurchaseList does not touch purchaseJsonList in library-3 mode, so this
            // sees whatever an earlier JSON-list load left, or nothing.
            if (purchaseJsonList == null) {
                purchaseJsonList = new ArrayList<String>();
            }
            int purchaseCount = purchaseJsonList.size();
            if (purchaseCount == 0) {
                return false;
            }
            // fixed-width fields: state 1, order number 9, product id 16, order id 37, time 12, token 1024
            StringBuffer purchaseList = new StringBuffer();
            purchaseList.append(String.format("%04d", purchaseCount));
            for (int i = 0; i < purchaseJsonList.size(); ++i) {
                String gJSON = purchaseJsonList.get(i);
                JSONObject json = new JSONObject(gJSON);

                // Google purchase state 0/1/2 is sent as 1/2/3
                String strPurchaseState = json.getString("purchaseState");
                // Any other state value is sent unchanged.
                if (strPurchaseState.equals("0")) {
                    strPurchaseState = "1";
                } else if (strPurchaseState.equals("1")) {
                    strPurchaseState = "2";
                } else if (strPurchaseState.equals("2")) {
                    strPurchaseState = "3";
                }

                // The width passed to convertStringToNString sets each field's slot; the widths
                // 1+9+16+37+12+1024 sum to 1099 per record.
                if (strPurchaseState != null && strPurchaseState.trim().length() > 0) {
                    strPurchaseState = ObjectUtils.convertStringToNString(strPurchaseState.trim(), 1, true);
                } else {
                    strPurchaseState = ObjectUtils.convertStringToNString("", 1, true);
                }
                purchaseList.append(strPurchaseState);


                // Only the text before the first underscore becomes the order number, so "12345_x"
                // yields "12345". A payload without an underscore is sent whole, and one starting
                // with "_" gives a blank field.
                String strDeveloperPayLoad = json.getString("developerPayload");
                if (strDeveloperPayLoad != null && strDeveloperPayLoad.trim().length() > 0) {
                    String[] items = strDeveloperPayLoad.split("_");
                    if (items != null && items.length > 0) {
                        String strOrderNumber = items[0];
                        if (strOrderNumber != null && strOrderNumber.trim().length() > 0) {
                            strOrderNumber = ObjectUtils.convertStringToNString(strOrderNumber.trim(), 9, true);
                        } else {
                            strOrderNumber = ObjectUtils.convertStringToNString("", 9, true);
                        }

                        purchaseList.append(strOrderNumber);
                    } else {
                        purchaseList.append(ObjectUtils.convertStringToNString("", 9, true));
                    }
                } else {
                    purchaseList.append(ObjectUtils.convertStringToNString("", 9, true));
                }

                String strProductId = json.getString("productId");
                if (strProductId != null && strProductId.trim().length() > 0) {
                    strProductId = ObjectUtils.convertStringToNString(strProductId.trim(), 16, true);
                } else {
                    strProductId = ObjectUtils.convertStringToNString("", 16, true);
                }
                purchaseList.append(strProductId);

                String strOrderId = null;
                // orderId is optional and falls back to a blank 37-wide field, unlike the other
                // keys, whose absence throws JSONException.
                if (json.has("orderId"))
                    strOrderId = json.getString("orderId");

                if (strOrderId != null && strOrderId.trim().length() > 0) {
                    strOrderId = ObjectUtils.convertStringToNString(strOrderId.trim(), 37, true);
                } else {
                    strOrderId = ObjectUtils.convertStringToNString("", 37, true);
                }
                purchaseList.append(strOrderId);


                // new Date reads purchaseTime as milliseconds since the epoch, and the format
                // renders it in the default time zone as 12 digits of two-digit year, month, day,
                // 24-hour hour, minute and second.
                SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
                String strPurchaseTime = format.format(new Date(Long.parseLong(json.getString("purchaseTime"))));
                if (strPurchaseTime != null && strPurchaseTime.trim().length() > 0) {
                    strPurchaseTime = ObjectUtils.convertStringToNString(strPurchaseTime.trim(), 12, true);
                } else {
                    strPurchaseTime = ObjectUtils.convertStringToNString("", 12, true);
                }
                purchaseList.append(strPurchaseTime);


                String strToken = json.getString("purchaseToken");
                if (strToken != null && strToken.trim().length() > 0) {
                    strToken = ObjectUtils.convertStringToNString(strToken.trim(), 1024, true);
                } else {
                    strToken = ObjectUtils.convertStringToNString("", 1024, true);
                }
                purchaseList.append(strToken);
            }

            // getBytes uses the platform default charset, so any non-ASCII field makes the byte
            // count handed to sendPacket exceed the character count.
            byte[] byteData = purchaseList.toString().getBytes();
            // With a null wizard the text is built but not sent, and the method still returns
            // true.
            if (aIAPWizard != null) {
                aIAPWizard.sendPacket("PIBOGPAY", 10, byteData, byteData.length, 0, 0);
            }

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Produces the same layout as requestPurchaseDataList, but reads each Purchase's original JSON
     * and takes the developer payload from the BillingManager instead of from the purchase.
     */
    public boolean requestPurchaseDataListV3(piAxisWizard aIAPWizard) {
        StringBuffer purchaseList = new StringBuffer();
        try {
            requestInAppPurchaseList();
            // A null BillingManager leaves purchases null; treating that as empty makes the method
            // return false.
            if (purchases == null) {
                purchases = new ArrayList<Purchase>();
            }
            int purchaseCount = purchases.size();
            if (purchaseCount == 0) {
                return false;
            }

            purchaseList.append(String.format("%04d", purchaseCount));
            for (int i = 0; i < purchases.size(); ++i) {
                Purchase purchase = purchases.get(i);
                JSONObject json = new JSONObject(purchase.getOriginalJson());
                // the purchase token is kept out of the log
                JSONObject logJson = new JSONObject(json.toString());
                logJson.remove("purchaseToken");
                LogUtils.d("Billing", "requestPurchaseDataListV3 pJSONObject: " + logJson.toString());

                // Google purchase state 0/1/2 is sent as 1/2/3
                String strPurchaseState = json.getString("purchaseState");
                if (strPurchaseState.equals("0")) {
                    strPurchaseState = "1";
                } else if (strPurchaseState.equals("1")) {
                    strPurchaseState = "2";
                } else if (strPurchaseState.equals("2")) {
                    strPurchaseState = "3";
                }
                LogUtils.d("Billing", "requestPurchaseDataListV3 strPurchaseState: " + strPurchaseState);

                if (strPurchaseState != null && strPurchaseState.trim().length() > 0) {
                    strPurchaseState = ObjectUtils.convertStringToNString(strPurchaseState.trim(), 1, true);
                } else {
                    strPurchaseState = ObjectUtils.convertStringToNString("", 1, true);
                }
                purchaseList.append(strPurchaseState);


                // One BillingManager payload is read for every purchase, so all records share its
                // order number; without a BillingManager the field is blank.
                String strDeveloperPayLoad = "";
                if (mainInterface.getListener().getBillingManager() != null) {
                    strDeveloperPayLoad = mainInterface.getListener().getBillingManager().getDeveloperPayload();
                }
                LogUtils.d("Billing", "requestPurchaseDataListV3 strDeveloperPayLoad: " + strDeveloperPayLoad);
                if (strDeveloperPayLoad != null && strDeveloperPayLoad.trim().length() > 0) {
                    String[] items = strDeveloperPayLoad.split("_");
                    if (items != null && items.length > 0) {
                        String strOrderNumber = items[0];
                        if (strOrderNumber != null && strOrderNumber.trim().length() > 0) {
                            purchaseList.append(ObjectUtils.convertStringToNString(strOrderNumber.trim(), 9, true));
                        } else {
                            purchaseList.append(ObjectUtils.convertStringToNString("", 9, true));
                        }
                        LogUtils.d("Billing", "requestPurchaseDataListV3 strOrderNumber: " + strOrderNumber);
                    } else {
                        purchaseList.append(ObjectUtils.convertStringToNString("", 9, true));
                    }
                } else {
                    purchaseList.append(ObjectUtils.convertStringToNString("", 9, true));
                }

                String strProductId = json.getString("productId");
                if (strProductId != null && strProductId.trim().length() > 0) {
                    purchaseList.append(ObjectUtils.convertStringToNString(strProductId.trim(), 16, true));
                } else {
                    purchaseList.append(ObjectUtils.convertStringToNString("", 16, true));
                }
                LogUtils.d("Billing", "requestPurchaseDataListV3 strProductId: " + strProductId);

                String strOrderId = null;
                if (json.has("orderId"))
                    strOrderId = json.getString("orderId");

                if (strOrderId != null && strOrderId.trim().length() > 0) {
                    purchaseList.append(ObjectUtils.convertStringToNString(strOrderId.trim(), 37, true));
                } else {
                    purchaseList.append(ObjectUtils.convertStringToNString("", 37, true));
                }
                LogUtils.d("Billing", "requestPurchaseDataListV3 strOrderId: " + strOrderId);

                SimpleDateFormat format = new SimpleDateFormat("yyMMddHHmmss");
                String strPurchaseTime = format.format(new Date(Long.parseLong(json.getString("purchaseTime"))));
                if (strPurchaseTime != null && strPurchaseTime.trim().length() > 0) {
                    purchaseList.append(ObjectUtils.convertStringToNString(strPurchaseTime.trim(), 12, true));
                } else {
                    purchaseList.append(ObjectUtils.convertStringToNString("", 12, true));
                }
                LogUtils.d("Billing", "requestPurchaseDataListV3 strPurchaseTime: " + strPurchaseTime);

                String strToken = json.getString("purchaseToken");
                if (strToken != null && strToken.trim().length() > 0) {
                    purchaseList.append(ObjectUtils.convertStringToNString(strToken.trim(), 1024, true));
                } else {
                    purchaseList.append(ObjectUtils.convertStringToNString("", 1024, true));
                }
                LogUtils.d("Billing", "requestPurchaseDataListV3 strToken length: " + (strToken != null ? strToken.length() : 0));
            }

            byte[] byteData = purchaseList.toString().getBytes();
            if (aIAPWizard != null) {
                aIAPWizard.sendPacket("PIBOGPAY", 10, byteData, byteData.length, 0, 0);
            }

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // As in the JSON-list method, a JSONException prints the trace, sends nothing and still
        // returns true.
        return true;
    }

    /**
     * Packs a six-slot AxisEvents.evArgs, leaving slot 0 empty and filling slots 1 to 5 with the
     * code, block id, data, data length and option. It passes the message straight to the form
     * interface's OnMessage instead of posting it to a Handler. aData must be non-null because its
     * length is read.
     */
    public void requestTR(int aTRCode, String aBlockID, byte[] aData, int aOption) {
        Message message = new Message();
        message.what = 134;
        AxisEvents.evArgs ev = new AxisEvents.evArgs();
        ev.m_countObj = 6;
        ev.m_obj = new Object[ev.m_countObj];
        ev.m_obj[1] = aTRCode;
        ev.m_obj[2] = aBlockID;
        ev.m_obj[3] = aData;
        ev.m_obj[4] = aData.length;
        ev.m_obj[5] = aOption;
        message.obj = (Object) ev;

        formInterface.m_FormInterface.OnMessage(message);
    }

}
