/*
 * Declares an empty class with no fields or methods.
 */
package com.rentazo.payment.helper;

public class PaymentUIHolder {
}
