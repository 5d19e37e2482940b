/*
 * Response pairing the server time string in data with six link and tip strings.
 * MyApplication.saveLink copies those six into the user preferences but never touches data.
 */
package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

/**
 * 服务器时间（秒），以及由 MyApplication.saveLink 保存的各个链接
 */
public class ServiceTimeResult extends Result {
    /**
     * Kept as a string. MyApplication.saveServiceTime parses such a value with Long.parseLong,
     * which throws on non-numeric text.
     */
    private String data;
    /**
     * 帮助页面
     */
    private String help;
    /**
     * 截图示例
     */
    private String screenshots_link;
    private String down_link;
    private String down_link_uc;
    private String tips_img;
    private String tips_content;

    public String getData() {
        return data;
    }

    public String getHelp() {
        return help;
    }

    public String getScreenshots_link() {
        return screenshots_link;
    }

    public String getDown_link() {
        return down_link;
    }

    public String getDown_link_uc() {
        return down_link_uc;
    }

    public String getTips_img() {
        return tips_img;
    }

    public String getTips_content() {
        return tips_content;
    }
}
