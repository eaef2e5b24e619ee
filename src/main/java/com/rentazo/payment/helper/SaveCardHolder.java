/*
 * Declares an empty class in the payment helper package, with no members.
 */
package com.rentazo.payment.helper;

public class SaveCardHolder {
}
