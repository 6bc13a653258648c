/*
 * Holds one tradable code's descriptive strings, plus integer constants for market and instrument
 * categories. All fields are public and start as "", except strBlock, which starts as "0".
 * toString prints every field except strBlock.
 */
package app.session.model;

public class CodeInfo {
    /**
     * This value is a separate constant, not one of the MarketType* categories listed below it.
     */
    public static final int MarketType       = 22;

	public static final int MarketTypeAll    =  0;
	public static final int MarketTypeKospi  =  1;
	public static final int MarketTypeKosdaq =  2;
	public static final int MarketTypeSinju  =  3;
    public static final int MarketTypeKonex  =  4;
    public static final int MarketTypeEtf    =  6;

    public static final int MarketTypeElw    =  9;

	public static final int MarketTypeFuture = 11;
	public static final int MarketTypeCall   = 12;
	public static final int MarketTypePut    = 13;

    public static final int MarketTypeIndex  = 20;

    /**
     * A second numbering, separate from the MarketType* values, so equal numbers in the two groups
     * mean different things. For example, 1 is Kospi as a MarketType but Stock as a Type.
     */
    public static final int TypeALL          =  0;
    public static final int TypeStock        =  1;
    public static final int TypeELW          =  2;
    public static final int TypeETF          =  3;
    public static final int TypeFuture       =  4;
    public static final int TypeOption       =  5;
    public static final int TypeFO           =  6;
    public static final int TypeINDEX        =  7;
    public static final int TypeTotalStock   =  8;
    public static final int TypeSinju        =  9;

    public static final int TypeKOSPI        = 10;  // 코스피
    public static final int TypeKOSDAQ       = 11;  // 코스닥

	public String strCode		= "";
	public String strCodeName   = "";
    public String strBaseCode   = "";
    public String strInitial    = "";
    public String strMarketGubn = "";

	public String strMmPrice    = "";
	public String strEtc        = "";
	public String strGubn       = "";
	public String strSubGubn    = "";
	public String strNewKey     = "";
	public String strBlock      = "0";

	@Override
	public String toString() {
		return "CodeInfo [strCode=" + strCode + ", strCodeName=" + strCodeName
				+ ", strBaseCode=" + strBaseCode + ", strInitial=" + strInitial
				+ ", strMarketGubn=" + strMarketGubn + ", strMmPrice="
				+ strMmPrice + ", strEtc=" + strEtc + ", strGubn=" + strGubn
				+ ", strSubGubn=" + strSubGubn + ", strNewKey=" + strNewKey
				+ "]";
	}
}
