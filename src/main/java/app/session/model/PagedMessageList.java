/*
 * Holds one paged list of push messages parsed from JSON responses, together with the paging flags
 * "gridNext" and "continueKey". set appends each page's "gridData" entries as PushMessage objects
 * and then recomputes the date headers, so successive pages build up until clear is called.
 * updateDateHeader marks the first message of each run of equal dates with a "yyyy/MM/dd" label
 * followed by the weekday name. getInstance offers a lazily created shared instance, but the
 * constructor is public as well.
 */
package app.session.model;

import axis.anytime.socket.AxisAnyTimeFunction;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagedMessageList {
	private        String                      gridNext     = "";
	private        String                      continueKey  = ""; 
	private ArrayList<PushMessage> messages	 = new ArrayList<PushMessage>();
    private static PagedMessageList            instance     = null;

    /**
     * Lazily creates the shared instance without any synchronization.
     */
    public static PagedMessageList getInstance() {
        if( instance == null ) instance = new PagedMessageList();
        return instance;
    }

    /**
     * strDate must start with yyyyMMdd digits. It returns the weekday name with a leading space,
     * mapped from Calendar's DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday.
     */
    private String weekDay(String strDate) {
        Calendar cDay = Calendar.getInstance();
        cDay.set(Calendar.YEAR, Integer.parseInt(strDate.substring(0,4)));
        cDay.set(Calendar.MONTH, (Integer.parseInt(strDate.substring(4,6)))-1);
        cDay.set(Calendar.DAY_OF_MONTH, Integer.parseInt(strDate.substring(6,8)));

        String strWeek = null;
        switch (cDay.get(Calendar.DAY_OF_WEEK)) {
            case 1 :
                strWeek = " 일요일";
                break;
            case 2 :
                strWeek = " 월요일";
                break;
            case 3 :
                strWeek = " 화요일";
                break;
            case 4 :
                strWeek = " 수요일";
                break;
            case 5 :
                strWeek = " 목요일";
                break;
            case 6 :
                strWeek = " 금요일";
                break;
            case 7 :
                strWeek = " 토요일";
                break;
        }

        return strWeek;
    }

	private void reset() {
		gridNext     = "";
		continueKey  = "";	
		messages.clear();		
	}
	
	public PagedMessageList() {
		reset();
	}

	public void clear() {
		gridNext     = "";
		continueKey  = "";	
		messages.clear();		
	}
	
	/**
	 * Returns null for an empty list. Otherwise position must be in range, or ArrayList throws.
	 */
	public PushMessage get(int position) {
		if( messages == null ) 					return null;
		else if( messages.size() <= 0) 		return null;
		return messages.get(position);
	}

	public String getContinueKey() {
		return continueKey;
	}
	
	public String getGridNext() {
		return gridNext;
	}
	
	/**
	 * More pages exist only when gridNext is exactly "Y" and a non-empty continue key was
	 * received.
	 */
	public boolean isNext() {
		return ( gridNext.equals("Y") && continueKey.length() > 0) ? true: false;
	}

	/**
	 * Null or blank input is ignored. New messages are appended rather than replacing the old
	 * ones, while gridNext and continueKey are overwritten with this page's values. A
	 * JSONException is printed, and any messages added before the failure stay in the list.
	 */
	public void set(String lpData0) {
		try {
			if( lpData0 == null || lpData0.trim().length() < 1 ) return;

			JSONObject jsonObject = new JSONObject( lpData0 );
			gridNext       = AxisAnyTimeFunction.getJsonString( jsonObject, "gridNext");
			continueKey    = AxisAnyTimeFunction.getJsonString( jsonObject, "continueKey");
			if( !jsonObject.isNull("gridData") ) {
				JSONArray jarry = (JSONArray)jsonObject.get("gridData");
				for( int i=0; i< jarry.length(); i++ ) {
					Object  obj = jarry.get(i);
					String    str = obj.toString();
					messages.add(new PushMessage( str ) );
				}
			}
			
			updateDateHeader();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public int size() {
		return messages.size();
	}

    /**
     * All headers are reset first, then a header is set wherever a message's date differs from the
     * previous dated message. Dates A, A, B get headers on the first and third messages. Leading
     * messages with an empty date get none, because strDate starts as "".
     */
    public void updateDateHeader() {
        String strDate = "";
        for( int i = 0; i < messages.size(); i++ ) {
            PushMessage message = messages.get(i);
        	if( message != null ) message.setDateHeader("");
        }

        for( int i = 0; i < messages.size(); i++ ) {
            PushMessage message = messages.get(i);
        	if( message != null && !message.getDate().equals(strDate) ) {
        		strDate = message.getDate();
        		// The first eight characters of the date must be digits in yyyyMMdd form, as
        		// weekDay parses them as integers.
        		message.setDateHeader( String.format("%s/%s/%s", message.getDate().substring(0,4), message.getDate().substring(4,6), message.getDate().substring(6,8)
                                     ) + weekDay(strDate) );
            }
        }
    }
}
