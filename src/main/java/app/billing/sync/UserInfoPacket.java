/*
 * Serializes ten user fields into one 486-byte record in which every field owns a slot. Each
 * START_ offset is the running sum of the preceding SIZE_ widths, so ID sits at 0, PASSWORD at 64
 * and PUSHKEY at 230. The setters store strings, and getByte writes them slot by slot, truncating
 * or space-padding each one.
 */
package app.billing.sync;

public class UserInfoPacket {

	public static final int START_ID = 0;
	public static final int START_PASSWORD = START_ID + 64;
	public static final int START_OPTN = START_PASSWORD + 8;
	public static final int START_APPNAME = START_OPTN + 10;
	public static final int START_PHONENUMBER = START_APPNAME + 8;
	public static final int START_MAPADDRESS = START_PHONENUMBER + 12;
	public static final int START_DEVIECEID = START_MAPADDRESS + 16;
	public static final int START_FILLER = START_DEVIECEID + 32;
	public static final int START_EMAIL = START_FILLER + 16;
	public static final int START_PUSHKEY = START_EMAIL + 64;

	public static final int SIZE_ID = 64;
	public static final int SIZE_PASSWORD = 8;
	public static final int SIZE_OPTN = 10;
	public static final int SIZE_APPNAME = 8;
	public static final int SIZE_PHONENUMBER = 12;
	public static final int SIZE_MAPADDRESS = 16;
	public static final int SIZE_DEVIECEID = 32;
	public static final int SIZE_FILLER = 16;
	public static final int SIZE_EMAIL = 64;
	public static final int SIZE_PUSHKEY = 256;

	/**
	 * 64+8+10+8+12+16+32+16+64+256 = 486, which equals START_PUSHKEY plus SIZE_PUSHKEY, so the
	 * last slot ends exactly at the array end.
	 */
	public static final int SIZE = SIZE_ID + SIZE_PASSWORD + SIZE_OPTN + SIZE_APPNAME
			+ SIZE_PHONENUMBER + SIZE_MAPADDRESS + SIZE_DEVIECEID
			+ SIZE_FILLER + SIZE_EMAIL + SIZE_PUSHKEY;


	private String id;
	private String password;
	private String optn;
	private String appName;
	private String phoneNumber;
	private String mapAddress;
	private String deviceId;
	private String filler;
	private String email;
	private String pushKey;

	// copies the field into its slot and pads the rest with spaces
	private byte[] writeField(byte[] pBytes, String pField, int pStartIndex, int pOrgsinIndex, int pSize) {
		// The copy takes default-charset bytes from pOrgsinIndex onward, at most pSize minus
		// pOrgsinIndex of them. For example, "abc" in the password slot fills bytes 64 to 66 and
		// pads 67 to 71, while a 70-byte email keeps only its first 64 bytes, which can split a
		// multibyte character.
		int i = 0;
		if (pField != null) {
			byte[] tmpFieldBytes = pField.getBytes();
			// The loop stops at the byte count of pField.
			int tmpCopySize = tmpFieldBytes.length;
			for (; i + pOrgsinIndex < pSize; i++) {
				if ((i + pOrgsinIndex) >= tmpCopySize) {
					break;
				}
				pBytes[pStartIndex + i] = tmpFieldBytes[pOrgsinIndex + i];
			}
		}
		// Padding resumes where the copy stopped; for a null field i is still 0, so the whole slot
		// becomes spaces.
		for (; i + pOrgsinIndex < pSize; i++) {
			pBytes[pStartIndex + i] = 0x20;
		}
		return pBytes;
	}

	public byte[] getByte() {

		// The slots tile the array from 0 to 486, so every byte is overwritten.
		byte[] output = new byte[SIZE];

		output = writeField(output, id, START_ID, 0, SIZE_ID);
		output = writeField(output, password, START_PASSWORD, 0, SIZE_PASSWORD);
		output = writeField(output, optn, START_OPTN, 0, SIZE_OPTN);
		output = writeField(output, appName, START_APPNAME, 0, SIZE_APPNAME);
		output = writeField(output, phoneNumber, START_PHONENUMBER, 0, SIZE_PHONENUMBER);
		output = writeField(output, mapAddress, START_MAPADDRESS, 0, SIZE_MAPADDRESS);
		output = writeField(output, deviceId, START_DEVIECEID, 0, SIZE_DEVIECEID);
		output = writeField(output, filler, START_FILLER, 0, SIZE_FILLER);
		output = writeField(output, email, START_EMAIL, 0, SIZE_EMAIL);
		output = writeField(output, pushKey, START_PUSHKEY, 0, SIZE_PUSHKEY);

		return output;
	}

	public void setAppName(String essent) {
		this.appName = essent;
	}

	public void setDeviceID(String dEssent) {
		// Null and empty both become "", which getByte writes as 32 spaces.
		this.deviceId = (dEssent == null || dEssent.length() <= 0) ? "" : dEssent;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFiller(String filler) {
		this.filler = filler;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMapAddress(String mapAddress) {
		this.mapAddress = mapAddress;
	}

	public void setOptn(String optn) {
		this.optn = optn;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhoneFlag(String pFlag) {
		// The trimmed flag fills the 12-byte phone-number slot at offset 90.
		phoneNumber = (pFlag != null && pFlag.trim().length() > 0) ? pFlag.trim() : "";
	}

	public void setPushkey(String pushkey) {

		this.pushKey = pushkey;
	}
}
