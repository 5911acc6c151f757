/*
 * Wraps one message text, readable only through its getter; it starts null.
 */
package com.zentevia.klbb.model.resp;

public class PushBean {
    private String message;

    public String getMessage() {
        return message;
    }
}
