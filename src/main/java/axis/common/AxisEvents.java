package axis.common;

/** Event argument holders passed between the engine, forms and their objects. */
public class AxisEvents {
	/** A list of event arguments: m_countObj slots in m_obj. */
	public static class evArgs {
		public int m_countObj = 0;
		public Object[] m_obj = null;

		public evArgs() {
		}
	}
}
