/*
 * Callback for Util.showCalender: gets the view id and the picked date.
 */
package com.rentazo.util;

public interface CommonDatePickerListner {
    void onsetDateClick(Integer viewId, String formattedDate);
}
