/*
 * Immutable pair of a message and a numeric code for one failed request, as passed to a listener's
 * onError.
 */
package com.quanozo.rqdr.bean.api;

/**
 * 请求失败的信息: error 为提示文字, code 为服务端 status 或本地错误码
 */
public class ErrorInfo {
    private String error;
    private int code;

    public ErrorInfo(String error, int code) {
        this.error = error;
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public int getCode() {
        return code;
    }
}
