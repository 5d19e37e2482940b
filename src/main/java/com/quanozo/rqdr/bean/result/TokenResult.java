/*
 * Response whose token sits inside data. MyApplication.saveToken dereferences data directly, so
 * data must be non-null there.
 */
package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

/**
 * 认证 token，由 MyApplication.saveToken 保存
 */
public class TokenResult extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
