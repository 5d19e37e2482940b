/*
 * Response with version and server details: current and minimum major/minor version strings, an
 * update type, a service-stop flag, a message, a download link, a url and a list of domains. Every
 * value is returned exactly as parsed, and no version comparison happens here.
 */
package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

import java.util.ArrayList;

/**
 * 版本信息与域名。info 为更新提示文字（来自 Result）
 */
public class BaseUrlResult extends Result {
    /**
     * "2" 表示服务停止
     */
    private String updata_type;
    private String msg;
    private ArrayList<String> domain;
    /**
     * The version parts are strings, so any numeric comparison against the running version has to
     * convert them first.
     */
    private String major;
    private String minor;
    private String min_major;
    private String min_minor;
    /**
     * 更新类型 0:提示 1:可选更新 2:强制更新
     */
    private String type;
    private String downlink;
    private String url;

    public String getUpdata_type() {
        return updata_type;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<String> getDomain() {
        return domain;
    }

    public String getMajor() {
        return major;
    }

    public String getMinor() {
        return minor;
    }

    public String getMin_major() {
        return min_major;
    }

    public String getMin_minor() {
        return min_minor;
    }

    public String getType() {
        return type;
    }

    public String getDownlink() {
        return downlink;
    }

    public String getUrl() {
        return url;
    }
}
