package kr.co.cyvero.tradingroom.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import axis.anytime.piAxisAnyTime;
import axis.core.define.piAxisWizard;
import axis.services.login.axLogin;

import app.session.model.CodeInfo;
import app.view.ViewManager;
import app.billing.sync.ConnectManager;
import app.session.url.UrlInfoReader;
import kr.co.cyvero.tradingroom.external.ExternalBridge;

@SuppressLint({"UseSparseArrays","NewApi"})
public class MainActivity extends Activity implements piAxisWizard.OnWizardEventListener,MainController.MainListener, ViewManager.ViewService ,ConnectManager.ConnectCallback,ExternalBridge.Callback,piAxisAnyTime.OnAnyTimeEventListener{

	// package whose install page is opened when the order app is missing
	private String lastScreen;

	// Opens the order screen of another trading app for the order held in push data (ORDER_CODE,
	// ORDER_VIEW, ORDER_VIEW_TAB, ORDER_PRICE). If onPackageCheck rejects packName, the app's
	// install page is opened instead. With _isDialog set, nothing happens until the user confirms
	// the alert.
	@Override
	public void onPackageRun(String packName, String Message, boolean _isDialog)
	{
		if(onPackageCheck(packName))
		{
			if(_isDialog)
			{
				// The anonymous click listener can only capture a final local, so packName is
				// copied here. The branch is chosen when the button is pressed, not when the
				// dialog is built.
				final String finalPack = packName;
				new AlertDialog.Builder(this)
						.setTitle("알림")
						.setMessage(Message)
						.setPositiveButton("확인", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// From here each package has its own deep-link URI. All branches
								// read the same push-data keys, and the push data is cleared at
								// the end whatever the launch outcome.
								dialog.dismiss();
								Intent i = null;
								Uri u = null;

								if(finalPack.equals("com.miraeasset.MStockPlus"))
								{
									String itemcode = getPushData("ORDER_CODE");
									String screen = getPushData("ORDER_VIEW");
									String tab = getPushData("ORDER_VIEW_TAB");
									// Screen, item code and tab are always sent, even when empty,
									// so an empty field becomes an empty query value rather than a
									// missing key.
									u = Uri.parse(String.format("mstock://?SCREEN_NO=%s&ITEM_CODE=%s&TAB_INDEX=%s", screen.trim(), itemcode.trim(), tab.trim()));
									i = new Intent(Intent.ACTION_VIEW, u);
									// ActivityNotFoundException is caught before Exception so a
									// missing target app gets the install message rather than the
									// generic error.
									try {
										startActivity(i);
									}catch (ActivityNotFoundException b)
									{
										Toast.makeText(getContext(), "[미래에셋대우] 미래에셋대우 New M-Stock 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
									}catch (Exception e)
									{
										Toast.makeText(getContext(), "[미래에셋대우] 주문 연동 오류 입니다  ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
									}


								}
								else if(finalPack.equals("com.linkzen.app"))
								{
									String itemcode = getPushData("ORDER_CODE");
									String screen = getPushData("ORDER_VIEW");
									String tab =	getPushData("ORDER_VIEW_TAB");

									String uriString = String.format("kiwoomheros://kiwoomheroshost");
									// An empty screen sends only the bare host, with no item code.
									// The tab argument is passed to format but the pattern has no
									// slot for it.
									if(!screen.trim().isEmpty())
										uriString = String.format("kiwoomheros://kiwoomheroshost?menu=%s&code=%s&from=jusikc",screen.trim(),itemcode.trim(),tab.trim());
									u = Uri.parse(uriString);
									i = new Intent(Intent.ACTION_VIEW, u);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
									i.addCategory(Intent.CATEGORY_DEFAULT);
									// BROWSABLE limits resolution to activities that accept links
									// from a browser, alongside DEFAULT.
									i.addCategory(Intent.CATEGORY_BROWSABLE);

									try {
										startActivity(i);
									}catch (ActivityNotFoundException b)
									{
										Toast.makeText(getContext(), "[키움증권] 영웅문 S 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
									}catch (Exception e)
									{
										Toast.makeText(getContext(), "[키움증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
									}
								}else if(finalPack.equals("com.daishin.creon")){
									String itemcode = getPushData("ORDER_CODE");
									String screen = getPushData("ORDER_VIEW");
									String tab = getPushData("ORDER_VIEW_TAB");
									String itemname = "";

									// The item name is looked up only for a non-empty code, so an
									// empty code leaves the name empty instead of querying
									// getCodeInfo with "".
									if(!itemcode.trim().isEmpty())
									{
										CodeInfo cInfo = getCodeInfo(8,itemcode.trim());
										itemname = cInfo.strCodeName;
									}

									String uriString = String.format("creonmainapp://com.daishin.creon");
									// Without a screen value the URI carries no menu, code or
									// name. Here the tab, not the screen, fills submenu.
									if(!screen.trim().isEmpty())
										uriString = String.format("creonmainapp://com.daishin.creon?menu=104&submenu=%s&code=%s&name=%s", tab.trim(), itemcode.trim(),itemname.trim());
									u = Uri.parse(uriString);

									i = new Intent(Intent.ACTION_VIEW, u);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
									i.addCategory(Intent.CATEGORY_DEFAULT);

									try {
										startActivity(i);
									}catch (ActivityNotFoundException b)
									{
										Toast.makeText(getContext(), "[대신증권] 대신 증권 크레온 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
									}catch (Exception e)
									{
										Toast.makeText(getContext(), "[대신증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
									}

								}else if(finalPack.equals("com.hanasec.stock")){
									String itemcode = getPushData("ORDER_CODE");
									String screen = getPushData("ORDER_VIEW");
									String tab = getPushData("ORDER_VIEW_TAB");

									String uriString = String.format("hanaoneqpro://openScreen");
									if(!screen.trim().isEmpty())
										uriString = String.format("hanaoneqpro://openScreen?screenNumber=%s&openData=FROMHANKYUNG;%s;%s",screen.trim(),itemcode.trim(),tab.trim());
									u = Uri.parse(uriString);
									i = new Intent(Intent.ACTION_VIEW, u);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

									try {
										startActivity(i);
									}catch (ActivityNotFoundException b)
									{
										Toast.makeText(getContext(), "[하나금융투자] 하나원큐프로 MTS 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
									}catch (Exception e)
									{
										Toast.makeText(getContext(), "[하나금융투자] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
									}

								}else if(finalPack.equals("com.ebest.mine")){
									String itemcode = getPushData("ORDER_CODE");
									String screen = getPushData("ORDER_VIEW");
									String tab = getPushData("ORDER_VIEW_TAB");
									// The three values are joined with no separator, e.g. screen
									// "0101", tab "1", code "005930" gives scrno=01011005930.
									// Field widths must stay fixed for the receiver to split them.
									String uriString = String.format("ebest://com.ebest.mine?scrno=%s%s%s",screen.trim(),tab.trim(),itemcode.trim());
									u = Uri.parse(uriString);
									i = new Intent(Intent.ACTION_VIEW, u);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

									try {
										startActivity(i);
									}catch (ActivityNotFoundException b)
									{
										Toast.makeText(getContext(), "[이베스트] 이베스트 모바일 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
									}catch (Exception e)
									{
										Toast.makeText(getContext(), "[이베스트] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
									}

								}else if(finalPack.equals("com.yuanta.tradarm")){
									String itemcode = getPushData("ORDER_CODE");
									String screen = getPushData("ORDER_VIEW");
									String tab = getPushData("ORDER_VIEW_TAB");

									String uriString = String.format("yuanta://tradarm");
									if(!screen.trim().isEmpty())
										uriString = String.format("yuanta://tradarm?menu=%s&code=%s",screen.trim(),itemcode.trim());
									// This branch starts the package's launch intent with the URI
									// set as data. The package, not URI resolution, picks the
									// activity, and the URI only carries the menu and code.
									i = getPackageManager().getLaunchIntentForPackage("com.yuanta.tradarm");
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
									i.setData(Uri.parse(uriString));

									try {
										startActivity(i);
									}catch (ActivityNotFoundException b)
									{
										Toast.makeText(getContext(), "[유안타증권] 유안타 증권 티레이터 M 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
									}catch (Exception e)
									{
										Toast.makeText(getContext(), "[유안타증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
									}
								} else if(finalPack.equals("com.wooriwm.txsmart")){
									String itemcode = getPushData("ORDER_CODE");
									String screen = getPushData("ORDER_VIEW");
									String tab = getPushData("ORDER_VIEW_TAB");
									String uriString = String.format("txsmart://txrun/");
									if(!screen.trim().isEmpty())
										uriString = String.format("txsmart://txrun/openscreen?scrno="+tab.trim()+"&opendata="+screen.trim()+"^"+itemcode.trim());
									u = Uri.parse(uriString);
									i = new Intent(Intent.ACTION_VIEW, u);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

									try {
										startActivity(i);
									}catch (ActivityNotFoundException b)
									{
										Toast.makeText(getContext(), "[NH투자증권] NH투자증권 나무 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
									}catch (Exception e)
									{
										Toast.makeText(getContext(), "[NH투자증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
									}
								}else if(finalPack.equals("com.eugenefn.smartchampion2")){
									String itemcode = getPushData("ORDER_CODE");
									String screen = getPushData("ORDER_VIEW");
									// The open screen is fixed. Only the code and screen vary,
									// joined with '^'.
									String uriString = String.format("com.eugenefn.smartchampion2://eugenesmartchampion2?openscreen=0201opendata="+itemcode.trim()+"^"+screen.trim());
									u = Uri.parse(uriString);
									i = new Intent(Intent.ACTION_VIEW, u);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

									try {
										startActivity(i);
									}catch (ActivityNotFoundException b)
									{
										Toast.makeText(getContext(), "[유진투자증권] 유진투자증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
									}catch (Exception e)
									{
										Toast.makeText(getContext(), "[유진투자증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
									}
								}else if(finalPack.equals("com.samsungpop.android.mpop")){
									String itemcode = getPushData("ORDER_CODE");
									String screen = getPushData("ORDER_VIEW");
									String uriString = String.format("mpopapp://S/9998/");
									// Without a code the fixed path is opened. With one, screen
									// "1" sends the plain code, and any other screen appends "^1",
									// e.g. code "005930", screen "2" gives .../1149/005930^1.
									if(!itemcode.trim().isEmpty())
									{
										if(screen.trim().equals("1"))
										{
											uriString = String.format("mpopapp://S/1149/"+itemcode.trim());
										}else
										{
											uriString = String.format("mpopapp://S/1149/"+itemcode.trim()+"^1");
										}
									}
									u = Uri.parse(uriString);
									i = new Intent(Intent.ACTION_VIEW, u);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

									try {
										startActivity(i);
									}catch (ActivityNotFoundException b)
									{
										Toast.makeText(getContext(), "[삼성증권] 삼성증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
									}catch (Exception e)
									{
										Toast.makeText(getContext(), "[삼성증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
									}

								}else if(finalPack.equals("com.truefriend.neosmarta")){
									String itemcode = getPushData("ORDER_CODE");
									String screen = getPushData("ORDER_VIEW");
									// An empty screen defaults to "0" so the ^SEP2^-separated
									// openData always ends in a value, e.g. code "005930" gives
									// STOCK_ORDER^SEP2^005930^SEP2^0.
									if(screen.trim().isEmpty())
									{
										screen = "0";
									}
									String uriString = String.format("eFriendNeoSmarta://content?menuNum=0806&openData=STOCK_ORDER^SEP2^%s^SEP2^%s",itemcode,screen);
									u = Uri.parse(uriString);
									i = new Intent(Intent.ACTION_VIEW, u);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
									try {
										startActivity(i);
									}catch (ActivityNotFoundException b)
									{
										Toast.makeText(getContext(), "[한국투자증권] 한국투자증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
									}catch (Exception e)
									{
										Toast.makeText(getContext(), "[한국투자증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
									}
								}else if(finalPack.equals("com.sks.android.neojoopasoo")){
									String itemcode = getPushData("ORDER_CODE");
									String uriString = String.format("joopasoo://jump?pagename=curprice&code=" + itemcode.trim());
									u = Uri.parse(uriString);
									i = new Intent(Intent.ACTION_VIEW, u);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
									try {
										startActivity(i);
									}catch (ActivityNotFoundException b)
									{
										Toast.makeText(getContext(), "[sk증권] sk증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
									}catch (Exception e)
									{
										Toast.makeText(getContext(), "[sk증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
									}
								}else if(finalPack.equals("kr.co.cyvero.StockWinShinhan")){
									String itemcode = getPushData("ORDER_CODE");

									String screenno = getPushData("ORDER_VIEW_TAB");
									// Only an exact "2" is remapped to tab index 0. The check runs
									// before trim, so " 2" passes through unchanged.
									if(screenno.equals("2"))
									{
										screenno = "0";
									}
									String uriString = String.format("newshinhanialpha://action?mw=&sno=5006&tabidx=%s&param=scode^%s",screenno.trim(),itemcode.trim());
									u = Uri.parse(uriString);
									i = new Intent(Intent.ACTION_VIEW, u);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
									try {
										startActivity(i);
									}catch (ActivityNotFoundException b)
									{
										Toast.makeText(getContext(), "[신한증권] 신한i 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
									}catch (Exception e)
									{
										Toast.makeText(getContext(), "[신한증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
									}
								}else if(finalPack.equals("kr.com.wink")){
									String itemcode = getPushData("ORDER_CODE");
									String uriString = String.format("kyoboapp://content?code=" + itemcode.trim());
									u = Uri.parse(uriString);
									i = new Intent(Intent.ACTION_VIEW, u);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
									try {
										startActivity(i);
									}catch (ActivityNotFoundException b)
									{
										Toast.makeText(getContext(), "[교보증권] 교보증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
									}catch (Exception e)
									{
										Toast.makeText(getContext(), "[교보증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
									}
								}
								else if(finalPack.equals("com.hmsec.mobile")) {
									String code = getPushData("ORDER_CODE");
									// The item name comes from the main interface listener and is
									// inserted as given.
									CodeInfo cInfo = getMainInterface().getListener().getCodeInfo(8,code);

									String uriString = String.format("thehmoblie://hmsec?code=%s&name=%s&menu=1200", code.trim(),cInfo.strCodeName);
									u = Uri.parse(uriString);
									i = new Intent(Intent.ACTION_VIEW, u);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
									try {
										startActivity(i);
									}catch (ActivityNotFoundException b)
									{
										Toast.makeText(getContext(), "[현대차증권] 현대차증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
									}catch (Exception e)
									{
										Toast.makeText(getContext(), "[현대차증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
									}
								}else
								{
									// Unknown packages get their launcher activity with the order
									// fields and the logged-in user id as extras instead of a URI.
									i = getPackageManager().getLaunchIntentForPackage(finalPack);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
									i.putExtra("ORDER_CODE", getPushData("ORDER_CODE"));
									i.putExtra("ORDER_VIEW", getPushData("ORDER_VIEW"));
									i.putExtra("ORDER_VIEW_TAB", getPushData("ORDER_VIEW_TAB"));
									i.putExtra("ORDER_PRICE", getPushData("ORDER_PRICE"));
									String user = axLogin.sharedService().m_user;
									i.putExtra("ORDER_USERID", user);
									try {
										startActivity(i);
									}catch (ActivityNotFoundException b)
									{
										Toast.makeText(getContext(), "[" + finalPack + "] 주문 연동 앱을 찾을 수 없습니다", Toast.LENGTH_LONG).show();
									}catch (Exception e)
									{
										Toast.makeText(getContext(), "[" + finalPack + "] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
									}
								}
								// Clearing the push data stops a later call from reopening the
								// same order.
								setPushData("ORDER_CODE","");
								setPushData("ORDER_VIEW","");
								setPushData("ORDER_VIEW_TAB","");
								setPushData("ORDER_PRICE","");
							}
						}).show();
			}
			else
			{
				Intent i = null;
				Uri u = null;
				// Same per-package routing as the confirm-dialog branch, run immediately without
				// asking.
				if(packName.equals("com.miraeasset.MStockPlus"))
				{
					String itemcode = getPushData("ORDER_CODE");
					String screen = getPushData("ORDER_VIEW");
					String tab = getPushData("ORDER_VIEW_TAB");
					u = Uri.parse(String.format("mstock://?SCREEN_NO=%s&ITEM_CODE=%s&TAB_INDEX=%s", screen.trim(), itemcode.trim(), tab.trim()));
					i = new Intent(Intent.ACTION_VIEW, u);
					try {
						startActivity(i);
					}catch (ActivityNotFoundException b)
					{
						Toast.makeText(getContext(), "[미래에셋대우] 미래에셋대우 New M-Stock 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					}catch (Exception e)
					{
						Toast.makeText(getContext(), "[미래에셋대우] 주문 연동 오류 입니다  ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
				else if(packName.equals("com.linkzen.app"))
				{
					String itemcode = getPushData("ORDER_CODE");
					String screen = getPushData("ORDER_VIEW");
					String tab =	getPushData("ORDER_VIEW_TAB");

					// Unlike the dialog branch, an empty screen still opens a fixed menu with the
					// item code rather than the bare host.
					String uriString = String.format("kiwoomheros://kiwoomheroshost?menu=002&code=%s&from=jusikc",itemcode.trim());
					if(!screen.trim().isEmpty())
						uriString = String.format("kiwoomheros://kiwoomheroshost?menu=%s&code=%s&from=jusikc",screen.trim(),itemcode.trim());


					u = Uri.parse(uriString);
					i = new Intent(Intent.ACTION_VIEW, u);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					i.addCategory(Intent.CATEGORY_DEFAULT);
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					try {
						startActivity(i);
					}catch (ActivityNotFoundException b)
					{
						Toast.makeText(getContext(), "[키움증권] 영웅문 S 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					}catch (Exception e)
					{
						Toast.makeText(getContext(), "[키움증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}else if(packName.equals("com.daishin.creon")){
					String itemcode = getPushData("ORDER_CODE");
					String screen 	= getPushData("ORDER_VIEW");
					String tab	 	= getPushData("ORDER_VIEW_TAB");
					String itemname = "";

					if(!itemcode.trim().isEmpty())
					{
						CodeInfo cInfo = getCodeInfo(8,itemcode.trim());
						itemname = cInfo.strCodeName;
					}

					String uriString = String.format("creonmainapp://com.daishin.creon");
					if(!screen.trim().isEmpty())
						uriString = String.format("creonmainapp://com.daishin.creon?menu=104&submenu=%s&code=%s&name=%s", tab.trim(), itemcode.trim(),itemname.trim());
					u = Uri.parse(uriString);

					i = new Intent(Intent.ACTION_VIEW, u);
					// This launch has no BROWSABLE category, only DEFAULT.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					i.addCategory(Intent.CATEGORY_DEFAULT);
					try {
						startActivity(i);
					}catch (ActivityNotFoundException b)
					{
						Toast.makeText(getContext(), "[대신증권] 대신 증권 크레온 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					}catch (Exception e)
					{
						Toast.makeText(getContext(), "[대신증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}else if(packName.equals("com.hanasec.stock")){
					String itemcode = getPushData("ORDER_CODE");
					String screen = getPushData("ORDER_VIEW");
					String tab = getPushData("ORDER_VIEW_TAB");

					String uriString = String.format("hanaoneqpro://openScreen");
					if(!screen.trim().isEmpty())
						uriString = String.format("hanaoneqpro://openScreen?screenNumber=%s&openData=FROMHANKYUNG;%s;%s",screen.trim(),itemcode.trim(),tab.trim());
					u = Uri.parse(uriString);
					i = new Intent(Intent.ACTION_VIEW, u);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

					try {
						startActivity(i);
					}catch (ActivityNotFoundException b)
					{
						Toast.makeText(getContext(), "[하나금융투자] 하나원큐프로 MTS 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					}catch (Exception e)
					{
						Toast.makeText(getContext(), "[하나금융투자] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}else if(packName.equals("com.ebest.mine")){
					String itemcode 	= getPushData("ORDER_CODE");
					String screen 		= getPushData("ORDER_VIEW");
					String tab 			= getPushData("ORDER_VIEW_TAB");

					String uriString = String.format("ebest://com.ebest.mine?scrno=%s%s%s",screen.trim(),tab.trim(),itemcode.trim());
					u = Uri.parse(uriString);
					i = new Intent(Intent.ACTION_VIEW, u);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

					try {
						startActivity(i);
					}catch (ActivityNotFoundException b)
					{
						Toast.makeText(getContext(), "[이베스트] 이베스트 모바일 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					}catch (Exception e)
					{
						Toast.makeText(getContext(), "[이베스트] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}else if(packName.equals("com.yuanta.tradarm")){
					String itemcode = getPushData("ORDER_CODE");
					String screen = getPushData("ORDER_VIEW");
					String tab = getPushData("ORDER_VIEW_TAB");

					String uriString = String.format("yuanta://tradarm");
					if(!screen.trim().isEmpty())
						uriString = String.format("yuanta://tradarm?menu=%s&code=%s",screen.trim(),itemcode.trim());
					// As in the dialog branch, the launch intent picks the activity and the URI
					// only travels as data.
					i = getPackageManager().getLaunchIntentForPackage("com.yuanta.tradarm");
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					i.setData(Uri.parse(uriString));

					try {
						startActivity(i);
					}catch (ActivityNotFoundException b)
					{
						Toast.makeText(getContext(), "[유안타증권] 유안타 증권 티레이터 M 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					}catch (Exception e)
					{
						Toast.makeText(getContext(), "[유안타증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
					}

				}else if(packName.equals("com.wooriwm.txsmart")){
					String itemcode = getPushData("ORDER_CODE");
					String screen = getPushData("ORDER_VIEW");
					String tab = getPushData("ORDER_VIEW_TAB");
					String uriString = String.format("txsmart://txrun/");
					if(!screen.trim().isEmpty())
						uriString = String.format("txsmart://txrun/openscreen?scrno="+tab.trim()+"&opendata="+screen.trim()+"^"+itemcode.trim());

					u = Uri.parse(uriString);
					i = new Intent(Intent.ACTION_VIEW, u);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

					try {
						startActivity(i);
					}catch (ActivityNotFoundException b)
					{
						Toast.makeText(getContext(), "[NH투자증권] NH투자증권 나무 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					}catch (Exception e)
					{
						Toast.makeText(getContext(), "[NH투자증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}else if(packName.equals("com.eugenefn.smartchampion2")){
					String itemcode = getPushData("ORDER_CODE");
					String screen = getPushData("ORDER_VIEW");
					getPushData("ORDER_VIEW_TAB");


					String uriString = String.format("com.eugenefn.smartchampion2://eugenesmartchampion2?openscreen=0201opendata="+itemcode.trim()+"^"+screen.trim());
					u = Uri.parse(uriString);
					i = new Intent(Intent.ACTION_VIEW, u);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

					try {
						startActivity(i);
					}catch (ActivityNotFoundException b)
					{
						Toast.makeText(getContext(), "[유진투자증권] 유진투자증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					}catch (Exception e)
					{
						Toast.makeText(getContext(), "[유진투자증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}else if(packName.equals("com.samsungpop.android.mpop")){
					String itemcode = getPushData("ORDER_CODE");
					String screen = getPushData("ORDER_VIEW");
					String tab = getPushData("ORDER_VIEW_TAB");

					String uriString = String.format("mpopapp://S/9998/");
					if(!itemcode.trim().isEmpty())
					{
						if(screen.trim().equals("1"))
						{
							uriString = String.format("mpopapp://S/1149/"+itemcode.trim());
						}else
						{
							uriString = String.format("mpopapp://S/1149/"+itemcode.trim()+"^1");
						}
					}
					u = Uri.parse(uriString);
					i = new Intent(Intent.ACTION_VIEW, u);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

					try {
						startActivity(i);
					}catch (ActivityNotFoundException b)
					{
						Toast.makeText(getContext(), "[삼성증권] 삼성증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					}catch (Exception e)
					{
						Toast.makeText(getContext(), "[삼성증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}else if(packName.equals("com.truefriend.neosmarta")){
					String itemcode = getPushData("ORDER_CODE");
					String screen = getPushData("ORDER_VIEW");
					if(screen.trim().isEmpty())
					{
						screen = "0";
					}
					String uriString = String.format("eFriendNeoSmarta://content?menuNum=0806&openData=STOCK_ORDER^SEP2^%s^SEP2^%s",itemcode,screen);
					u = Uri.parse(uriString);
					i = new Intent(Intent.ACTION_VIEW, u);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					try {
						startActivity(i);
					}catch (ActivityNotFoundException b)
					{
						Toast.makeText(getContext(), "[한국투자증권] 한국투자증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					}catch (Exception e)
					{
						Toast.makeText(getContext(), "[한국투자증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}else if(packName.equals("com.sks.android.neojoopasoo")){
					String itemcode = getPushData("ORDER_CODE");
					String uriString = String.format("joopasoo://jump?pagename=curprice&code=" + itemcode.trim());
					u = Uri.parse(uriString);
					i = new Intent(Intent.ACTION_VIEW, u);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					try {
						startActivity(i);
					}catch (ActivityNotFoundException b)
					{
						Toast.makeText(getContext(), "[sk증권] sk증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					}catch (Exception e)
					{
						Toast.makeText(getContext(), "[sk증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}else if(packName.equals("kr.co.cyvero.StockWinShinhan")){
					String itemcode = getPushData("ORDER_CODE");

					String screenno = getPushData("ORDER_VIEW_TAB");
					// Same tab remap as the dialog branch: exactly "2" becomes "0".
					if(screenno.equals("2"))
					{
						screenno = "0";
					}
					String uriString = String.format("newshinhanialpha://action?mw=&sno=5006&tabidx=%s&param=scode^%s",screenno.trim(),itemcode.trim());
					u = Uri.parse(uriString);
					i = new Intent(Intent.ACTION_VIEW, u);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					try {
						startActivity(i);
					}catch (ActivityNotFoundException b)
					{
						Toast.makeText(getContext(), "[신한증권] 신한i 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					}catch (Exception e)
					{
						Toast.makeText(getContext(), "[신한증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}else if(packName.equals("kr.com.wink")){
					String itemcode = getPushData("ORDER_CODE");
					String uriString = String.format("kyoboapp://content?code=" + itemcode.trim());
					u = Uri.parse(uriString);
					i = new Intent(Intent.ACTION_VIEW, u);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					try {
						startActivity(i);
					}catch (ActivityNotFoundException b)
					{
						Toast.makeText(getContext(), "[교보증권] 교보증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					}catch (Exception e)
					{
						Toast.makeText(getContext(), "[교보증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
				else if(packName.equals("com.hmsec.mobile")) {
					String code = getPushData("ORDER_CODE");
					CodeInfo cInfo = getMainInterface().getListener().getCodeInfo(8,code);
					String uriString = String.format("thehmoblie://hmsec?code=%s&name=%s&menu=1200", code.trim(),cInfo.strCodeName);
					u = Uri.parse(uriString);
					i = new Intent(Intent.ACTION_VIEW, u);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					try {
						startActivity(i);
					}catch (ActivityNotFoundException b)
					{
						b.printStackTrace();
						Toast.makeText(getContext(), "[현대차증권] 현대차증권 앱을 설치하셔야 합니다.", Toast.LENGTH_LONG).show();
					}catch (Exception e)
					{
						Toast.makeText(getContext(), "[현대차증권] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}else
				{
					// Fallback for unknown packages. The order fields and the user id go as extras
					// on the launch intent.
					i = getPackageManager().getLaunchIntentForPackage(packName);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

					i.putExtra("ORDER_CODE", getPushData("ORDER_CODE"));
					i.putExtra("ORDER_VIEW", getPushData("ORDER_VIEW"));
					i.putExtra("ORDER_VIEW_TAB", getPushData("ORDER_VIEW_TAB"));

					i.putExtra("ORDER_PRICE", getPushData("ORDER_PRICE"));
					String user = axLogin.sharedService().m_user;
					i.putExtra("ORDER_USERID", user);

					try {
						startActivity(i);
					}catch (ActivityNotFoundException b)
					{
						Toast.makeText(getContext(), "[" + packName + "] 주문 연동 앱을 찾을 수 없습니다", Toast.LENGTH_LONG).show();
					}catch (Exception e)
					{
						Toast.makeText(getContext(), "[" + packName + "] 주문 연동 오류 입니다 ERROR : "+e.getMessage(), Toast.LENGTH_LONG).show();
					}

				}

				// The dispatch is reported by package before the push data is cleared.
				sendOrderPacket(packName);
				setPushData("ORDER_CODE","");
				setPushData("ORDER_VIEW","");
				setPushData("ORDER_VIEW_TAB","");
				setPushData("ORDER_PRICE","");

			}
		}
		else
		{
			// Stored in a field because the dialog's click listener reads it later. A second call
			// before the user confirms changes the target of the pending dialog.
			lastScreen = packName;

			// For this package the install lookup uses a different package id than the one that
			// was checked.
			if(lastScreen.equals("kr.co.cyvero.StockWinShinhan")){
				lastScreen = "com.shinhaninvest.nsmts";
			}
			if(_isDialog)
			{
				new AlertDialog.Builder(this)
						.setTitle("알림")
						.setMessage(Message)
						.setPositiveButton("확인", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Uri u;
								UrlInfoReader _inst = new UrlInfoReader(getApplicationContext());
								String urlinfo = _inst.getURLInfo(lastScreen);
								Intent i = null;

								if (urlinfo != null) {
									u = Uri.parse(urlinfo);
									i = new Intent(Intent.ACTION_VIEW, u);

								} else {
									u = Uri.parse("market://details?id=" + lastScreen);
									i = new Intent(Intent.ACTION_VIEW, u);
								}
								// No catch here, so a device with nothing to handle the URI throws
								// from the click handler.
								startActivity(i);
							}
						}).show();
			}
			else
			{
				Intent i = null;
				Uri u = null;
				UrlInfoReader _inst = new UrlInfoReader(getApplicationContext());
				String urlinfo = _inst.getURLInfo(lastScreen);
				if (urlinfo != null) {
					u = Uri.parse(urlinfo);
					i = new Intent(Intent.ACTION_VIEW, u);
				} else {
					u = Uri.parse("market://details?id=" + lastScreen);
					i = new Intent(Intent.ACTION_VIEW, u);
				}
				startActivity(i);
			}
		}
	}


}
