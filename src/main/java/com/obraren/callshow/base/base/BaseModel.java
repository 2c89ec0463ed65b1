package com.obraren.callshow.base.base;

/**
 * Common part of every server answer: a status code and its message. 200 is success.
 */
public class BaseModel {

    public int code;

    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isFailure() {
        return code != 200;
    }
}
