/*
 * Calls MainActivity's jobs through its MainController.MainListener once the started app is at
 * home, and checks what reaches Android, the stub server or the stored settings. Store takes the
 * place of the BillingClient inside a BillingManager, so voucher purchases run without Play, and
 * Sounds stands in for the media provider's notification sounds. Jobs behind a confirmation dialog
 * go on only after the test clicks the latest alert dialog's button and idles the main looper.
 * tearDown puts the static PurchaseDataSender.USE_BILLING_LIB_3 back to true, since one test turns
 * it off, and then stops the run.
 */
package kr.co.cyvero.tradingroom.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.speech.RecognizerIntent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.billing.BillingManager;
import app.billing.sync.PurchaseDataSender;
import app.prefs.SettingKeys;

/** MainActivity's jobs for forms and views (MainController.MainListener), from the started app. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    private static final long LIMIT = 20000;
    private StartRun run;

    @Before
    public void setUp() throws Exception {
        run = new StartRun();
    }

    @After
    public void tearDown() {
        // A static switch: restoring it here keeps one test's legacy path out of the tests after
        // it.
        PurchaseDataSender.USE_BILLING_LIB_3 = true;
        run.stop();
    }

    /**
     * Runs StartRun's reachHome and returns the listener through which forms call the activity's
     * jobs.
     */
    private MainController.MainListener home() throws Exception {
        run.reachHome(LIMIT);
        return MainActivity.getMainInterface().getListener();
    }

    /**
     * Clicks a button of the latest alert dialog, then idles the main looper so the work the click
     * posted runs before the test checks its result.
     */
    private static void click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Plays the Play store in tests only: every SKU is found, a purchase gets the answer set here
     * (paid by default) and is owned until consumed.
     */
    static final class Store extends BillingClient {
        /**
         * The BillingManager itself, which receives the purchase updates a real client would send
         * it.
         */
        final PurchasesUpdatedListener listener;
        /**
         * Purchases bought and not yet consumed; queryPurchases returns a copy of this list.
         */
        final List<Purchase> owned = new ArrayList<>();
        /**
         * Purchase tokens in the order they were consumed; tests poll this list.
         */
        final List<String> consumed = new ArrayList<>();
        /**
         * The response code that launchBillingFlow reports; only OK adds a purchase.
         */
        int answer = BillingResponseCode.OK;
        /**
         * The SKU from the last details query; launchBillingFlow builds its order id, product and
         * token from it, so a query must come before the flow.
         */
        String sku;

        Store(BillingManager manager) throws ReflectiveOperationException {
            listener = manager;
            // Writes itself into the manager's private billingClient field, so every later billing
            // call of the manager reaches this Store.
            java.lang.reflect.Field f = BillingManager.class.getDeclaredField("billingClient");
            f.setAccessible(true);
            f.set(manager, this);
        }

        static BillingResult result(int code) {
            return BillingResult.newBuilder().setResponseCode(code).build();
        }

        @Override public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
            // Only the first SKU asked for is answered, as an inapp product priced 1000.
            sku = params.getSkusList().get(0);
            try {
                l.onSkuDetailsResponse(result(0), Collections.singletonList(
                        new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"inapp\",\"price\":\"1000\"}")));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            if (answer == BillingResponseCode.OK) {
                try {
                    // Order id GPA.0001-<sku> and token token-<sku>; for voucher30 these are
                    // GPA.0001-voucher30 and token-voucher30, which the tests look up.
                    owned.add(new Purchase("{\"orderId\":\"GPA.0001-" + sku + "\",\"productId\":\"" + sku + "\",\"purchaseTime\":1767225600000,"
                            + "\"purchaseState\":0,\"purchaseToken\":\"token-" + sku + "\"}", "signature"));
                } catch (org.json.JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            // The purchases are passed only with OK, and a failure or cancel gets null; the launch
            // itself always reports code 0.
            listener.onPurchasesUpdated(result(answer), answer == BillingResponseCode.OK ? owned : null);
            return result(0);
        }

        @Override public Purchase.PurchasesResult queryPurchases(String type) {
            return new Purchase.PurchasesResult(result(0), new ArrayList<>(owned));
        }

        @Override public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
            consumed.add(params.getPurchaseToken());
            // Consuming drops the owned purchase with that token, so queryPurchases no longer
            // returns it.
            owned.removeIf(p -> p.getPurchaseToken().equals(params.getPurchaseToken()));
            l.onConsumeResponse(result(0), params.getPurchaseToken());
        }

        /**
         * Always ready and connected, with setup finishing at once, so the manager never waits for
         * a connection.
         */
        @Override public boolean isReady() { return true; }
        @Override public int getConnectionState() { return ConnectionState.CONNECTED; }
        @Override public void startConnection(BillingClientStateListener l) { l.onBillingSetupFinished(result(0)); }
        @Override public void endConnection() { }
        @Override public BillingResult isFeatureSupported(String feature) { return result(0); }
        /**
         * Acknowledgement and the history and async purchase queries never call back.
         */
        @Override public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) { }
        @Override public void launchPriceChangeConfirmationFlow(Activity a, PriceChangeFlowParams p, PriceChangeConfirmationListener l) { }
        @Override public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) { }
        @Override public void queryPurchasesAsync(String type, PurchasesResponseListener l) { }
    }

    private String sentPurchases() {
        byte[] body = run.server.state().lastRequest("PIBOGPAY");
        // US-ASCII, since the checks read fixed-width fields by character offset.
        return body == null ? null : new String(body, StandardCharsets.US_ASCII);
    }

    @Test
    public void paidVoucherIsSentToTheServerAndConsumed() throws Exception {
        MainController.MainListener app = home();
        Store store = new Store(app.getBillingManager());
        app.buyingVoucher("812_order", "voucher30");
        assertTrue(StartRun.runUntil(() -> store.consumed.contains("token-voucher30"), LIMIT));
        String sent = sentPurchases();
        // The first 14 chars, trimmed, hold 0001, then 1, then the order number 812 taken from
        // 812_order; chars 14 to 30 hold the SKU.
        assertEquals("0001" + "1" + "812", sent.substring(0, 14).trim());
        assertEquals("voucher30", sent.substring(14, 30).trim());
        // The stub server records the purchase under its order id, for the user of the known key.
        assertEquals("voucher30", run.server.state().user(StartRun.KNOWN_KEY).purchases.get("GPA.0001-voucher30"));
    }

    @Test
    public void legacyPathConsumesWhatTheServerTook() throws Exception {
        PurchaseDataSender.USE_BILLING_LIB_3 = false;
        MainController.MainListener app = home();
        // The legacy path goes through the BillingManager held in the voucher billing's
        // billingManager field, not the one from getBillingManager.
        Store store = new Store((BillingManager) StartRun.field(app.getVoucherBilling(), "billingManager"));
        app.buyingVoucher("901_order", "voucher90");
        assertTrue(StartRun.runUntil(() -> store.consumed.contains("token-voucher90"), LIMIT));
        // On this path the order number 901 sits at chars 5 to 14.
        assertEquals("901", sentPurchases().substring(5, 14).trim());
    }

    @Test
    public void withoutAStoreNothingIsPaid() throws Exception {
        MainController.MainListener app = home();
        // The one-argument buyingVoucher, with no Store in place.
        app.buyingVoucher("voucher30");
        // The condition never holds, so this waits out the full 1500; then nothing has been sent
        // and the user has no voucher days.
        StartRun.runUntil(() -> false, 1500);
        assertNull(sentPurchases());
        assertEquals(0, run.server.state().user(StartRun.KNOWN_KEY).voucherDays);
    }

    @Test
    public void failedPurchaseSaysWhyAndACancelSaysNothing() throws Exception {
        MainController.MainListener app = home();
        Store store = new Store(app.getBillingManager());
        // ITEM_ALREADY_OWNED produces a toast that gives the reason.
        store.answer = BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED;
        app.buyingVoucher("812_order", "voucher30");
        assertTrue(StartRun.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, LIMIT));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("이미 소유"));
        store.answer = BillingClient.BillingResponseCode.USER_CANCELED;
        app.buyingVoucher("812_order", "voucher30");
        StartRun.runUntil(() -> false, 500);
        // Still one toast: the cancel added none, and neither attempt sent anything.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(sentPurchases());
    }

    @Test
    public void orderLinkOpensTheInstalledAppAndTellsTheServer() throws Exception {
        MainController.MainListener app = home();
        PackageInfo creon = new PackageInfo();
        creon.packageName = "com.daishin.creon";
        shadowOf(run.activity().getPackageManager()).installPackage(creon);
        // Order push data: the code, the view and the tab the link opens.
        app.setPushData("ORDER_CODE", "005930");
        app.setPushData("ORDER_VIEW", "1");
        app.setPushData("ORDER_VIEW_TAB", "4001");
        // An installed order app makes onPackageCheck true; onPackageRun without confirmation
        // opens its link at once and reports the order to the server.
        assertTrue(app.onPackageCheck("com.daishin.creon"));
        app.onPackageRun("com.daishin.creon", null, false);

        Intent opened = shadowOf(run.activity()).getNextStartedActivity();
        // The link takes its submenu from ORDER_VIEW_TAB and carries the code with its stock name;
        // the next test shows that a code missing from the stock list gets an empty name.
        assertEquals("creonmainapp://com.daishin.creon?menu=104&submenu=4001&code=005930&name=삼성전자", opened.getDataString());
        assertTrue(StartRun.runUntil(() -> !run.server.state().orders().isEmpty(), LIMIT));
        stubserver.ServerState.Order order = run.server.state().orders().get(0);
        // The order the server recorded, checked as one joined string of broker, code, screen and
        // device key.
        assertEquals("6|005930|2|" + StartRun.KNOWN_KEY, order.broker + "|" + order.code + "|" + order.screen + "|" + order.deviceKey);
        // ORDER_CODE is emptied once the link has opened.
        assertEquals("", app.getPushData("ORDER_CODE"));
    }

    @Test
    public void confirmedOrderLinkForACodeNotInTheListOpensWithoutAName() throws Exception {
        MainController.MainListener app = home();
        PackageInfo hmsec = new PackageInfo();
        hmsec.packageName = "com.hmsec.mobile";
        shadowOf(run.activity().getPackageManager()).installPackage(hmsec);
        // The trailing space is dropped from the code in the link.
        app.setPushData("ORDER_CODE", "999999 ");
        // With a message and confirm set to true, a dialog comes first, and the link opens only on
        // its positive button.
        app.onPackageRun("com.hmsec.mobile", "주문 화면으로 이동합니다.", true);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("thehmoblie://hmsec?code=999999&name=&menu=1200", shadowOf(run.activity()).getNextStartedActivity().getDataString());
    }

    @Test
    public void orderLinkToAMissingAppOpensItsInstallPageAfterConfirming() throws Exception {
        MainController.MainListener app = home();
        // The package is not installed: nothing starts until the dialog is confirmed, and then the
        // order app's store page opens.
        assertFalse(app.onPackageCheck("kr.co.cyvero.StockWinShinhan"));
        app.onPackageRun("kr.co.cyvero.StockWinShinhan", "주문 앱을 설치하시겠습니까?", true);
        assertNull(shadowOf(run.activity()).getNextStartedActivity());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=com.shinhaninvest.nsmts",
                shadowOf(run.activity()).getNextStartedActivity().getDataString());
    }

    @Test
    public void voiceSearchAsksForTheMicrophoneThenFillsTheSearchAndListsTheStock() throws Exception {
        home();
        // the home screen's interest list has loaded the groups
        java.lang.reflect.Field groups = axis.custom.InterestView.class.getDeclaredField("GROUP_INFO");
        groups.setAccessible(true);
        assertTrue(StartRun.runUntil(() -> { try { return groups.get(null) != null; } catch (IllegalAccessException e) { return false; } }, LIMIT));
        Activity activity = run.activity();
        // The float places the tap across the object's width; 1.5/4 lands in the middle of the
        // second of tabGubn's four quarters.
        StartRun.tap(run.wizard().getForm(MainActivity.getFrame().getMenuKey()).getObject("btCurrent"), 0.5f);
        assertTrue(StartRun.runUntil(() -> StartRun.screen() == 300, LIMIT));
        StartRun.tap(run.form("TR030000").getObject("btSearch"), 0.5f);
        axis.core.view.axForm search = run.form("TR040005");
        StartRun.tap(search.getObject("tabGubn"), 1.5f / 4);
        // without the microphone 음성 asks for it, and a denial says why
        StartRun.tap(search.getObject("btVoice"), 0.5f);
        // The microphone request code; the test answers it by hand with a denial.
        assertEquals(1002, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1002, new String[] {android.Manifest.permission.RECORD_AUDIO},
                new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});
        assertTrue(StartRun.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, LIMIT));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("마이크"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        StartRun.tap(search.getObject("btVoice"), 0.5f);
        // With the permission held, 음성 starts the speech recognizer for a result.
        Intent speech = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        ArrayList<String> heard = new ArrayList<>(Collections.singletonList("하이 닉스"));
        // The recognizer's answer comes back as EXTRA_RESULTS; the search then fills
        // etSearchedText with the matching stock's name and lists a single row whose first column
        // is its code.
        shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        assertEquals("SK하이닉스", ((axis.form.define.AxisForm) search.getObject("etSearchedText")).getData());
        axis.form.define.AxisForm list = (axis.form.define.AxisForm) search.getObject("gxSearchedList");
        assertEquals(1, list.getRowCount());
        assertEquals("000660", list.getItemData(0, 0));
    }

    /** The device's notification sounds, in the media provider (internal storage: two sounds). */
    public static final class Sounds extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] columns, String where, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns);
            // Only internal-storage URIs get the two rows; any other URI gets an empty cursor.
            String[][] sounds = uri.toString().contains("internal") ? new String[][] {{"1", "Bell"}, {"2", "Chime"}} : new String[0][];
            for (String[] sound : sounds) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++)
                    row[i] = columns[i].equals("_id") ? sound[0] : sound[1];
                cursor.addRow(row);
            }
            return cursor;
        }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String where, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void notificationSoundsAreListedAndTheChosenOnePlays() throws Exception {
        org.robolectric.Robolectric.setupContentProvider(Sounds.class, "media");
        MainController.MainListener app = home();
        // The titles in provider order, joined by newlines.
        assertEquals("Bell\nChime", app.getAudioList());
        android.net.Uri chime = android.net.Uri.parse("content://media/internal/audio/media/2");
        // Robolectric's MediaPlayer can prepare a data source only if media info has been added
        // for it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(run.activity(), chime), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Plays the sound with id 2, whose URI is the chime URI above.
        app.onAudioPlay(2);
        android.media.MediaPlayer player = (android.media.MediaPlayer) StartRun.field(run.activity(), "mediaPlayer");
        assertEquals(DataSource.toDataSource(run.activity(), chime), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
    }

    @Test
    public void radioPlaysAfterTheDataWarningAndStops() throws Exception {
        MainController.MainListener app = home();
        String url = "http://127.0.0.1/radio";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Asking to play first shows the data warning, and the radio state stays false until its
        // positive button is clicked.
        app.onRadioPlay(true, url);
        assertFalse(app.getRadioState());
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(app.getRadioState());
        // The radio player is the radio field of MainActivity.getExternal().
        assertTrue(((android.media.MediaPlayer) StartRun.field(MainActivity.getExternal(), "radio")).isPlaying());
        app.onRadioPlay(false, url);
        assertFalse(app.getRadioState());
    }

    @Test
    public void videoOpensItsPlayerAfterTheDataWarning() throws Exception {
        MainController.MainListener app = home();
        app.showLandViedoView(" http://127.0.0.1/news.mp4 ", "http://127.0.0.1/news.png", false, true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        click(DialogInterface.BUTTON_POSITIVE);
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://127.0.0.1/news.mp4", video.getDataString());
        assertEquals("video/*", video.getType());
    }

    @Test
    public void termsPdfUrlDialAndToastReachTheirViewers() throws Exception {
        MainController.MainListener app = home();
        app.showPdfFile("AccessTerms2.pdf");
        // The pdf opens from a file path, and its first five bytes must be the PDF header.
        Intent pdf = shadowOf(run.activity()).getNextStartedActivity();
        assertEquals("application/pdf", pdf.getType());
        byte[] head = new byte[5];
        try (java.io.FileInputStream in = new java.io.FileInputStream(pdf.getData().getPath())) {
            assertEquals(5, in.read(head));
        }
        assertEquals("%PDF-", new String(head, StandardCharsets.US_ASCII));

        app.loadUrl("https://example.com/notice");
        assertEquals("https://example.com/notice", shadowOf(run.activity()).getNextStartedActivity().getDataString());
        app.showDial("0212345678");
        Intent dial = shadowOf(run.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:0212345678", dial.getAction() + " " + dial.getDataString());
        app.makeToast("저장되었습니다.");
        // The toast is posted to the main looper, so the looper is idled before the toast is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("저장되었습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceValuesAndSavedSettings() throws Exception {
        // The line number with the +82 prefix comes back with a leading 0 instead: +821012345678
        // becomes 01012345678.
        shadowOf((android.telephony.TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.TELEPHONY_SERVICE)).setLine1Number("+821012345678");
        MainController.MainListener app = home();
        MainActivity activity = run.activity();
        assertEquals("01012345678", app.getPhoneNumber());
        assertEquals("01012345678", activity.getDevice(65));
        assertEquals(StartRun.KNOWN_KEY, activity.getUserInfo(81, 130, null));
        // A saved value reads back in place of the given default.
        app.setIntSaveData("VIEW_TYPE", "2");
        assertEquals("2", app.getIntLoadData("VIEW_TYPE", "0"));
        app.setPushData("ORDER_PRICE", "71000");
        assertEquals("71000", app.getPushData("ORDER_PRICE"));
    }

    @Test
    public void screenAlwaysOnBatteryExemptionAndOrientation() throws Exception {
        MainController.MainListener app = home();
        MainActivity activity = run.activity();
        int keepOn = android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        SettingKeys.setValue(activity, "SETTING", "SETTING_ALWAYS_ON", "N");
        app.onSettingAlwaysOn();
        // With SETTING_ALWAYS_ON set to N, the keep-screen-on flag is cleared; with Y it is set.
        assertEquals(0, activity.getWindow().getAttributes().flags & keepOn);
        SettingKeys.setValue(activity, "SETTING", "SETTING_ALWAYS_ON", "Y");
        app.onSettingAlwaysOn();
        assertEquals(keepOn, activity.getWindow().getAttributes().flags & keepOn);

        // Under Robolectric the app is not exempt, so the job asks with
        // ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS for this package.
        assertTrue(app.isBatteryOptimization());
        app.setIgnorePowerOptimization();
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS + " package:kr.co.cyvero.tradingroom",
                ask.getAction() + " " + ask.getDataString());

        android.os.Message landscape = new android.os.Message();
        // arg1 set to 1 asks for landscape.
        landscape.arg1 = 1;
        app.setOrientation(landscape);
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void alarmOffAsksToTurnItOnInTheSettings() throws Exception {
        MainController.MainListener app = home();
        // With ALRAM_RECV set to N, the dialog's positive button leads to screen 1600.
        SettingKeys.setValue(RuntimeEnvironment.getApplication(), "ALRAM", "ALRAM_RECV", "N");
        app.showAlarmRecvView();
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(StartRun.runUntil(() -> StartRun.screen() == 1600, LIMIT));
    }

    @Test
    public void dropOutDeletesTheKeySoTheNextStartShowsTheTerms() throws Exception {
        MainController.MainListener app = home();
        // onDropOut asks first; confirming deletes the key and finishes the app, so the next
        // launch stops at the terms screen, screen 1.
        app.onDropOut();
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(run.activity().isFinishing());
        assertEquals("", DeviceUuidStore.readUUIDFile(RuntimeEnvironment.getApplication()));
        run.controller.pause().stop().destroy();
        run.launch(null);
        assertTrue(StartRun.runUntil(() -> StartRun.screen() == 1, LIMIT));
    }
}
