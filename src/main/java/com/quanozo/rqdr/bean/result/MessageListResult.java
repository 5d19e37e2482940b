/*
 * Response with a list of messages, each with an id, a title, a creation time, a read flag and a
 * details url. isEmpty is not overridden, so an absent or empty list still reports not empty.
 */
package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

import java.util.ArrayList;

/**
 * 消息列表
 */
public class MessageListResult extends Result {
    private ArrayList<Message> data;

    public ArrayList<Message> getData() {
        return data;
    }

    public static class Message {
        private String id;
        private String title;
        private String create_time;
        private boolean is_read;
        private String details_url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCreate_time() {
            return create_time;
        }

        /**
         * The read flag is a primitive boolean, so a message without the field reads as false.
         */
        public boolean is_read() {
            return is_read;
        }

        public String getDetails_url() {
            return details_url;
        }
    }
}
