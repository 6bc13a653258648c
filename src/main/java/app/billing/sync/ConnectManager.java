/*
 * Holds the integer codes shared between ConnectFlow and the host callback, plus the two
 * interfaces that link them. The host supplies a ConnectCallback at construction and ConnectFlow
 * registers itself as the ConnectListener afterward; the manager only stores and returns these two
 * references, so requests and events pass through it without processing.
 */
package app.billing.sync;

import android.os.Message;

public class ConnectManager {

	// 연결 코드
	public static final int cn_LOGINAXIS		= 1; 
	/**
	 * The codes from 1 to 9 name the open or close action passed as connectcode to connect and
	 * close.
	 */
	public static final int cn_CLOSEAXIS		= 2; 
	public static final int cn_LOGINASSET		= 3; 
	public static final int cn_CLOSEASSET		= 4; 
	public static final int cn_VERSION			= 5; 
	public static final int cn_CHECKKEY			= 6; 
	public static final int cn_LOGIN			= 7; 
	public static final int cn_ANYTIME_CLOUD	= 8; 
	public static final int cn_ANYTIME_PUSH		= 9; 
	
	/**
	 * Endpoint kinds passed to getIP and getPort to look up a host and port.
	 */
	public static final int cn_SEVER			= 33; 
	public static final int cn_ASSET			= 34; 
	public static final int cn_GLB				= 35; 
	public static final int cn_CLOUD			= 36; 
	public static final int cn_PUSH				= 37;  
	
	/**
	 * Keys passed to getDevice for stored device values.
	 */
	public static final int cn_DEVICE_PHONE_NUMBER	= 65;	// 폰번호
	public static final int cn_DEVICE_MAC_ADDRESS	= 66;	// MAC
	public static final int cn_DEVICE_DEVICE_ID     = 67; 	// deviceID
	public static final int cn_DEVICE_EMAIL			= 68;	// email 주소
	public static final int cn_DEVICE_UUID			= 69;	// unique 키
	
	/**
	 * ConnectFlow passes these to getUserInfo with a value to hand over, and with an empty value
	 * where it uses the returned string.
	 */
	public static final int cn_USER_UUID			= 81;	// 사용자번호
	public static final int cn_USER_TEMP_NAME		= 82;	// 이름
	public static final int cn_USER_UPDATE_URL		= 83;	// update url
	
	/**
	 * Event kinds sent to OnRecv; only cn_CONNECT carries the code and message that drive the
	 * steps.
	 */
	public static final int cn_INIT				= 49; 
	public static final int cn_CONNECT			= 50; 
	public static final int cn_RECONNECT		= 51; 
	public static final int cn_RECONNECTUSER	= 52;
	public static final int cn_CLOSECONNECT		= 53; 
	public static final int cn_CREATEKEY		= 54; 
	
	/**
	 * Results passed to versionCheck after a version reply.
	 */
	public static final int cn_VERSION_CHECK_UPDATE_PASS	= 98;
	public static final int cn_VERSION_CHECK_UPDATE			= 99;
	public static final int cn_VERSION_CHECK_CANCEL			= 100;
	
	/**
	 * Status codes passed to connect with no address or port, to report outcomes to the host.
	 */
	public static final int cn_CONNECTAFTER		= 21; 
	public static final int cn_CONNECT1SEC		= 22; 
	public static final int cn_CONNECTPLUS		= 23; 
	public static final int cn_IOEXCEPTION		= 24; 
	
	public static final int cn_COMPLETE			= 16; 
	public static final int cn_RECOMPLETE		= 17; 
	public static final int cn_CONNECTDIALOG	= 18; 
	public static final int cn_NOTICE			= 19; 
	public static final int cn_NOTICEPOPUP		= 20; 
		
	/**
	 * Implemented by the host; ConnectFlow sends every request, close, lookup and view change
	 * through it.
	 */
	public interface ConnectCallback {
	    public void connect(int connectcode, String data, int size, Message msg);
	    public void close(int connectcode, String ip, int port);
   	    public String getUserInfo(int connectcode, int opcode, Object data);
	    public String getIP(int connectcode);
	    public int getPort(int connectcode);
	    public void changeView(int code);
	    public void versionCheck(int code);
	    public String getDevice(int connectcode);
	    public String getPushKey();
	    public boolean getVersionChanged();
	    public void setVersionChanged(boolean bChanged);
	    public void saveVersion();
	}	

	public interface ConnectListener {
	    public void OnRecv(int connectCode, int recvCode, Message msg);
	    public void setNextStep();
	    public void requestNotice();
	    public void resetReconnectCnt();
	} 
	
    public ConnectManager (ConnectCallback cp) {
    	connectInterface = cp;
    }

    public ConnectCallback getInterface() {
    	return connectInterface;
    }    
    
    /**
     * Returns null until setListener is called.
     */
    public ConnectListener getListener() {
    	return listener;
    }   
    
    /**
     * A later call replaces the listener.
     */
    public void setListener(ConnectListener listener) {
    	this.listener = listener;
    }        
    
    private ConnectCallback connectInterface = null;
    private ConnectListener listener = null;
    
}
