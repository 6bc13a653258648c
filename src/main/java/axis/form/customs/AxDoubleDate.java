/*
 * Shows a start date and an end date as one formatted text field inside an AxisForm, and lets the
 * user pick both dates in an AxDoubleDateDialog by tapping it. The outer class owns the two date
 * arrays and the date TYPE, and the inner subView reads and writes them directly. subView parses
 * the layout properties, draws the text and keeps m_sData as the start digits followed by the end
 * digits. Construction runs setProperties, setCustomProperties, initializeProps and
 * setDataFromProp in that order, so the type, format and dates exist before the first draw. A tap
 * opens the dialog, and its OnDateChanged callback stores the new dates, rebuilds m_sData, redraws
 * the view and raises a form event.
 */
package axis.form.customs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import axis.common.AxisColor;
import axis.common.AxisFont;
import axis.common.AxisImageManager;
import axis.common.AxisLayout;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.customs.date.AxDoubleDateDialog;
import axis.form.define.AxisForm;
import axis.form.objects.base.axBaseView;
import axis.form.util.ObjectUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class AxDoubleDate extends AxisForm implements AxDoubleDateDialog.OnDateChangeListener {

    /**
     * The dialog size scales with the layout: its width is 448/540 of the layout width and its
     * height is 754/960 of the layout height. Multiplying before dividing keeps integer division
     * from losing more; a 1080 by 1920 layout gives 896 by 1508.
     */
    private final int WIDTH_DIALOG = AxisLayout.sharedLayout().getWidth() * 448 / 540;
    private final int HEIGHT_DIALOG = AxisLayout.sharedLayout().getHeight() * 754 / 960;
    
    private Context m_context = null; //!< context
    
    /**
     * The type decides which of year, month and day take part in the data string; getLengthArray
     * maps them to widths of 4, 2 and 2, with 0 for a part left out.
     */
    public enum TYPE{
        YYYYMMDD,
        YYYYMM,
        MMDD
    }
    
    /**
     * subView.setCustomProperties sets this from the Type key, and initializeProps defaults it to
     * YYYYMMDD, so it is non-null after construction.
     */
    private TYPE m_type = null; //!< 데이트 뷰 타입
    
    /**
     * Index 0 is the year, 1 is the month with January as 1, and 2 is the day; both arrays are
     * written only through subView.setDateData, which also rebuilds m_sData.
     */
    private int [] m_arrStartDate = {0, 0, 0}; // 시작 날짜
    private int [] m_arrEndDate = {0, 0, 0}; // 끝 날짜

    private subView m_pView = null; //!< axBaseView
    private AxDoubleDateDialog m_datePicker = null; //!< 두건 날짜 다이아로그
    
    /** AxDoubleDate
     * 
     * 생성자
     */
    public AxDoubleDate(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
        super(context, prop, rect);
        
        m_context = context;
        
        m_pView = new subView(context, prop, rect);
    }
    
    /** showDatePicker
     * 
     * 날짜 피커 누를 때
     */
    private void showDatePicker(){
        // The arrays keep months 1-based, while the dialog is handed the month minus one, the
        // 0-based form that Calendar uses.
        final int startYear = m_arrStartDate[0];
        final int startMonth = m_arrStartDate[1] - 1;
        final int startDay = m_arrStartDate[2];
        
        final int endYear = m_arrEndDate[0];
        final int endMonth = m_arrEndDate[1] - 1;
        final int endDay = m_arrEndDate[2];
        
        int date;

        // A start year of 0 means no date has been set, so the current year is offered instead;
        // the end year gets no such fallback.
        if (startYear == 0) {
            Calendar calendar = Calendar.getInstance();
            date = calendar.get(Calendar.YEAR);
        } else {
            date = startYear;
        }

        // The dialog is built and seeded once and then reused, so later changes to the arrays are
        // not pushed into a dialog that already exists.
        if (m_datePicker == null) {
            m_datePicker = new AxDoubleDateDialog(m_context, m_type, this, m_pView.m_nThemeColor, m_pView.m_strFontName);
            m_datePicker.setDate(date, startMonth, startDay, endYear, endMonth, endDay);
        }
        
        m_datePicker.show();
        // The window size is applied after show(), once the dialog's window has been shown.
        m_datePicker.getWindow().setLayout(WIDTH_DIALOG, HEIGHT_DIALOG);
    }
    
    /**
     * @implements OnDateChangeListener.OnDateChanged
     */
    @Override
    public void OnDateChanged(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
        // setDateData rebuilds m_sData before eventCall runs, so a handler that calls getData sees
        // the new dates; postInvalidate requests a redraw without needing the UI thread.
        m_pView.setDateData(startYear, startMonth, startDay, endYear, endMonth, endDay);
        m_pView.postInvalidate();
        
        ObjectUtils.eventCall(this, 103);
    }

    
    /**
     * Overrides with empty bodies or constant results leave the control untouched; its state moves
     * only through getData, setData(String, boolean), getView, the lu_ methods and the date
     * dialog.
     */
    @Override
    public void clear() {
    }

    @Override
    public void free() {
    }

    @Override
    public long getBackColor() {
        return 0;
    }

    @Override
    public int getColCount() {
        return 0;
    }

    @Override
    public String getData() {
        // Returns the stored string as it is: after setData it is the caller's raw text, and after
        // a date change it is the rebuilt digits.
        return this.m_pView.m_sData;
    }

    @Override
    public String getGridHeader() {
        return null;
    }

    @Override
    public int getGridHeaderLength() {
        return 0;
    }

    @Override
    public String getItemData(int row, int col) {
        return null;
    }

    @Override
    public Rect getRect(boolean bReal) {
        return null;
    }

    @Override
    public int getRowCount() {
        return 0;
    }

    @Override
    public long getTextColor() {
        return 0;
    }

    @Override
    public int getValidRowCount() {
        return 0;
    }

    @Override
    public View getView() {
        return m_pView;
    }

    @Override
    public void insert(int index, String item) {
    }

    @Override
    public boolean isEnable() {
        return false;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    /** lu_getData
     * 
     * 시작일과 종료일을 이어 붙인 데이터
     */
    public String lu_getData() {
        // Builds the same digits as subView.refreshDateData, but from the arrays, so the result
        // can differ from getData after a setData that was never parsed. Each part is zero-padded
        // to its width; for example, MMDD with start month 3 day 7 and end month 12 day 25 gives
        // "03071225".
        int[] lengthArray = m_pView.getLengthArray();
        StringBuilder strData = new StringBuilder("");
        
        for (int index = 0; index < lengthArray.length; index++) {
            if (lengthArray[index] > 0) {
                String strFormat = "%0" + String.valueOf(lengthArray[index]) + "d";
                strData.append(String.format(strFormat, m_arrStartDate[index]));
            }
        }
        
        for (int index = 0; index < lengthArray.length; index++) {
            if (lengthArray[index] > 0) {
                String strFormat = "%0" + String.valueOf(lengthArray[index]) + "d";
                strData.append(String.format(strFormat, m_arrEndDate[index]));
            }
        }
        return strData.toString();
    }

    /** lu_getEndDate
     * 
     * 종료일 데이터
     */
    public String lu_getEndDate() {
        // Pads only the end array, in the same way lu_getData does; a year of 987 under YYYYMMDD
        // becomes "0987" followed by two-digit month and day.
        int[] lengthArray = m_pView.getLengthArray();
        StringBuilder strData = new StringBuilder("");
        
        for (int index = 0; index < lengthArray.length; index++) {
            if (lengthArray[index] > 0) {
                String strFormat = "%0" + String.valueOf(lengthArray[index]) + "d";
                strData.append(String.format(strFormat, m_arrEndDate[index]));
            }
        }
        return strData.toString();
    }

    /** lu_getStartDate
     * 
     * 시작일 데이터
     */
    public String lu_getStartDate() {
        // This is the start-array half of lu_getData, with the same widths and zero padding.
        int[] lengthArray = m_pView.getLengthArray();
        StringBuilder strData = new StringBuilder("");
        
        for (int index = 0; index < lengthArray.length; index++) {
            if (lengthArray[index] > 0) {
                String strFormat = "%0" + String.valueOf(lengthArray[index]) + "d";
                strData.append(String.format(strFormat, m_arrStartDate[index]));
            }
        }
        return strData.toString();
    }

    public String lu_getText() {
        // onDraw refreshes m_sText, so this returns the text of the last draw, with EditFormat
        // applied, and null before the first draw.
        return m_pView.m_sText;
    }

    public void lu_setDayDate(String data) {
        // The raw string is stored first. initializeProps then puts in today's date if the string
        // is blank or all zeros, and setDataFromProp splits it into the date arrays and rebuilds
        // it. Unlike postInvalidate, invalidate belongs on the UI thread.
        setData(data, true);
        m_pView.initializeProps();
        m_pView.setDataFromProp();
        m_pView.invalidate();
    }

    public void lu_showPicker() {
        showDatePicker();
    }

    @Override
    public void pushData(String data) {
    }

    @Override
    public void pushItemData(String value, int row, int col) {
    }

    @Override
    public void pushObject(String field, ArrayList<AxisPush> data, AxisPush wizard) {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void reload() {
    }

    @Override
    public void remove(int index) {
    }

    @Override
    public void setAllData(String data) {
    }

    @Override
    public void setBackColor(long color) {
    }

    @Override
    public void setData(String data, boolean bUndo) {
        // Only the string is replaced; the date arrays and the lu_ getters keep their old values
        // until lu_setDayDate or a picker change parses it.
        this.m_pView.m_sData = data;
    }

    @Override
    public void setData(byte[] buf, int off, int len) {
    }

    @Override
    public void setDomino() {
    }

    @Override
    public void setEnable(boolean enable) {
    }

    @Override
    public void setFocus() {
    }

    @Override
    public void setGridHeader(String header) {
    }

    @Override
    public void setItemData(String data, int row, int col, boolean bUndo) {
    }

    @Override
    public void setLayout(Rect layout, boolean bReLoad) {
    }

    @Override
    public void setRect(Rect rect) {
    }

    @Override
    public void setTextColor(long color) {
    }

    @Override
    public void setVisible(boolean visible) {
    }

    @Override
    public void timeout(int milli) {
    }
    
    /** subView
     * 
     * 안드로이드 UI에 그려주기 위한 클래스
     *
     */
    private class subView extends axBaseView{
        
        /**
         * Builder alpha runs from 0 to 100 and Android alpha from 0 to 255, so onDraw scales by
         * their ratio.
         */
        protected static final float ALPHA_ANDROID_MAX = 255.f;
        protected static final float ALPHA_BUILDER_MAX = 100.f;
        
        private fmProperties.foLayoutProperties m_prop = null;                          //!< 설정한 데이터
        private AxisImageManager m_imgManager = null;                                   //!< 이미지 매니저
        private Rect m_rect = null;                                                     //!< 렉트
        private Paint m_paintText = null;                                               //!< 텍스트에 그릴 페이트
        private Paint m_paintBackImg = null;                                            //!< 백그라운드에 그릴 페이트
        private String m_sBackImgName = null;                                           //!< 배경 이미지 이름
        private Drawable m_dBackImg = null;                                             //!< 배경 이미지
        private int m_textColor = 0;                                                    //!< 텍스트 색상
        
        private String m_sData = null;
        private String m_sFormat = null;
        private int m_alignment = 0;
        private String m_sText = null;
        private int m_fontSize = 0;
        /**
         * Read from the ThemeColor key and passed to the dialog together with m_strFontName.
         */
        private int m_nThemeColor = 0;
        
        public String m_strFontName = null;
        
        /** Text Margin Value*/
        private boolean m_defualtMargin = false;
        private int m_topMargin = 0;
        private int m_leftMargin = 0;
        private int m_bottomMargin = 0;
        private int m_rightMargin = 0;
        
        /** subView
         * 
         * 생성자
         */
        public subView(Context context, fmProperties.foLayoutProperties prop, Rect rect) {
            super(context, prop, rect);
            
            m_prop = prop;
            // These are local bounds with origin 0,0 and the given size. They are assigned before
            // setProperties because that method ends with setRect(m_rect).
            m_rect = new Rect(0, 0, rect.width(), rect.height());
            m_strFontName = prop.m_fontName;
            
            // setProperties must run first, because setCustomProperties uses the m_imgManager
            // created there for the Image key, and its EditFormat value then overrides the format
            // taken from m_editFormat.
            setProperties(prop);
            setCustomProperties(prop);
            
            // initializeProps fills in defaults and today's dates for blank data, and
            // setDataFromProp then parses non-blank data into the arrays.
            initializeProps();
            setDataFromProp();
            
            invalidate();
        }
        
        /** getLengthArray
         * 
         * 길이 설정
         */
        private int[] getLengthArray() {
            // Holds the widths for year, month and day in array order; a zero width marks a part
            // the type leaves out, and every width stays 0 if no case matches.
            int[] lengthArray = new int[3];
            
            switch (m_type) {
            case YYYYMMDD:
                lengthArray[0] = 4;
                lengthArray[1] = 2;
                lengthArray[2] = 2;
                break;
            case YYYYMM:
                lengthArray[0] = 4;
                lengthArray[1] = 2;
                lengthArray[2] = 0;
                break;
            case MMDD:
                lengthArray[0] = 0;
                lengthArray[1] = 2;
                lengthArray[2] = 2;
                break;
            default:
                break;
            }
            
            return lengthArray;
        }
        
        /** refreshDateData
         * 
         * 데이터 새로고침
         */
        private void refreshDateData() {
            // Writes the start parts and then the end parts, each zero-padded; for YYYYMMDD the
            // result is 16 digits, the length setDataFromProp expects when it parses the string
            // back.
            int[] lengthArray = getLengthArray();
            
            m_sData = "";
            StringBuilder strData = new StringBuilder("");
            
            for (int index = 0; index < lengthArray.length; index++) {
                if (lengthArray[index] > 0) {
                    String strFormat = "%0" + String.valueOf(lengthArray[index]) + "d";
                    String str = String.format(strFormat, m_arrStartDate[index]);
                    strData.append(str);
                }
            }
            
            for (int index = 0; index < lengthArray.length; index++) {
                if (lengthArray[index] > 0) {
                    String strFormat = "%0" + String.valueOf(lengthArray[index]) + "d";
                    String str = String.format(strFormat, m_arrEndDate[index]);
                    strData.append(str);
                }
            }
            m_sData = strData.toString();
        }
        
        /** setCustomProperties
         * 
         * 커스텀 프로퍼티 기본값 설정
         */
        private void setCustomProperties(fmProperties.foLayoutProperties prop) {
            // m_data is a colon-separated list of Key=Value pairs, and the split limit of 2 keeps
            // any '=' inside a value. For example, "Type=MMDD:Top Margin=4" sets m_type to MMDD
            // and m_topMargin to 4.
            String[] strTokenArray = prop.m_data.split(":");
            
            for (int nIndex = 0; nIndex < strTokenArray.length; nIndex++) {
                String[] strKeyValue = strTokenArray[nIndex].split("=", 2);
                String sKey = strKeyValue[0];
                String sValue = strKeyValue.length > 1 ? strKeyValue[1] : null;
                
                // Tokens without '=' or with an empty value are skipped, and keys that match none
                // of the names below are ignored; keys are not trimmed.
                if (sValue == null || sValue.length() <= 0) {
                    continue;
                }
                
                if (sKey.equals("Image")) {
                    m_sBackImgName = sValue.trim();
                    m_dBackImg = m_imgManager.getImage(getContext(), m_prop.m_sdHome, m_sBackImgName);
                } else if(sKey.equals("ThemeColor")) {
                    m_nThemeColor = Integer.parseInt(sValue);
                } else if(sKey.equals("Type")) {
                    // A Type value other than the three names leaves m_type as it was, so
                    // initializeProps can still default it.
                    if (sValue.equals("YYYYMMDD")) {
                        m_type = TYPE.YYYYMMDD;
                    } else if (sValue.equals("YYYYMM")) {
                        m_type = TYPE.YYYYMM;
                    } else if (sValue.equals("MMDD")) {
                        m_type = TYPE.MMDD;
                    }
                } else if(sKey.equals("Data")) {
                    m_sData = sValue;
                } else if(sKey.equals("EditFormat")) {
                    m_sFormat = sValue;
                } else if(sKey.equals("Define Margin")) {
                    if (sValue.trim().length() > 0) {
                        // Boolean.parseBoolean gives true only for "true" in any letter case; any
                        // other text leaves the flag false, which makes onDraw apply the four
                        // margins.
                        m_defualtMargin = Boolean.parseBoolean(sValue.trim());
                    }
                } else if(sKey.equals("Top Margin")) {
                    if (sValue.trim().length() > 0) {
                        m_topMargin = Integer.parseInt(sValue.trim());
                    }
                } else if(sKey.equals("Left Margin")) {
                    if (sValue.trim().length() > 0) {
                        m_leftMargin = Integer.parseInt(sValue.trim());
                    }
                } else if(sKey.equals("Bottom Margin")) {
                    if (sValue.trim().length() > 0) {
                        m_bottomMargin = Integer.parseInt(sValue.trim());
                    }
                } else if(sKey.equals("Right Margin")) {
                    if (sValue.trim().length() > 0) {
                        m_rightMargin = Integer.parseInt(sValue.trim());
                    }
                }
            }
        }
        
        /** setDateData
         * 
         * 시작, 종료일 날짜 데이터 설정
         */
        private void setDateData(int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
            
            // Months arrive here already 1-based; initializeProps, for example, adds 1 to
            // Calendar.MONTH before calling.
            m_arrStartDate[0] = startYear;
            m_arrStartDate[1] = startMonth;
            m_arrStartDate[2] = startDay;
            
            m_arrEndDate[0] = endYear;
            m_arrEndDate[1] = endMonth;
            m_arrEndDate[2] = endDay;
            
            refreshDateData();
        }

        /** initializeProps
         * 
         * 프로퍼티 초기화
         */
        public void initializeProps() {
            if (m_type == null) {
                m_type = TYPE.YYYYMMDD;
            }
            
            if (m_sFormat == null) {
                m_sFormat = "";
            }
            
            // Blank data, or data that parses to zero such as "0000000000000000", is replaced with
            // today's date as both start and end, and setDateData also rewrites m_sData.
            if (m_sData == null || m_sData.trim().length() <= 0 || Long.parseLong(m_sData.trim()) == 0) {
                Calendar cal = Calendar.getInstance();
                setDateData(cal.get(Calendar.YEAR), (cal.get(Calendar.MONTH) + 1), cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.YEAR), (cal.get(Calendar.MONTH) + 1), cal.get(Calendar.DAY_OF_MONTH));
            }
        }

        /* (non-Javadoc)
         * @see axis.form.objects.base.axBaseView#onDraw(android.graphics.Canvas)
         */
        @SuppressLint("DrawAllocation")
        @Override
        protected void onDraw(Canvas canvas) {

            if (!isVisible()) {
                return ;
            }
            
            // 배경 그리기
            if (m_dBackImg != null) {
                m_dBackImg.setBounds(0, 0, m_rect.width(), m_rect.height());
                // Scales builder alpha to Android alpha; an m_alpha of 50 gives 2.55 × 50 = 127.5,
                // which the cast truncates to 127.
                m_dBackImg.setAlpha((int)((ALPHA_ANDROID_MAX / ALPHA_BUILDER_MAX) * m_prop.m_alpha));
                m_dBackImg.draw(canvas);
            } else {
                // Without an image, the rect is filled with the base view's background color.
                int colorBg = getBackARGB();
                m_paintBackImg.setColor(colorBg);
                canvas.drawRect(0, 0, m_rect.width(), m_rect.height(), m_paintBackImg);
            }
            
            // 텍스트 그리기
            
            // 포멧 적용
            if(m_sFormat.trim().length() > 0)
                m_sText = ObjectUtils.stringWithFormat(m_sFormat, m_sData);
            else
                m_sText = m_sData;
            
            // The text color also takes the builder alpha from m_prop, so the text fades together
            // with the background.
            m_paintText.setColor((int)AxisColor.getColor(m_textColor, m_prop.m_alpha));

            float orginX = 0.0f;
            float orginY = 0.0f;
            float width = m_rect.width();
            float height = m_rect.height();
            float padding = 8;

            // With user margins, left 10 and right 10 on a 200-pixel rect give a text area 180
            // pixels wide starting at x = 10.
            if (!m_defualtMargin) {
                orginX = m_leftMargin;
                orginY = m_topMargin;
                width = m_rect.width() - m_leftMargin - m_rightMargin;
                height = m_rect.height() - m_topMargin - m_bottomMargin;
                padding = 0;
            }

            ObjectUtils.drawText(canvas, m_paintText, m_sText, orginX, orginY, width, height, padding, m_prop.m_dataAlignment, m_prop.m_fontStyle, true);
        }
        
        /** onTouchEvent
         * 
         * 터치 이벤트
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // When the view is disabled, the default touch handling runs and the picker never
            // opens.
            if (!isEnable()) {
                return super.onTouchEvent(event);
            }
            
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning true on ACTION_DOWN claims the gesture, which is what lets the
                    // matching ACTION_UP reach this view.
                    return true;
                case MotionEvent.ACTION_UP:
                    // After the picker opens, control falls through to default and the method
                    // returns false.
                    showDatePicker();
                default:
                    break;
            }
            return false;
        }
        
        /** setDataFromProp
         * 
         * 프로퍼티에서 데이터 설정
         */
        public void setDataFromProp() {
            // total is the width of one date, for example 8 for YYYYMMDD and 4 for MMDD; the
            // string must hold twice that.
            int lengthArray[] = getLengthArray();
            int total = 0;
            
            for (int index = 0; index < lengthArray.length; index++) {
                total += lengthArray[index];
            }
            
            // The loop reads both dates, so the string must hold both (16 digits for YYYYMMDD).
            if (m_sData.trim().length() >= total * 2) {
                int data[] = new int[6];
                String strValue;
                int valStartIndex = 0;
                for (int index = 0; index < lengthArray.length * 2; index++) {
                    // Maps indexes 0 to 5 onto widths 0, 1, 2, 0, 1, 2, the same as index % 3, so
                    // indexes 0 to 2 fill the start date and 3 to 5 fill the end date.
                    int lengthIndex = (index + 1) % 3;
                    if (lengthIndex != 0) {
                        lengthIndex -= 1;
                    } else {
                        lengthIndex = 2;
                    }
                    // A left-out part has width 0, which gives an empty substring; it is set to 1
                    // without advancing. MMDD data "03150420" therefore gives start year 1, month
                    // 3, day 15 and end year 1, month 4, day 20.
                    strValue = m_sData.substring(valStartIndex, valStartIndex + lengthArray[lengthIndex]);
                    if (strValue.length() <= 0) {
                        strValue = "1";
                    }
                    try{
                        data[index] = Integer.parseInt(strValue);
                        valStartIndex += lengthArray[lengthIndex];
                    } catch(NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                }
                // setDateData rebuilds m_sData from the parsed values, which drops any characters
                // past the expected length.
                setDateData(data[0], data[1], data[2], data[3], data[4], data[5]);
            }
        }
        
        /** setProperties
         * 
         * 프로퍼티 설정
         */
        @Override
        public void setProperties(fmProperties.foLayoutProperties prop) {
            super.setProperties(prop);
            
            // Only a non-empty m_editFormat replaces the format; otherwise the current value is
            // kept.
            if(null != prop.m_editFormat && prop.m_editFormat.length() > 0)
                m_sFormat = prop.m_editFormat;
            
            m_alignment = prop.m_dataAlignment;

            if(m_imgManager == null) 
                m_imgManager = new AxisImageManager();
            
            // The font size is computed only when the layout rect has a height; otherwise
            // m_fontSize keeps its previous value, which starts at 0.
            int rectHeightInDpi = prop.m_rect.height();
            
            if(rectHeightInDpi > 0) {
                m_fontSize = AxisFont.getInstance().getFontSizePixelsFromPoints(prop.m_fontSize);
            }
            
            m_textColor = (int)(prop.m_textColor);
            
            // The paints are created once and reused, so later setProperties calls only update
            // them.
            if(m_paintText == null)
                m_paintText = new Paint();
            
            if(m_paintBackImg == null) 
                m_paintBackImg = new Paint();
            

            // 2: 오른쪽 정렬, 1: 왼쪽 정렬, 그 외: 가운데 정렬
            if(m_alignment == 2) {
                m_paintText.setTextAlign(Paint.Align.RIGHT);
            } else if(m_alignment == 1) {
                m_paintText.setTextAlign(Paint.Align.LEFT);
            } else {
                m_paintText.setTextAlign(Paint.Align.CENTER);
            }
            
            m_paintText.setTextSize(m_fontSize);
            m_paintText.setAntiAlias(true); 
            
            Typeface tf = AxisFont.getInstance().getFont(prop.m_fontName, prop.m_fontStyle, 0/*boldWeight*/);
            m_paintText.setTypeface(tf);
            
            // Passes the local bounds set in the constructor to the base view.
            setRect(m_rect);
        }
    
    }
}
