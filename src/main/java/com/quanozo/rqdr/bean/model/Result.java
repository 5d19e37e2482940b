/*
 * Common base of every response, holding the numeric status and the info text; toString prints
 * both.
 */
package com.quanozo.rqdr.bean.model;

/**
 * 接口返回的基础实体: status 为 1 表示成功, info 为提示信息
 */
public class Result {
    private int status;
    private String info;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    /**
     * 是否没有数据, 有 data 的子类按 data 判断
     */
    public boolean isEmpty() {
        // Defaults to false, so a response type that does not override this never counts as empty.
        // List responses override it to check their data.
        return false;
    }

    @Override
    public String toString() {
        return "status=" + status + ", info=" + info;
    }
}
