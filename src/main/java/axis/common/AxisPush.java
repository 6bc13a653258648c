package axis.common;

import java.util.HashMap;

/**
 * One real-time quote record: the RTS code and its field values by field number.
 * The record text is "code\tfield=value\tfield=value...".
 */
public class AxisPush {
	private final String m_code;
	private final HashMap<Integer, String> m_fields = new HashMap<Integer, String>();

	public AxisPush(String record) {
		String[] parts = record.split("\t");
		m_code = parts[0];
		for (int i = 1; i < parts.length; i++) {
			int eq = parts[i].indexOf('=');
			if (eq > 0) {
				try {
					m_fields.put(Integer.parseInt(parts[i].substring(0, eq).trim()), parts[i].substring(eq + 1));
				} catch (NumberFormatException e) {
					// a field without a number is no quote field
				}
			}
		}
	}

	public String getCode() {
		return m_code;
	}

	/** The value of the field, or "" when the record does not carry it. */
	public String getData(int field) {
		String value = m_fields.get(field);
		return value == null ? "" : value;
	}
}
