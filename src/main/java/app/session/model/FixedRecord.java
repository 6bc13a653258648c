/*
 * Parses one fixed-width, MS949-encoded record from a byte array into seven trimmed string fields.
 * The SIZE_* constants give the field widths in order, and SIZE is their sum. initRecord walks an
 * offset through the array field by field, and every setter turns a missing or blank value into
 * "". getData joins the three data fields with "||" separators.
 */
package app.session.model;

import java.io.UnsupportedEncodingException;

public class FixedRecord {
	public static final int SIZE_GUBN  = 1;
    public static final int SIZE_CODE  = 12;
    public static final int SIZE_NAME  = 40;
    public static final int SIZE_COUNT = 2;
    /**
     * 140 bytes. SIZE_DATA2 and SIZE_DATA3 are 140 each too, so SIZE is 1+12+40+2+140+140+140 =
     * 475, the step RecordList uses between records.
     */
    public static final int SIZE_DATA1 = 60+20+40+20;
    public static final int SIZE_DATA2 = 40+100;
    public static final int SIZE_DATA3 = 40+100;
    public static final int SIZE      = SIZE_GUBN+SIZE_CODE+SIZE_NAME+SIZE_COUNT+SIZE_DATA1+SIZE_DATA2+SIZE_DATA3;

    private String gubn  = "";
    private String code  = "";
    private String name  = "";
    private String count = "";
    private String data1 = "";
    private String data2 = "";
    private String data3 = "";
	
	public FixedRecord() { 
		gubn  = "";
	    code  = "";
	    name  = "";
	    count = "";
	    data1 = "";
	    data2 = "";
	    data3 = "";
	}
	
	public FixedRecord( byte[] readBytes, int offset ) {
	    initRecord(readBytes,offset);
	}


	/**
	 * Returns null when size is below 1 or the field would run past the end of the array. The
	 * setters then store "" for that field.
	 */
	private String getRecord( byte[] readBytes, int offset, int size ) {
		if( readBytes.length < offset+size || size < 1) return null;
		byte[] fieldRecord = new byte [ size ];
        for (int n = offset; n < offset+size; n++)   fieldRecord[n-offset] = readBytes[n];
        String record = null;
        try {
			// The bytes are decoded as MS949. If the charset is unsupported, the exception is
			// printed and null is returned.
			record = new String(fieldRecord,0,fieldRecord.length,"MS949");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        return record;
	}
	
	/**
	 * The field order and widths must match the byte layout exactly. Each offset is the sum of the
	 * widths before it, so the name starts at offset+13.
	 */
	private void initRecord( byte[] readBytes, int offset ) {
		setGubn( getRecord( readBytes, offset, FixedRecord.SIZE_GUBN ) );
		offset += FixedRecord.SIZE_GUBN;
		
		setCode( getRecord( readBytes, offset, FixedRecord.SIZE_CODE ) );
		offset += FixedRecord.SIZE_CODE;
		
		setName( getRecord( readBytes, offset, FixedRecord.SIZE_NAME ) );
		offset += FixedRecord.SIZE_NAME;
		
		setCount( getRecord( readBytes, offset, FixedRecord.SIZE_COUNT ) );
		offset += FixedRecord.SIZE_COUNT;
		
		setData1( getRecord( readBytes, offset, FixedRecord.SIZE_DATA1 ) );
		offset += FixedRecord.SIZE_DATA1;

		setData2( getRecord( readBytes, offset, FixedRecord.SIZE_DATA2 ) );
		offset += FixedRecord.SIZE_DATA2;

		setData3( getRecord( readBytes, offset, FixedRecord.SIZE_DATA3 ) );
	}
	
	public String getCode() {
		return code;
	}
	public String getCount() {
		return count;
	}
	
	/**
	 * A data1 longer than 30 characters gets "||" inserted after character 30. A 35-character
	 * data1 gives first30||last5||data2||data3, while a shorter one gives data1||data2||data3.
	 */
	public String getData() {
		String retData = data1;
		if( retData.length() > 30 ) retData = data1.substring(0,30)+"||"+data1.substring(30);
		retData = retData + "||" + data2 + "||" + data3;
		return retData;
	}
	
	public String getData1() {
		return data1;
	}
	public String getData2() {
		return data2;
	}
	public String getData3() {
		return data3;
	}
	
	
	public String getGubn() {
		return gubn;
	}
	public String getName() {
		return name;
	}
	
	public void setCode(String strCode) {
		// Each setter stores the trimmed value, or "" for null or whitespace-only input, so the
		// getters never return null.
		this.code = (strCode != null && strCode.trim().length() > 0) ? strCode.trim(): "";
	}
	public void setCount(String strCount) {
		this.count = (strCount != null && strCount.trim().length() > 0) ? strCount.trim(): "";
	}

	public void setData1(String strData1) {
		this.data1 = (strData1 != null && strData1.trim().length() > 0) ? strData1.trim(): "";
	}
	public void setData2(String strData2) {
		this.data2 = (strData2 != null && strData2.trim().length() > 0) ? strData2.trim(): "";
	}
	public void setData3(String strData3) {
		this.data3 = (strData3 != null && strData3.trim().length() > 0) ? strData3.trim(): "";
	}
	public void setGubn(String strGubn) {
		this.gubn = (strGubn != null && strGubn.trim().length() > 0) ? strGubn.trim(): "";
	}
	public void setName(String strName) {
		this.name = (strName != null && strName.trim().length() > 0) ? strName.trim(): "";
	}	
}
