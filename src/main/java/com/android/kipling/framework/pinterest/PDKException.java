package com.android.kipling.framework.pinterest;

/**
 * A failed Pinterest request; the detail is the API's message.
 */
public class PDKException extends Exception {

    private final String detailMessage;

    public PDKException(String detailMessage) {
        super(detailMessage);
        this.detailMessage = detailMessage;
    }

    public String getDetailMessage() {
        return detailMessage;
    }
}
