/*
 * Holds a billing response code and its message; a code of 0 counts as success and any other code
 * as failure.
 */
package kr.co.cyvero.tradingroom.external.billing;

public class BillingResult2 {
	int response;
	String message;
	
	public BillingResult2(int response, String message) {
		this.response = response;
		
		// A null or blank message becomes the code's description; otherwise the description is
		// appended, so "timeout" becomes "timeout (response: <description>)".
		if(message == null || message.trim().length() == 0){
			message = BillingHelper.getResponseDesc(response);
		}else{
			message += " (response: " + BillingHelper.getResponseDesc(response) + ")";
		}
		this.message = message;
	}
	
	public String getMessage() {
		return message;
	}

	public int getResponse() {
		return response;
	}
	
	public boolean isFailure() {
		return !isSuccess();
	}
	
	public boolean isSuccess() {
		return response == 0;
	}
	
	@Override
	public String toString() {
		return "IabResult: " + getMessage();
	}
	
}
