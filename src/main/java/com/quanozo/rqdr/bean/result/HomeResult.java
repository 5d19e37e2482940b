/*
 * Home screen response with three lists: recent activity entries, banner items and notices.
 * isEmpty is not overridden and stays false, so callers check the banners with isBannerEmpty and
 * the other lists for null themselves.
 */
package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

import java.util.ArrayList;

/**
 * 首页：动态、轮播图和公告
 */
public class HomeResult extends Result {
    private ArrayList<NewDynamic> new_dynamic;
    private ArrayList<BannerList> benner_list;
    /**
     * 每条公告为 [文字, 链接(可无)]
     */
    private ArrayList<ArrayList<String>> app_notice;

    public ArrayList<NewDynamic> getNew_dynamic() {
        return new_dynamic;
    }

    public ArrayList<BannerList> getBenner_list() {
        return benner_list;
    }

    public ArrayList<ArrayList<String>> getApp_notice() {
        return app_notice;
    }

    /**
     * A null banner list and an empty one are treated the same, so one check covers both before
     * any index is read.
     */
    public boolean isBannerEmpty() {
        return benner_list == null || benner_list.isEmpty();
    }

    public static class NewDynamic {
        private String create_time;
        private String pic;
        private String username;
        /**
         * 1:任务完成 3:申请提现 4:成功提现 7:邀请奖励 8:好友提成 9:签到奖励 11:首单邀请奖励
         */
        private String status;
        private String money;

        public String getCreate_time() {
            return create_time;
        }

        public String getPic() {
            return pic;
        }

        public String getUsername() {
            return username;
        }

        public String getStatus() {
            return status;
        }

        public String getMoney() {
            return money;
        }
    }

    /**
     * One banner with an image url, a title, a link target and a type. The links value is
     * meaningful only when type is "1".
     */
    public static class BannerList {
        private String pic_url;
        private String title;
        private String links;
        /**
         * "1" 为链接
         */
        private String type;

        public String getPic_url() {
            return pic_url;
        }

        public String getTitle() {
            return title;
        }

        public String getLinks() {
            return links;
        }

        public String getType() {
            return type;
        }
    }
}
