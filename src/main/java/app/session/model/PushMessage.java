/*
 * Holds one push notification parsed from a JSON object string and builds its display text.
 * parseJson fills the fields through setters that trim values and turn null or blank input into
 * "". getMessage picks a label from the msgGubn code and then adds the title, name and body.
 * PagedMessageList sets dateHeader after parsing.
 */
package app.session.model;

import axis.anytime.socket.AxisAnyTimeFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessage {
	private String   msgGubn    = "";
	private String   title      = "";
	private String   searchKey  = "";
	private String   date       = "";
	private String   time       = "";
	
	private String   name       = "";
    private String   context    = "";
	private String   dateHeader = "";
	private String    msgBody    = "";
	private String iconImage  = "";
    private boolean  check       = false;

    /**
     * alertIcon and defaultIcon currently hold the same file name, so setIconImage's choice only
     * matters if one of them changes.
     */
    private String alertIcon = "icon_push.png";
    private String defaultIcon = "icon_push.png";

    public PushMessage() {
		super();
		this.msgGubn    = "";
		this.title      = "";
		this.searchKey  = "";
		this.date       = "";
		this.time       = "";
		
		this.name       = "";
		this.dateHeader = "";
		this.msgBody    = "";
		this.iconImage  = "";
        this.check      = false;
	}

    public PushMessage(String result) {
        this.parseJson(result);
    }

    /**
     * If result is not a valid JSON object, the constructor throws at once and every field keeps
     * its "" default. The exception is only printed.
     */
    private void parseJson(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            setMsgGubn(AxisAnyTimeFunction.getJsonString(jsonObject, "msgGubn"));
            setTitle(AxisAnyTimeFunction.getJsonString(jsonObject, "title"));
            setSearchKey(AxisAnyTimeFunction.getJsonString(jsonObject, "searchKey"));

            setDate(AxisAnyTimeFunction.getJsonString(jsonObject, "date"));
            setTime(AxisAnyTimeFunction.getJsonString(jsonObject, "time"));

            setName(AxisAnyTimeFunction.getJsonString(jsonObject, "hnam"));
            setMsgBody(AxisAnyTimeFunction.getJsonString(jsonObject, "msgBody"));
            // Must come after setMsgGubn, because it reads the normalized, non-null msgGubn.
            // Passing a null code would throw in equals.
            setIconImage(msgGubn);
            setContext(AxisAnyTimeFunction.getJsonString(jsonObject, "context"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	public boolean getCheck() {
		return check;
	}
	
	public String getDate() {
		return date;
	}

    public String getDateHeader() {
        return dateHeader;
    }

    public String getIconImage() {
		return iconImage;
	}
	
	/**
	 * Codes 100 to 330 get a fixed label prefix, and other codes get none. Code 400 returns the
	 * label plus context and skips everything else.
	 */
	public String getMessage() {
		StringBuffer buf = new StringBuffer();

        if( msgGubn.equals("100") ) {
            buf.append( "시세포착 ");
        } else if( msgGubn.equals("110") || msgGubn.equals("120") ) {
			buf.append( "종목알림 ");
		} else if( msgGubn.equals("300") ) {
			buf.append( "홍길동 트레이딩룸 알림 ");
		} else if( msgGubn.equals("310") ) {
			buf.append( "뉴스알림 ");
		} else if( msgGubn.equals("320") ) {
			buf.append( "매매전략 ");
		} else if( msgGubn.equals("330") ) {
			buf.append( "정보노트 ");
		} else if( msgGubn.equals("400") ) {
			buf.append(context);
            return buf.toString();
		}

		// For the one fixed title compared here, neither the title nor the code-specific handling
		// below is applied, so only the name and body follow the label.
		if( !title.equals("주식비타민") ) {
			if( msgGubn.equals("320") || msgGubn.equals("330") ) {
				// This clears the msgBody field itself, not just the text being built, so
				// getMsgBody returns "" afterwards for 320 and 330 messages.
				msgBody = "";
			} else {
				buf.append( title );
				buf.append( " " );
			}
		}
		
		buf.append( name );
		buf.append( msgBody );
		
		return buf.toString();
	}
	
	public String getMsgBody() {
		return msgBody;
	}
	
	public String getMsgGubn() {
		return msgGubn;
	}
	
	public String getName() {
		return name;
	}
	
	public String getSearchKey() {
		return searchKey;
	}
	
	public String getTime() {
		return time;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setCheck(boolean check) {
		this.check = check;
	}

    public void setContext(String context) {
        this.context = (context != null && context.trim().length() > 0) ? context.trim(): "";
    }
	
	public void setDate(String date) {
		this.date = (date != null && date.trim().length() > 0) ? date.trim(): "";
	}

    public void setDateHeader(String dateHeader) {
        this.dateHeader = (dateHeader != null && dateHeader.trim().length() >= 1) ? dateHeader.trim(): "";
    }
    
	/**
	 * Takes the code as a parameter rather than reading the field. Codes 400 and 410 get
	 * alertIcon, and all others get defaultIcon.
	 */
	public void setIconImage(String msgGubn) {
		this.iconImage = (msgGubn.equals("400") || msgGubn.equals("410") ) ? alertIcon: defaultIcon;
	}
	
	public void setMsgBody(String msgBody) {
		this.msgBody = (msgBody != null && msgBody.trim().length() > 0) ? msgBody.trim(): "";
	}
	
	public void setMsgGubn(String msgGubn) {
		this.msgGubn = (msgGubn != null && msgGubn.trim().length() > 0) ? msgGubn.trim(): "";
	}
	
	public void setName(String name) {
		this.name = (name != null && name.trim().length() > 0) ? name.trim(): "";
	}
	
	public void setSearchKey(String searchKey) {
		this.searchKey = (searchKey != null && searchKey.trim().length() > 0) ? searchKey.trim(): "";
	}
	
	public void setTime(String time) {
		this.time = (time != null && time.trim().length() > 0) ? time.trim(): "";
	}
	
	public void setTitle(String title) {
		 this.title = (title != null && title.trim().length() > 0) ? title.trim(): "";
	}
	
}
