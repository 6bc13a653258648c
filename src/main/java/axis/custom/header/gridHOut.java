package axis.custom.header;

/**
 * The grid header in front of a paged list reply's rows: key (1: "2" when more rows follow) and
 * save (80: the position to send back in gridHIn.save for the next page; blank when none).
 */
public class gridHOut {
	public static final int LENGTH = 81;

	public byte[] save = new byte[80];

	public gridHOut(byte[] header) {
		for (int i = 0; i < save.length; i++) save[i] = i + 1 < header.length ? header[i + 1] : (byte) ' ';
	}
}
