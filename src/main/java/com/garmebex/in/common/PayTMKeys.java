/*
 * Holds the Paytm payment settings as mutable static strings: the merchant identity, the
 * transaction parameters and three server URLs that are computed from ServerConfig once, when the
 * class first loads.
 */
package com.garmebex.in.common;

public class PayTMKeys {

	public static String THEME="merchant";
	
	public static String MID="YOUR_PAYTM_MID";
	
	public static String MERCHANT_KEY="YOUR_PAYTM_MERCHANT_KEY";
	public static String WEBSITE="YOUR_PAYTM_WEBSITE";
	public static String INDUSTRY_TYPE_ID="Retail106";
	public static String CHANNEL_ID="WAP";
	public static String REQUEST_TYPE="DEFAULT";	

	/**
	 * The URL template is filled with the PAYTM constant's ordinal, so reordering PAYMENT_PROVIDER
	 * changes this URL.
	 */
	public static String GENRATE_CHECKSUM_URL=String.format(ServerConfig.URL_TO_GENRATE_CHECKSUM(),CommonKeyUtility.PAYMENT_PROVIDER.PAYTM.ordinal() );
	
	public static String CHECKSUM_VERIFY_URL=ServerConfig.URL_TO_VERIFY_CHECKSUM();
	
	public static String PAYTM_CALLBACK_URL=ServerConfig.URL_PAYTM_CALL_BACK_URL();
	
	
	
	
}
