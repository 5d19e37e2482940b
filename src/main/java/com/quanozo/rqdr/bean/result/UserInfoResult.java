/*
 * Response describing the signed-in user, split over two levels. Account, balance, invitation,
 * sharing and membership fields live in the nested Data, while binding state, daily earnings,
 * apprentice figures and a sample image sit at the top level beside it. Every value is a string,
 * so money and counts must be parsed by the reader, and any key missing from the payload leaves
 * its field null. There are no setters, so fields are filled only by reflection-based
 * deserialization.
 */
package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

/**
 * 用户信息，含收益、收徒数据和分享配置
 */
public class UserInfoResult extends Result {
    /**
     * Null when the payload has no data object, so any Data getter call needs a guard first.
     */
    private Data data;
    /**
     * 绑定的微信 openid
     */
    private String openid;
    private String bind_url;
    /**
     * Money and count fields stay strings, so parse them before doing arithmetic or comparisons.
     */
    private String yestoday_money;
    private String today_money;
    private String today_invite_num;
    private String invite_num;
    private String apprentice_money;
    /**
     * 师傅手机号，未拜师为 ""
     */
    private String apprentice_mobile;
    private String sample_img;
    private String wk_qq;

    public Data getData() {
        return data;
    }

    public String getOpenid() {
        return openid;
    }

    public String getBind_url() {
        return bind_url;
    }

    public String getYestoday_money() {
        return yestoday_money;
    }

    public String getToday_money() {
        return today_money;
    }

    public String getToday_invite_num() {
        return today_invite_num;
    }

    public String getInvite_num() {
        return invite_num;
    }

    public String getApprentice_money() {
        return apprentice_money;
    }

    public String getApprentice_mobile() {
        return apprentice_mobile;
    }

    public String getSample_img() {
        return sample_img;
    }

    public String getWk_qq() {
        return wk_qq;
    }

    /**
     * Nested block for account, invitation and sharing fields; like the outer fields, each is null
     * when its key is absent.
     */
    public static class Data {
        /**
         * 是否已绑定微信，"true"
         */
        private String is_bond;
        private String username;
        private String mobile;
        private String money;
        private String pic;
        /**
         * sum_money is independent of money; nothing here computes one from the other.
         */
        private String sum_money;
        /**
         * 邀请码
         */
        private String invite;
        private String invite_title;
        private String invite_content;
        /**
         * 分享方式 "1"/"2"/"3"
         */
        private String share_type;
        private String sms_template;
        /**
         * invite_link and invite_link_and are two separate strings; neither is derived from the
         * other or from invite.
         */
        private String invite_link;
        private String invite_link_and;
        private String logo_url;
        private String uvip;
        private String uvip_name;
        private String uvip_integral;
        private String uvip_range;
        private String uvip_tqurl;
        private String alipay;

        public String getIs_bond() {
            return is_bond;
        }

        public String getUsername() {
            return username;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMoney() {
            return money;
        }

        public String getPic() {
            return pic;
        }

        public String getSum_money() {
            return sum_money;
        }

        public String getInvite() {
            return invite;
        }

        public String getInvite_title() {
            return invite_title;
        }

        public String getInvite_content() {
            return invite_content;
        }

        public String getShare_type() {
            return share_type;
        }

        public String getSms_template() {
            return sms_template;
        }

        public String getInvite_link() {
            return invite_link;
        }

        public String getInvite_link_and() {
            return invite_link_and;
        }

        public String getLogo_url() {
            return logo_url;
        }

        public String getUvip() {
            return uvip;
        }

        public String getUvip_name() {
            return uvip_name;
        }

        public String getUvip_integral() {
            return uvip_integral;
        }

        public String getUvip_range() {
            return uvip_range;
        }

        public String getUvip_tqurl() {
            return uvip_tqurl;
        }

        public String getAlipay() {
            return alipay;
        }
    }
}
