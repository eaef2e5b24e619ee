/*
 * An empty Serializable type, so it can be put into an Intent or a Bundle.
 */
package com.rentazo.common.model;

import java.io.Serializable;

public class OrderDetails implements Serializable {
}
