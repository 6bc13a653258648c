/*
 * Holds a list of FixedRecord entries cut from a byte buffer in 475-byte steps. onAddCheck decides
 * whether a code may be added, capping the list at 20 distinct entries.
 */
package app.session.model;

import java.util.ArrayList;

public class RecordList {
	private ArrayList<FixedRecord> records = new ArrayList<FixedRecord>();
	
	public RecordList() {
		clearRecords();
	}

	public RecordList(byte[] lpData0, int offset) {
		clearRecords();
		set(lpData0,offset);
	}

	private void clearRecords() {
		records.clear();
	}
	
	public void clear() {
		records.clear();
	}
	
	/**
	 * Returns null when empty. Otherwise position must be in range.
	 */
	public FixedRecord get(int position) {
		if( records == null ) 	            return null;
		else if( records.size() <= 0) 		return null;
		return records.get(position);
	}
	
	/**
	 * Allows a code that any record's code already contains as a substring, even when the list is
	 * full. Otherwise it allows the add only while there are fewer than 20 records. strCode must
	 * not be null.
	 */
	public boolean onAddCheck(String strCode) {
		boolean addCheck = false;
		String trimmedCode = strCode.trim();
		
		for( int i = 0; i < records.size(); i++ ) {
			if( records.get(i).getCode().contains(trimmedCode) ) {
				addCheck = true;
				break;
			}
		}
		
		if( addCheck == false ) addCheck = (records.size() < 20) ? true : false;
		return addCheck;
	}
	
	/**
	 * Appends 475-byte records while a whole record fits. For example, 950 bytes from offset 0
	 * give records at 0 and 475.
	 */
	public void set(byte[] lpData0, int offset) {
        if( lpData0 != null &&  lpData0.length >= 1 ) { 
        	while( (offset+FixedRecord.SIZE) <= lpData0.length ) {
        		records.add( new FixedRecord( lpData0, offset ) );
        		offset = (offset+FixedRecord.SIZE);
        	}
        }
	}
	
	public int size() {
		return records.size();
	}
}
