/*
 * Response holding a list of banner entries, each an image URL, a link and a title. Unlike the
 * list results that override isEmpty, a null or empty list gets no special handling here.
 */
package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

import java.util.ArrayList;

/**
 * 我的页面轮播图
 */
public class SlideShowResult extends Result {
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String pic_url;
        private String links;
        private String title;

        public String getPic_url() {
            return pic_url;
        }

        public String getLinks() {
            return links;
        }

        public String getTitle() {
            return title;
        }
    }
}
