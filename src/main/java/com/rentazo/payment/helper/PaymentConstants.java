package com.rentazo.payment.helper;

/**
 * Payment screen mode codes, plus a saved card limit of seven.
 */
public class PaymentConstants {
	public static int PAYMENT_SCREENAVOID 				= 0x0;
	public static int PAYMENT_SCREENPAYBYPOINT 			= 0x01 ; // for full paybypoint screen
	public static int PAYMENT_SCREENPARTIALPAY 			= 0x02 ; // for partial pay by point screen

	public static int MaxCardAllowed   			=  7;
}
