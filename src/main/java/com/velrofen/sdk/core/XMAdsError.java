/*
 * Carries an ad error's code and message as text, set once in the constructor and only read
 * through getters afterwards.
 */
package com.velrofen.sdk.core;

/**
 * Error handed to the ad listeners: the platform's code and message, as text.
 */
public class XMAdsError {
    private String code;
    private String msg;

    public XMAdsError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
