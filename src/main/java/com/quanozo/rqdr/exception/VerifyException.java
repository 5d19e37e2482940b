/*
 * Unchecked exception with a message, used for form validation failures.
 */
package com.quanozo.rqdr.exception;

/**
 * 表单验证异常
 */
public class VerifyException extends RuntimeException {
    public VerifyException(String detailMessage) {
        super(detailMessage);
    }
}
