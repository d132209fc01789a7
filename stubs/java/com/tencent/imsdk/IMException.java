package com.tencent.imsdk;

/**
 * Stands in for IMSDK: an error carrying one of IMErrorDef's codes.
 */
public class IMException extends Exception {
    public final int code;

    public IMException(int code) {
        this(code, "error " + code);
    }

    public IMException(int code, String message) {
        super(message);
        this.code = code;
    }

    @Override
    public String toString() {
        return "IMException(" + code + "): " + getMessage();
    }
}
