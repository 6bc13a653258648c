/*
 * Shows a line chart of one series that is filled from a chart request reply and then kept current
 * by real-time pushes. lu_requestTR clears the stored lists and sends the request. The reply comes
 * in through setData(byte[], ...) and is handed to a Handler, which parses it into values and date
 * labels and sends a header summary to a script function. Pushes whose key matches the code read
 * from the reply update or append points bucketed to five-minute times. Both paths end in refresh,
 * which loads the shared lists into the ChartLine and schedules a redraw.
 */
package axis.form.customs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import axis.common.AxisEvents;
import axis.common.AxisPush;
import axis.common.fmProperties;
import axis.form.customs.chart.ChartLine;
import axis.form.define.AxisForm;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class axChartLine extends AxisForm
{
	/**
	 * Key the request is sent under; the handler ignores any message whose what differs from it.
	 */
	private final int TRKEY_CHART  = 0x30;
	private final String TR_PITRCHRT = "PITRCHRT";
	
	private axChartSubView m_pView = null;
	private ChartLine line = null;
	private Rect m_pRect = null;
	private float m_nYesterday;
	private int m_nRealTimePeriod = 5;		//분.
	private boolean m_bCodeGubn = false;
	/**
	 * Number of points the chart is sized for; each reply overwrites it with the record count it
	 * carries.
	 */
	private int m_nDataCount = 80;

	/**
	 * Bucketed push times, index-aligned with the last entries of m_arrData; only the push path
	 * adds to it.
	 */
	private ArrayList<String> m_arrTimeData = new ArrayList<>();
	private ArrayList<Double> m_arrData = new ArrayList<>();
	private ArrayList<String> m_arrChartDate = null;
	private String m_strCode = "";
	/**
	 * Key that incoming pushes must match; it stays empty until a reply has been parsed.
	 */
	private String m_strRTSCode = "";
	private String m_strType = "";
	
	@SuppressLint("HandlerLeak")
	public axChartLine(Context context, fmProperties.foLayoutProperties dt, Rect rc)
	{
		super(context, dt, rc);
		
		// m_pRect must be assigned before the sub-view is built, because the sub-view's
		// constructor sizes the ChartLine from it.
		this.m_pRect = rc;
		m_pView = new axChartSubView(context);
		m_pView.setBackgroundColor(Color.WHITE);
		FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(rc.width(), rc.height(), Gravity.TOP|Gravity.LEFT);
		m_pView.setLayoutParams(fp);
	}
	
	@Override
	public View getView()
	{
		return m_pView;
	}
	
	/**
	 * Copies len bytes starting at offset and decodes them as MS949; returns null when the range
	 * runs past the array or len is below 1.
	 */
	private String getSubByteToString(byte[] src, int offset, int len)
	{
		int total = src.length;
		int trimLen = offset + len;
		if(total < trimLen || len < 1)
			return null;

		byte[] trimByte = new byte[len];
		for(int c1 = offset; c1 < trimLen; c1++)
			trimByte[c1 - offset] = src[c1];

		try
		{
			return new String(trimByte, "MS949");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
   private class axChartSubView extends View
   {  
	  public axChartSubView(Context context) 
      {
         super(context);
		 // The plot area takes the top four fifths of the form, so a form 400 pixels tall gives a
		 // clip 320 pixels tall.
		 Rect rcClip = new Rect(0, 0, m_pRect.width(), m_pRect.height() - m_pRect.height()/5);
		 line = new ChartLine(rcClip, m_arrData, true, false, 2, m_nDataCount, false);
      }
	  
	  /**
	   * Pushes the current count, values and date labels into the ChartLine before each redraw
	   * that refresh requests.
	   */
	  public void setData()
	  {
		line.setDataSize(m_nDataCount);
		line.setData(m_arrData);
		line.setDate(m_arrChartDate);
	  }
      
	@Override
	protected void onDraw(Canvas canvas)
	{
		// With no points, the draw does nothing and leaves only the white background.
		if(m_arrData == null || m_arrData.size() < 1)
			return;
		
		Rect rect = new Rect(0, 0, m_pRect.width(), m_pRect.height());

		line.setChartColor(5, 6, 9, 5, 1, 1, 6);
		line.setPreData(0.0, true, 0, 2, true);
		// The range is recomputed on every draw, so pushed values can rescale the axis.
		line.calculateMaxMin();
		line.drawLine(canvas, rect);
		line.drawChart(canvas);
	}
   }
	
    /**
     * Stores the type so the reply handler can choose which script function gets the header
     * summary.
     */
    public void lu_requestTR(String type, String code)
    {
    	m_strType = type;
		StringBuffer buff = new StringBuffer();
		buff.append(ObjectUtils.convertStringToNString(type, 1, true));
		buff.append(ObjectUtils.convertStringToNString(code, 1, true));
		requestTR(TRKEY_CHART, TR_PITRCHRT, buff.toString().getBytes(), 0);
    }
    
   /**
    * Turns one push into a point: it updates the point for an existing time bucket, or appends a
    * new bucket and value.
    */
   private void pushObject(AxisPush obj)
   {
	   if(obj == null)
		   return;
	   
		String strTime = obj.getData(34);
		if(strTime == null || strTime.trim().length() < 1)
			return;
		
		String strDiff = obj.getData(23);
		if(strDiff == null || strDiff.trim().length() < 1)
			return;
		
		String strTimes = "";
		try
		{
			//5분 간격의 데이터 체계로 변환시키는 작업.
			int nTimes = Integer.parseInt(strTime);
			// The time is read as hhmmss and rounded up to the next multiple of 500; for example,
			// 093712 has remainder 212 and becomes 094000.
			int nMod = nTimes%500;
			
			if(nMod != 0)
				nTimes = nTimes - nMod + 500;
			
			// Carries a rounded minute of 60 into the hour; for example, 095712 rounds to 096000,
			// which becomes 100000.
			if(nTimes%10000 == 6000)
				nTimes = nTimes - 6000 + 10000;
			
			strTimes = String.format("%06d", nTimes);
		}
		catch(NumberFormatException e)
		{
			return;
		}
		
		// The signs are stripped, so only the magnitude is stored, and a pushed value of -1.25 is
		// stored as 1.25.
		double dPrice = Double.parseDouble(strDiff.replace("-", "").replace("+", "").trim());
		
		for (int c1 = 0; c1 < m_arrTimeData.size(); c1++)
		{
			String timeData = m_arrTimeData.get(c1);
			if(timeData.equals(strTimes))
			{
				// The slots follow the reply's points, so slot c1 is that far from the end of m_arrData.
				m_arrData.set(m_arrData.size() - m_arrTimeData.size() + c1, Math.abs(dPrice));
				return;
			}
		}

		// A time not seen before starts a new bucket, which adds one point to the end of the
		// series.
		m_arrTimeData.add(strTimes);
		m_arrData.add(Math.abs(dPrice));
   }
   
   @Override
   public void pushData(String strData)
   {

   }
   
   @Override
   public void setData(String strData, boolean bAlignment)
   {

   }

	@Override
	public void reload()
	{

	}

	@Override
	public void setAllData(String strData)
	{

	}
   
   @Override
   public boolean isVisible()
   {
	   return false;
   }
   
   @Override
   public boolean isEnable()
   {
	   return false;
   }
   
   @Override
   public void setVisible(boolean bVisible)
   {

   }
   
   @Override
   public String getData()
   {
	   return null;
   }
   
   @Override
   public int getColCount()
   {
	   return 0;
   }
   
   @Override
   public int getRowCount()
   {
	   return 0;
   }
   
   @Override
   public int getValidRowCount()
   {
	   return 0;
   }
   
   @Override
   public void setEnable(boolean bEnable)
   {

   }

	@Override
	public void remove(int iColIndex)
	{

	}

	@Override
	public void insert(int iColIndex, String strData)
	{

	}
   
   @Override
   public void setFocus()
   {

   }
   
   /**
    * After the view is dropped, refresh does nothing.
    */
   @Override
   public void free()
   {
	   m_pView = null;
   }
   
   @Override
   public void setDomino()
   {

   }
   
   @Override
   public void pushItemData(String strData, int iRow, int iCol)
   {

   }
   
   @Override
   public String getItemData(int iRow, int iCol)
   {
	   return null;
   }
   
   @Override
   public void setItemData(String strData, int iRow, int iCol, boolean bDomino)
   {

   }
   
   @Override
   public String getGridHeader()
   {
	   return null;
   }
   
   @Override
   public int getGridHeaderLength()
   {
	   return 0;
   }
   
   @Override
   public void setGridHeader(String strHeader)
   {

   }
   
   @Override
   public void setBackColor(long color)
   {

   }
   
   @Override
   public void setTextColor(long color)
   {

   }
   
   @Override
   public long getBackColor()
   {
	   return 0;
   }
   
   @Override
   public long getTextColor()
   {
	   return 0;
   }
   
   @Override
   public void setLayout(Rect rect, boolean diff)
   {

   }

	@Override
	public Rect getRect(boolean bScaled)
	{
		return null;
	}

	@Override
	public void setRect(Rect rect)
	{

	}

	@Override
	public void timeout(int iID)
	{

	}
   
   /**
    * postInvalidate can be called from a thread other than the UI thread, so both the push path
    * and the reply path can use it.
    */
   @Override
   public void refresh()
   {
	   if(m_pView != null)
	   {
		   m_pView.setData();
		   m_pView.postInvalidate();
	   }
	   
   }
   
   /**
    * Parses the reply in the order it is laid out: a 12-byte code, a 12-byte field and two 16-byte
    * fields, then a 4-byte count, then that many records, each a 16-byte date followed by a
    * 16-byte value.
    */
   @SuppressLint("HandlerLeak")
   private Handler m_mHandler = new Handler()
   {
		@Override
		public void handleMessage(android.os.Message msg)
		{
			if(msg.what != TRKEY_CHART)
				return;
			
			try
			{
				byte[] value = (byte[])msg.obj;
				
				if(value == null || value.length < 1)
					return;

				// The labels are rebuilt on every reply, but m_arrData is not cleared here;
				// requestTR empties it before sending.
				m_arrChartDate = new ArrayList<>();
				
				int offset = 0;
				int len = 12;
				String strCode = getSubByteToString(value, offset, len).trim();
				// The code is the key that real-time pushes for this chart carry.
				m_strRTSCode = strCode;
				
				offset = offset + len;
				len = 12;
				String nwDisc = getSubByteToString(value, offset, len).trim();
				strCode = strCode + ";" + nwDisc;
				
				offset = offset + len;
				len = 16;
				String nwDiff = getSubByteToString(value, offset, len).trim();
				strCode = strCode + ";" + nwDiff;

				offset = offset + len;
				len = 16;
				String nwRtio = getSubByteToString(value, offset, len).trim();
				strCode = strCode + ";" + nwRtio;

				// The four header fields are joined with semicolons, and type "1" selects a
				// different script function from any other type.
				if(m_strType.equals("1"))
					runScriptFunction("setSafeData", strCode);
				else
					runScriptFunction("setMomenturmData", strCode);
				
				offset = offset + len;
				len = 4;
				String temp = getSubByteToString(value, offset, len).trim();
				int nDataCount = Integer.parseInt(temp);
				
				m_nDataCount = nDataCount;
				offset = offset + len;
				len = 16;
				
				// At most five date labels, one every count/6 records, skipping record 0. With 80
				// records, range is 13 and labels fall at 13, 26, 39, 52 and 65; under 6 records
				// there are none.
				int range = nDataCount/6;
				for (int c0 = 0; c0 < nDataCount; c0++)
				{
					temp = getSubByteToString(value, offset, len);

					if(m_arrChartDate.size() < 5)
					{
						if(range > 0 && c0%range == 0 && c0 > 0)
						{
							String date = temp.substring(4, 6)+"/"+temp.substring(6, 8);
							m_arrChartDate.add(date);
						}
						
					}
					offset = offset + len;
					
					temp = getSubByteToString(value, offset, len);
					// Rounds to two decimals; for example, 12.3456 becomes 1234.56, which rounds
					// to 1235 and gives 12.35.
					double temp1 = Math.round((Double.parseDouble(temp)*100d))/100d;
					m_arrData.add(temp1);
						
					offset  = offset + len;
				}

				// Any exception during parsing ends up in the catch below, so a partly parsed
				// reply can leave some values already added.
				refresh();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	};
   
   /**
    * Posts the reply to the Handler, so parsing runs on the thread that owns the Handler; pos
    * becomes what and is checked against TRKEY_CHART.
    */
   @Override
   public void setData(byte[] value, int offset, int pos)
   {	   
	   Message msg = new Message();
	   msg.what = pos;
	   msg.obj = value;
	   
	   m_mHandler.sendMessage(msg);
   }

	/**
	 * Clears the stored points before sending, so the next reply fills an empty series; slot 0 of
	 * the arguments is left null, and obj must not be null because its length is read.
	 */
	public void requestTR(int elable, String id, byte[] obj, int flag)
	{
    	int cntObj = 6;
		clear();

    	Message msg = new Message();
    	msg.what = 134;
        AxisEvents.evArgs args = new AxisEvents.evArgs();
        args.m_countObj = cntObj;
        
        args.m_obj = new Object[cntObj];
        args.m_obj[1] = elable;
        args.m_obj[2] = id;
        args.m_obj[3] = obj;
        args.m_obj[4] = obj.length;
        args.m_obj[5] = flag;
        msg.obj = args;
        
        OnObjectEvent(msg, this); 
	}
   
  /**
   * Sends the function name and its argument through the form event path; slot 0 is set to -1.
   */
  public void runScriptFunction(String strFunction, String strLink)
  {
	  Message msg = new Message();
	  msg.what = 135;
	  AxisEvents.evArgs args = new AxisEvents.evArgs();
	  args.m_countObj = 3;
	  args.m_obj = new Object[args.m_countObj];
	  args.m_obj[0] = -1;
	  args.m_obj[1] = strFunction;
	  args.m_obj[2] = strLink;
	  msg.obj = args;

	  OnObjectEvent(msg, this);
  }
   
   /**
    * Empties both lists, creating them if they are null, so that later adds never hit a null list;
    * the date labels are left unchanged.
    */
   @Override
   public void clear()
   {
		if(m_arrData != null)	m_arrData.clear();
		else m_arrData = new ArrayList<>();
		
		if(m_arrTimeData != null) m_arrTimeData.clear();
		else m_arrTimeData = new ArrayList<>();
   }
   
   @Override
   public void pushObject(String strKey, ArrayList<AxisPush> arrObj, AxisPush pObj)
   {	  
	  // Pushes for any other key are ignored, as are all pushes before a reply has set
	  // m_strRTSCode.
	  if(strKey == null || m_strRTSCode == null)
		  return;
	  
	  if(strKey.trim().equals(m_strRTSCode.trim()) == false)
		  return;
	  
	  // When a list is given, only its first push is used, and pObj is used only when the list is
	  // null or empty.
	  if(arrObj != null && arrObj.size() > 0)
		  pushObject(arrObj.get(0));
	  else
		  pushObject(pObj);
	  
	  refresh();
   }

}
