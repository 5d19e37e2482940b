/*
 * Response that adds a typed data payload to the status and info fields. isEmpty is not
 * overridden, so it reports false even when data is null.
 */
package com.quanozo.rqdr.bean.model;

/**
 * 带泛型 data 的返回实体
 */
public class BaseResultEntity<T> extends Result {
    private T data;

    public T getData() {
        return data;
    }
}
