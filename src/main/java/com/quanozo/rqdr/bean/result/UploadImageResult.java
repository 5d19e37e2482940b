/*
 * Wraps one UploadImage in data, which holds two strings, uri and uri_big, that are set
 * independently; data stays null until set.
 */
package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

public class UploadImageResult extends Result {
    private UploadImage data;

    public UploadImage getData() {
        return data;
    }

    public void setData(UploadImage data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each UploadImage is tied to an enclosing UploadImageResult and
     * cannot be created without one.
     */
    public class UploadImage{
        private String uri;

        private String uri_big;

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public String getUri_big() {
            return uri_big;
        }

        public void setUri_big(String uri_big) {
            this.uri_big = uri_big;
        }
    }
}
