/*
 * Payment sources, each tied to a fixed integer code.
 */
package unnamed;

public enum PaymentSourceType {

	UNKNOWN(0), PAYPAL(10), EBAY(11), MSDK(12);
	
	private PaymentSourceType(int code) {
		this.code = code;
	}

	private int code;
	
	public final int getCode() {
		return code;
	}
}
