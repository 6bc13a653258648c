/*
 * Exception that carries a BillingResult2; every constructor builds or takes one and uses its
 * combined message as the exception message.
 */
package kr.co.cyvero.tradingroom.external.billing;

public class BillingResultException extends	Exception {
	BillingResult2 result;
	
	public BillingResultException(int response, String message) {
		this(new BillingResult2(response, message));
	}
	
	public BillingResultException(int response, String message, Exception e) {
		this(new BillingResult2(response, message), e);
	}
	
	public BillingResultException(BillingResult2 r) {
		this(r, null);
	}
	
	/**
	 * The cause e may be null, as the one-argument constructor passes.
	 */
	public BillingResultException(BillingResult2 r, Exception e){
		super (r.getMessage(), e);
		result = r;
	}
	
	public BillingResult2 getResult() {
		return result;
	}
	
}
