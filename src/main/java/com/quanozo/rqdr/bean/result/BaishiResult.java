/*
 * Response whose data holds a single mobile number. isEmpty is not overridden, so it always
 * reports false, and callers must check getData for null themselves.
 */
package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

/**
 * 拜师结果
 */
public class BaishiResult extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * 师傅手机号
         */
        private String apprentice_mobile;

        public String getApprentice_mobile() {
            return apprentice_mobile;
        }
    }
}
