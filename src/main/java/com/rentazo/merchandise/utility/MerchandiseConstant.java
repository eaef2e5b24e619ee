package com.rentazo.merchandise.utility;

public class MerchandiseConstant {
    /** Items in the cart; cart/checkout is not part of this app, so it stays 0. */
    public static int CART_COUNT = 0;
    /** Bundle key of the Products shown by ProductDetailFragment. */
    public static final String PRODUCT = "Product";
}
