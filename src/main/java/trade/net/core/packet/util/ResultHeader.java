package trade.net.core.packet.util;

/**
 * The header in front of a reply block's rows: symbol (4 bytes) and row count (6 digits).
 * The rows follow, one a line.
 */
public class ResultHeader {
	public static final int LENGTH = 10;
}
