/*
 * Callback for Util's pick lists: the view id and the chosen index.
 */
package com.rentazo.util;

public interface CommonSpinnerInterface {
    void onCustomSpinnerClick(Integer viewId, Integer position);
}
