/*
 * Checked exception for billing errors, with or without a message.
 */
package kr.co.cyvero.tradingroom.external.billing;

public class BillingException extends Exception{
	private static final long serialVersionUID = 1l;
	
	public BillingException() {
		super();
	}
	public BillingException(String msg) {
		super(msg);
	}
}
