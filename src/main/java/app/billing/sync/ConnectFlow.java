/*
 * Drives a numbered connection sequence: server connect, version check, asset connection, key
 * check, login, optional cloud and push registration, in-app purchase setup, purchase-list
 * retrieval and completion. ConnectManager delivers events to OnRecv, and cn_CONNECT events go to
 * handleStep, which switches on the ConnectStepTracker's current step. Each step either sends a
 * request through the ConnectCallback and waits, or calls setNextStep and calls itself with code 0
 * to run the next step at once. Response parsers read fixed-offset byte fields, pass results back
 * through the callback, and then advance, reset the tracker or switch the view. Shared state is
 * the tracker, the user key in userID, and the retry counter and limit flag used by retryConnect.
 */
package app.billing.sync;

import android.content.Context;
import android.os.Message;

import axis.core.define.piAxisWizard;
import axis.form.util.ObjectUtils;
import axis.services.login.axLogin;


import app.resource.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import kr.co.cyvero.tradingroom.main.DeviceUuidStore;
import kr.co.cyvero.tradingroom.main.MainActivity;

/**
 * Implements ConnectListener so ConnectManager can push receive events and step changes into this
 * flow, whose step state lives in the flow tracker.
 */
public class ConnectFlow implements ConnectManager.ConnectListener {

  /**
   * Registers this object as the manager's listener and starts a fresh tracker marked as a first
   * connect; the context is kept for reading and writing the UUID file.
   */
  public ConnectFlow(Context ctx, piAxisWizard pi, ConnectManager connect) {
    this.context = ctx;
    connection = connect;
    initListener();
  }

  /**
   * recvCode is the code from a cn_CONNECT event, or 0 when a step calls itself to run the next
   * step; in most steps a positive code is a server reply and zero or less means send this step's
   * request, with msg.obj holding the reply bytes. Cases that return wait for a later event, while
   * cases that break fall through to the setNextStep at the end.
   */
  private void handleStep(int recvCode, Message msg) {
    switch (flow.getCurrentStep()) {
      // A positive code is handled without changing the step: 4 parses a notice, 10 forwards
      // purchase data and any other code is ignored. Zero or less closes both connections,
      // restarts from the server connect and then advances past the reset step.
      case 0:
        if (recvCode > 0) {
          byte[] bodyData;
          if ((recvCode == 4)) { // 공지
            bodyData = (byte[]) msg.obj;
            handleServerInfo(bodyData);

          } else if (recvCode == 10) { // 구독권
            bodyData = (byte[]) msg.obj;
            dispatchPurchaseData(bodyData);
          }

          return;
        }
        resetConnection();
        break;
      // The self-call with 0 sends the version request; the reply arrives as code 1 and
      // handleVersionCheck decides whether to advance.
      case 1: // 버전
        if (recvCode > 0) {
          if ((recvCode == 1)) {
            byte[] bodyData = (byte[]) msg.obj;
            handleVersionCheck(bodyData);
          }

          return;
        }
        requestVersion();
        return;
      case 2: // 유싱 접속
        // Opens the asset connection and advances without waiting for a reply.
        connectAsset();
        break;
      case 3: // 유싱 체크
        // Code 3 closes the asset connection and runs the next step immediately; any other code
        // leaves the step unchanged.
        if (!checkStepResult(recvCode))
        {
          flow.setNextStep();
          handleStep(0, null);
        }
        return;
      case 4: // 인증
        // Code 0 sends the key check; code 2 carries its result, which handleLoginResult uses to
        // advance or stop.
        if (recvCode > 0) {
          if (recvCode == 2) {
            byte[] bodyData = (byte[]) msg.obj;
            handleLoginResult(bodyData);
          }

          return;
        }
        requestCheckKey();
        return;
      case 5: // 로그인
        // Sends the login packet and advances without waiting here.
        requestLogin();
        break;
      case 6: // 클라우드
        // Cloud and push registration run only on the first connect; on a reconnect each is
        // skipped by advancing and running the next step.
        if (flow.isFirstConnect) {
          connection.getInterface()
              .connect(ConnectManager.cn_ANYTIME_CLOUD, "", 0, null); // 구글계정 수신대기
        } else {
          flow.setNextStep();
          handleStep(0, null); // 재접속시 클라우드 접속 하지 않음.
        }
        return;
      case 7: // 푸시키 등록
        if (flow.isFirstConnect) {
          connection
              .getInterface()
              .connect(ConnectManager.cn_ANYTIME_PUSH,
                  getIpAddress(ConnectManager.cn_PUSH), // ip
                  getPortFor(ConnectManager.cn_PUSH), // port
                  null); // 구글 게이트웨이
        } else {
          flow.setNextStep();
          handleStep(0, null);
        }
        return;
      case 8:
        // Starts the in-app purchase list request, then moves straight on to the purchase-list
        // step.
        startInApp();
        flow.setNextStep();
        handleStep(0, null);
        return;
      case 9:
        // requestPurchaseList does its own advancing, so this case returns without touching the
        // step.
        requestPurchaseList();
        return;
      case 10: // 구독권
        // On the first connect the purchase data closes this step and the flow goes on to
        // completion; on a reconnect the data is dispatched and the step is not advanced here.
        if (flow.isFirstConnect) {
          byte[] bodyData = (byte[]) msg.obj;
          dispatchPurchaseData(bodyData);
          flow.setNextStep();
          handleStep(0, null);
        } else {
          byte[] bodyData = (byte[]) msg.obj;
          dispatchPurchaseData(bodyData);
        }
        return;
      case 11: // 마무리
        // Resets the tracker, reports cn_COMPLETE the first time and cn_RECOMPLETE afterwards,
        // asks for the notice only on the first pass, then clears the first-connect flag and retry
        // counter so later runs take the reconnect branches.
        flow.initStep();

        if (flow.isFirstConnect) {
          connection.getInterface().connect(ConnectManager.cn_COMPLETE, "", 0, msg);
        } else {
          connection.getInterface().connect(ConnectManager.cn_RECOMPLETE, "", 0, msg);
        }

        if (flow.isFirstConnect) {
          requestNotice();
        }
        flow.isFirstConnect = false;
        retryCount = 0;
        return;
      default:
        break;
    }

    // Reached by the cases that break and by unknown steps, which advance without running the next
    // step now.
    flow.setNextStep();
  }

  private void handleLoginResult(byte[] msgBody) {
    // Layout: bytes 0-36 user key, 36-56 name, byte 56 a one-character result code, and from 57 an
    // optional message; a body shorter than 57 bytes reports cn_CONNECT1SEC and stops.
    if (msgBody == null || msgBody.length < 57) {
      connection.getInterface().connect(ConnectManager.cn_CONNECT1SEC, "", 0, null);
      return;
    }
    try {
      int msgLength = msgBody.length;
      decodeBytes(msgBody, 0, msgBody.length, true);
      String USERKEY = decodeBytes(msgBody, 0, 36, true).trim();
      String USERNAME = decodeBytes(msgBody, 36, 56, true).trim();
      String REMAIN_CODE = decodeBytes(msgBody, 56, 57, true);
      String strMsg = "";
      if (msgLength > 57) {
        strMsg = decodeBytes(msgBody, 57, msgBody.length, true);
      }

      // The key and name go to the callback before the result code is checked, so every code that
      // parses hands them over.
      connection.getInterface().getUserInfo(ConnectManager.cn_USER_UUID, 129, USERKEY);
      connection.getInterface().getUserInfo(ConnectManager.cn_USER_TEMP_NAME, 129, USERNAME);

      userID = USERKEY;

      // =========================================================
      if (REMAIN_CODE.equals("1")) { // 만료 (단, 폰번호가 없으면 폰번호를 등록하라고 안내
        // Codes 1 and 3 both stop at view 1 when no phone number is saved and the version-changed
        // flag is set; otherwise they advance.
        if (!hasPhoneNumber()) {
          if (connection.getInterface().getVersionChanged()) {
            connection.getInterface().changeView(1);
            return;
          }
        }

        flow.setNextStep();
      } else if (REMAIN_CODE.equals("3")) {
        // 폰번호 등록
        DeviceUuidStore.saveUUIDFile(context, USERKEY); // 유저커 키를 최초로 저장
        if (!hasPhoneNumber()) {
          if (connection.getInterface().getVersionChanged()) {
            connection.getInterface().changeView(1);
            return;
          }
        }

        flow.setNextStep();
      } else if (REMAIN_CODE.equals("B")) {

        // Trailing bytes become WITHDRAWDATE push data, decoded with the platform default charset
        // rather than MS949; the key is saved and view 5 is shown without advancing.
        if (msgLength > 57) {
          String strwithdrawdate = decodeBytes(msgBody, 57, msgLength, false);
          MainActivity.getMainInterface().getListener().setPushData("WITHDRAWDATE", strwithdrawdate);
        }

        DeviceUuidStore.saveUUIDFile(context, USERKEY);
        connection.getInterface().changeView(5);
        return;

      } else if (REMAIN_CODE.equals("e")) {
        // 업데이트 실패
        connection.getInterface().connect(ConnectManager.cn_CONNECTPLUS, strMsg, 0, null);
        return;
      } else if (REMAIN_CODE.equals("0")) {
        DeviceUuidStore.saveUUIDFile(context, USERKEY); // 유저커 키를 최초로 저장
        flow.setNextStep();
      } else {
        // Any unlisted code reports cn_CONNECTAFTER and leaves the step unchanged.
        connection.getInterface().connect(ConnectManager.cn_CONNECTAFTER, "", 0, null);
        return;
      }
    } catch (java.io.UnsupportedEncodingException uee) {
      // A charset failure only logs, leaving the step where it was.
      uee.printStackTrace();
      return;
    }
    // Reached only by codes 0, 1 and 3 after setNextStep, so the step after the key check runs at
    // once with code 0.
    handleStep(0, null);
  }

  /**
   * A null, empty or whitespace-only stored phone number counts as missing.
   */
  private boolean hasPhoneNumber() {
    String savedPhoneNumber = connection.getInterface().getDevice(ConnectManager.cn_DEVICE_PHONE_NUMBER);
    if (savedPhoneNumber != null) {
      savedPhoneNumber = savedPhoneNumber.trim();
    }
    return savedPhoneNumber != null && savedPhoneNumber.length() > 0;
  }

  /**
   * Returns false only for code 3, after closing the asset connection; step 3 treats false as done
   * and advances.
   */
  private boolean checkStepResult(int recvCode) {
    if (recvCode == 3) {
      closeAsset();
      return false;
    }
    return true;
  }

  private String getIpAddress(int kind) {
    return connection.getInterface().getIP(kind);
  }

  private void initListener() {
    // A new tracker is created each time, so a cn_INIT event restarts the whole sequence with the
    // first-connect branches enabled.
    connection.setListener(this);

    flow = new ConnectStepTracker();
    flow.isFirstConnect = true;
  }

  /**
   * Number of attempts retryConnect allows before showing the connect dialog.
   */
  private static int maxRetry = 3;

  // 공지 팝업 정보
  private void handleServerInfo(byte[] msgBody) {
    // The first 134 bytes are required: title 0-120, date 120-128, notice number 128-134. A longer
    // body adds a one-byte popup type at 134 and content from 135 capped at byte 255, so a
    // 300-byte body yields 120 content bytes and a 134-byte body leaves both empty.
    if (msgBody == null || msgBody.length < 134) {
      return;
    }
    String title = "";
    String date = "";
    String noticeNo = "";
    String popupType = "";
    String content = "";
    try {
      title = decodeBytes(msgBody, 0, 120, true).trim();
      date = decodeBytes(msgBody, 120, 128, true).trim();
      noticeNo = decodeBytes(msgBody, 128, 134, true).trim();
      if (msgBody.length > 134) {
        popupType = decodeBytes(msgBody, 134, 135, true).trim();
        content = decodeBytes(msgBody, 135, Math.min(255, msgBody.length), true).trim();
      }
    } catch (java.io.UnsupportedEncodingException uee) {
      // Fields decoded before a charset failure are kept; the rest stay empty.
      uee.printStackTrace();
    }

    // The popup is sent only when title, date and number are all non-blank, as one comma-joined
    // string of the five fields.
    if (!title.equals("") && !date.equals("") && !noticeNo.equals("")) {
      connection.getInterface().connect(ConnectManager.cn_NOTICEPOPUP,
          title + "," + date + "," + noticeNo + "," + popupType + "," + content, 0, null);
    }
  }

  /**
   * User key filled from the UUID file, the login result or the callback; requestLogin sends it
   * and onStartGoogleInApp falls back to it.
   */
  private String userID = "";

  private void handleVersionCheck(byte[] msgBody) {
    try {
      // Only a body of exactly 273 bytes is parsed: flag 0-1, version 1-17, update URL 17-145,
      // description 145-273; any other size reports cn_CONNECT1SEC.
      if (msgBody == null || msgBody.length != 273) {
        connection.getInterface().connect(ConnectManager.cn_CONNECT1SEC, "", 0, null);
        return;
      }

      String okFlag = decodeBytes(msgBody, 0, 1, true).trim();

      // A default update URL is stored first so one is set even when the flag is not 1; a valid
      // reply overwrites it.
      connection.getInterface().getUserInfo(ConnectManager.cn_USER_UPDATE_URL, 129,
          "market://details?id=com.example.app");

      if (okFlag.equals("1")) { // 에러아님
        String recv_version = decodeBytes(msgBody, 1, 17, true).trim();
        String recvVersionDigits = removeChar(recv_version, '.');
        String updateUrl = decodeBytes(msgBody, 17, 145, true).trim();
        connection.getInterface().getUserInfo(ConnectManager.cn_USER_UPDATE_URL, 129, updateUrl);
        String updateDesc = decodeBytes(msgBody, 145, 273, true).trim();
        MainActivity.getMainInterface().getListener().setRecvVersion(recv_version);
        // Versions compare as numbers with dots removed: 02.00.12 becomes 020012 and parses to
        // 20012.0, above the client's 20011.0, so an update is needed; an equal or lower server
        // version advances.
        double l_dRecv_Version = parseVersionNumber(recvVersionDigits);
        // The same client version string is also sent by requestVersion and requestLogin.
        double clientVer = parseVersionNumber("020011");
        if (clientVer >= l_dRecv_Version) {
          flow.setNextStep();
          handleStep(0, null);
          return;
        } else { // 업데이트 필요
          ArrayList<String> versionParts = new ArrayList<String>();
          String recvBPrev = "";
          String recvBpost = "";
          // Splitting 02.00.12 on dots gives 02, 00 and 12; 02 before the first dot and 00 after
          // it reports UPDATE_PASS with the step kept, while any other pair resets the tracker and
          // reports UPDATE.
          if (splitInto(recv_version, versionParts, ".") > 0) {
            recvBPrev = versionParts.get(0); // .전 (부번)
            recvBpost = versionParts.get(1); // .후 (판번)
          }

          if (recvBPrev.equals("02") && recvBpost.equals("00")) {

            connection.getInterface().versionCheck(ConnectManager.cn_VERSION_CHECK_UPDATE_PASS);
          } else {
            resetStep();
            connection.getInterface().versionCheck(ConnectManager.cn_VERSION_CHECK_UPDATE);
          }
        }
      } else {
        // A flag other than 1 resets the tracker and reports cn_VERSION_CHECK_CANCEL.
        resetStep();
        connection.getInterface().versionCheck(ConnectManager.cn_VERSION_CHECK_CANCEL);
      }
    } catch (java.io.UnsupportedEncodingException uee) {
      uee.printStackTrace();
    }
  }

  private int getPortFor(int kind) {
    return connection.getInterface().getPort(kind);
  }

  private void requestPurchaseList() {
    // With no login user name set nothing happens and the step stays. If the listener declines the
    // request the flow advances, and advances again when that lands on step 10, skipping the
    // purchase-data wait, then runs the next step; if it accepts, the flow advances and waits for
    // the data event.
    if (axLogin.sharedService().m_user == null || axLogin.sharedService().m_user == null
        || axLogin.sharedService().m_user.trim().length() <= 0) {
    } else {
      if (MainActivity.getMainInterface()
          .getListener()
          .requestPurchaseDataList(m_pWizard) == false) {
        flow.setNextStep();
        if (flow.getCurrentStep() == 10) {
          flow.setNextStep();
        }
        handleStep(0, null);
        LogUtils.d("connect",
            "!MainActivity.getMainInterface().getListener().requestPurchaseDataList(m_pWizard) false");
      } else {
        flow.setNextStep();
        LogUtils.d("connect",
            "!MainActivity.getMainInterface().getListener().requestPurchaseDataList(m_pWizard) true");
      }
    }
  }

  private double parseVersionNumber(String aVersionNum) {
    // Empty input gives 0.0. A leading dot gets a zero in front and a leading plus is dropped, so
    // .5 gives 0.5 and +12 gives 12.0; other non-numeric text makes Double.parseDouble throw
    // NumberFormatException to the caller.
    double result = 0.0D;
    if (aVersionNum.length() <= 0) {
      return result;
    }
    char firstChar = aVersionNum.charAt(0);
    switch (firstChar) {
      case '.':
        aVersionNum = "0" + aVersionNum;
        break;
    }
    firstChar = aVersionNum.charAt(0);
    switch (firstChar) {
      case '+':
        aVersionNum = aVersionNum.substring(1);
        break;
    }
    result = Double.parseDouble(aVersionNum);

    return result;
  }

  private int splitInto(String data, ArrayList<String> array, String split) {
    // Appends each piece between matches of split, skipping one character after each match, and
    // returns the loop's count. No match adds the whole string and returns 1; 02.00.12 adds 02,
    // 00, 12 and returns 3; a trailing delimiter adds no empty last piece, so a. adds only a and
    // returns 1.
    int count = 0;
    int pos = data.indexOf(split);

    if (pos < 0) {
      array.add(data);
      count = 1;
      return count;
    }

    for (count = 0; pos >= 0; count++) {
      array.add(data.substring(0, pos));
      data = data.substring(pos + 1);

      pos = data.indexOf(split);
      if (pos < 0 && data.length() > 0) {
        array.add(data.substring(0, data.length()));
        count++;
      }
    }

    return count;
  }

  private String removeChar(String str, char remChar) {
    // Returns str with every remChar removed, or an empty string for null.
    if (str != null) {
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < str.length(); i++) {
        if (str.charAt(i) != remChar) {
          buf.append(str.charAt(i));
        }
      }
      return buf.toString();
    }
    return "";
  }

  private String decodeBytes(byte[] value, int start, int end, boolean decode)
      throws UnsupportedEncodingException {
    // Copies the half-open range start to end and decodes it as MS949 when decode is true,
    // otherwise with the platform default charset; an end before start or a range past the array
    // throws a runtime exception, so callers check the body length first.
    int length = end - start;
    byte[] tmp = new byte[length];

    for (int i = 0; i < length; i++) {
      tmp[i] = value[(start + i)];
    }

    if (decode) {
      return new String(tmp, "MS949");
    }
    return new String(tmp);
  }

  private void startInApp() {
    onStartGoogleInApp();
  }

  private void dispatchPurchaseData(byte[] msgBody) {
    // On a first connect the data is forwarded only when a login user name is set, on a reconnect
    // only when the listener reports a non-blank device UUID; otherwise the body is dropped.
    if (flow.isFirstConnect) {
      if (axLogin.sharedService().m_user == null || axLogin.sharedService().m_user == null
          || axLogin.sharedService().m_user.trim().length() <= 0) {
        return;
      }
    } else {
      if (MainActivity.getMainInterface().getListener().getDeviceUUID() == null
          || MainActivity.getMainInterface().getListener().getDeviceUUID().trim().length() <= 0) {
        return;
      }
    }

    MainActivity.getMainInterface().getListener().dispatchPurchaseDataList(msgBody);
  }

  private Context context = null;
  private ConnectManager connection = null;
  /**
   * Attempts counted by retryConnect since the last completion or resetReconnectCnt.
   */
  private int retryCount = 0;
  /**
   * While true retryConnect does nothing; cleared by resetConnection and by a cn_RECONNECTUSER
   * event.
   */
  private boolean reconnectLimitHit = false;
  private boolean axisConnected = false;
  private piAxisWizard m_pWizard = null;

  private void retryConnect() {
    // Each attempt closes both connections, restarts the tracker and counts up. With maxRetry 3,
    // attempts one to three reconnect to the server and advance; the fourth sets the limit flag,
    // zeroes the counter and shows the connect dialog instead.
    if (reconnectLimitHit) {
      return;
    }
    closeAsset();
    closeAxis();
    flow.initStep();
    retryCount++;
    if (retryCount > maxRetry) {
      reconnectLimitHit = true;
      retryCount = 0;

      connection.getInterface().connect(ConnectManager.cn_CONNECTDIALOG, "", 0, null);
      return;
    }
    serverConnectAxis();
    flow.setNextStep();
  }

  private void connectAsset() {
    connection.getInterface().connect(ConnectManager.cn_LOGINASSET, getIpAddress(ConnectManager.cn_ASSET), // ip
        getPortFor(ConnectManager.cn_ASSET), // port
        null);
  }

  private void closeAsset() {
    connection.getInterface().close(ConnectManager.cn_CLOSEASSET, getIpAddress(ConnectManager.cn_ASSET), // ip
        getPortFor(ConnectManager.cn_ASSET));
  }

  private void closeAxis() {
    axisConnected = false;

    connection.getInterface().close(ConnectManager.cn_CLOSEAXIS, getIpAddress(ConnectManager.cn_SEVER), // ip
        getPortFor(ConnectManager.cn_SEVER));
  }

  private void resetConnection() {
    // Unlike retryConnect this clears the limit flag and counts no attempt, so it always
    // reconnects.
    reconnectLimitHit = false;
    closeAsset();
    closeAxis();
    flow.initStep();
    serverConnectAxis();
  }

  private void resetStep() {
    flow.initStep();
  }

  // ========================= Connect Manager 로 부터 받은 메시지 처리

  @Override
  public void OnRecv(int kind, int code, Message msg) {
    // kind selects the event; code and msg are passed on only for cn_CONNECT.
    switch (kind) {
      case ConnectManager.cn_INIT: // 초기화
        initListener();
        break;
      case ConnectManager.cn_CONNECT: // 정상 접속
        handleStep(code, msg);
        break;
      case ConnectManager.cn_RECONNECTUSER: // 다른기기에서 강제적으로 접속함.
        // 사용자 직접 표시 아님.
        reconnectLimitHit = false;
      case ConnectManager.cn_RECONNECT: // 재 접속
        retryConnect();
        break;
      case ConnectManager.cn_CLOSECONNECT: // 장시간 응답 없음에 의한 접속 끊김
        // Closes both connections without touching the tracker or retry state.
        closeAxis();
        closeAsset();
        break;
      case ConnectManager.cn_CREATEKEY:
        // Clears the version-changed flag, saves the version, reloads the user key through the
        // callback and jumps straight to the login step, step 5.
        connection.getInterface().setVersionChanged(false);
        connection.getInterface().saveVersion();
        userID =
            connection.getInterface().getUserInfo(ConnectManager.cn_USER_UUID, 130, "");
        flow.setCurrentStep(5);
        handleStep(0, null);
        break;
    }
  }

  public void onStartGoogleInApp() {
    // With no login user name set, userID is borrowed; if that is also blank the in-app list
    // request is skipped.
    if (axLogin.sharedService().m_user == null || axLogin.sharedService().m_user == null
        || axLogin.sharedService().m_user.trim().length() < 1) {
      axLogin.sharedService().m_user = userID;
    }

    if (axLogin.sharedService().m_user == null || axLogin.sharedService().m_user == null
        || axLogin.sharedService().m_user.trim().length() <= 0) {
    } else {
      MainActivity.getMainInterface().getListener().requestInAppPurchaseList();
    }
  }

  private ConnectStepTracker flow; // 접속

  public void requestCheckKey() {
    // Needs a 36-character key from the UUID file, matching the key width in the login result;
    // otherwise view 1 is shown and nothing is sent. The packet joins the app name, key and stored
    // phone number at widths 8, 36 and 12, and its character length is passed as the size.
    userID = "";

    String uuid = DeviceUuidStore.readUUIDFile(context);
    if (uuid != null && uuid.trim().length() > 0) {
      userID = uuid.trim();
    }

    if (userID.length() != 36) {
      connection.getInterface().changeView(1);
      return;
    }

    String checkAppName = ObjectUtils.convertStringToNString("trd", 8, true);

    StringBuffer sb = new StringBuffer();
    sb.append(checkAppName);
    sb.append(ObjectUtils.convertStringToNString(userID, 36, true));
    sb.append(ObjectUtils.convertStringToNString(connection.getInterface().getDevice(ConnectManager.cn_DEVICE_PHONE_NUMBER), 12, true));
    String packet = sb.toString();
    connection.getInterface().connect(ConnectManager.cn_CHECKKEY, packet, packet.length(), null);
  }

  public void requestLogin() {
    // Carries the current userID, an empty password and the client version in the filler field;
    // the size passed is the byte count from getByte, while the data is those bytes decoded with
    // the platform default charset.
    UserInfoPacket packet = new UserInfoPacket();
    packet.setId(userID);
    packet.setPassword("");
    packet.setOptn("G11");
    packet.setAppName("trd");
    packet.setPhoneFlag(connection.getInterface().getDevice(ConnectManager.cn_DEVICE_PHONE_NUMBER)); // 폰번호
    packet.setMapAddress(connection.getInterface().getDevice(ConnectManager.cn_DEVICE_MAC_ADDRESS));
    packet.setDeviceID(connection.getInterface().getDevice(ConnectManager.cn_DEVICE_DEVICE_ID));
    packet.setFiller("020011");
    packet.setEmail(connection.getInterface().getDevice(ConnectManager.cn_DEVICE_EMAIL));
    packet.setPushkey(connection.getInterface().getPushKey());
    byte[] b1 = packet.getByte();
    connection.getInterface().connect(ConnectManager.cn_LOGIN, new String(b1), b1.length, null);
  }

  // 공지사항 띄우고
  @Override
  public void requestNotice() {
    // Sends a one-space body with size 1.
    connection.getInterface().connect(ConnectManager.cn_NOTICE, " ", 1, null);
  }

  public void requestVersion() {
    // Sends the app name at width 3 followed by the client version at width 16.
    StringBuffer sb = new StringBuffer();
    sb.append(ObjectUtils.convertStringToNString("trd", 3, true));
    sb.append(ObjectUtils.convertStringToNString("020011", 16, true));
    connection.getInterface()
        .connect(ConnectManager.cn_VERSION, sb.toString(), sb.length(), null);
  }

  @Override
  public void resetReconnectCnt() {
    retryCount = 0;
  }

  public void serverConnectAxis() {
    // Marks the server connection as open before asking the callback to connect to the endpoint it
    // reports for cn_SEVER.
    axisConnected = true;

    connection.getInterface().connect(ConnectManager.cn_LOGINAXIS, // 접속할인터페이스
        getIpAddress(ConnectManager.cn_SEVER), // ip
        getPortFor(ConnectManager.cn_SEVER), // port
        null // 설정해줄 show처리가 없음.. consume[공지.버전]까지 간후 처리됨.
    );
  }

  /**
   * Lets holders of the listener advance the tracker without running the next step.
   */
  @Override
  public void setNextStep() {
    flow.setNextStep();
  }
}
