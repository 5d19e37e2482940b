/*
 * Holds two strings, authorization and policy, directly on the result rather than under a data
 * object; both stay null until set.
 */
package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

public class UpParmsResult extends Result {
    private String authorization;

    private String policy;

    public String getAuthorization() {
        return authorization;
    }

    public String getPolicy() {
        return policy;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }
}
