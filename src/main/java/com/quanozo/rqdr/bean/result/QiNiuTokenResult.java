/*
 * Response wrapping a nested Data object that holds an upload token and the domain used to build
 * uploaded file addresses. Both are read-only strings.
 */
package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

/**
 * 七牛上传 token；上传后的地址为 domainhd + "/" + key
 */
public class QiNiuTokenResult extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String token;
        private String domainhd;

        public String getToken() {
            return token;
        }

        public String getDomainhd() {
            return domainhd;
        }
    }
}
