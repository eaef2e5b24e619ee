/*
 * Holds a receipt reply: an Integer flag and a content string, both null until set, and no flag
 * value is interpreted here.
 */
package com.rentazo.payment.model;

public class GetPaymentReceiptResponse {
    Integer Flag;
    String Content;

    public Integer getFlag() {
        return Flag;
    }

    public void setFlag(Integer flag) {
        Flag = flag;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
