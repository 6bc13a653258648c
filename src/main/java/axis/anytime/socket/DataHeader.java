package axis.anytime.socket;

/** One TR block of the anytime service: control byte, body, and whether the exchange failed. */
public class DataHeader {
	public byte byteCtrl = 0;
	public byte[] byteData = new byte[0];
	public boolean bError = false;

	public DataHeader() {
	}
}
