/*
 * Connects the layout of RecommendActivity2 to its fields. inject looks up each view by id through
 * ButterKnife's Finder, casts it to the field's type and assigns it. On clickable views it also
 * installs a listener that hands the tapped view to target.onClick, so every click ends up in the
 * activity's single onClick switch. reset undoes inject by nulling the same 23 fields. inject has
 * to run after the activity's content view is set, because every lookup is a required one.
 */
package com.quanozo.rqdr.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.view.RoundImageView;

/**
 * Holds only static methods keyed to RecommendActivity2; the activity's ButterKnife.inject(this)
 * call in onCreate leads here.
 */
public class RecommendActivity2$$ViewInjector {
    /**
     * The description string given to findRequiredView names the field, and the method when one is
     * bound, so a missing id is reported against what needed it. The cast after each lookup throws
     * ClassCastException if the layout declares a different view type for that id.
     */
    public static void inject(ButterKnife.Finder finder, final RecommendActivity2 target, Object source) {
        // Reused for every view that also gets a listener, so each listener is attached to the
        // view just assigned. Views without a listener are looked up, cast and assigned in one
        // statement.
        View view;
        view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'ivTopCommonReturn' and method 'onClick'");
        target.ivTopCommonReturn = (ImageView) view;
        // target is final so the anonymous listener can capture it. The listener passes the
        // clicked view on, so onClick can switch on its id.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // No listener here; onCreate sets this title's text right after inject returns.
        target.tvTopCommonTitle = (TextView) finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tvTopCommonTitle'");
        view = finder.findRequiredView(source, R.id.iv_recommend_avatar, "field 'iv_recommend_avatar'");
        target.iv_recommend_avatar = (RoundImageView) view;
        // The id ll_recommend_list is stored in the field btnToRecommendList; onClick matches on
        // the id, not on the field name.
        view = finder.findRequiredView(source, R.id.ll_recommend_list, "field 'btnToRecommendList' and method 'onClick'");
        target.btnToRecommendList = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // The income and apprentice counters get no listener; only the activity's user-info
        // handler writes to them.
        target.tv_yestertoday_income = (TextView) finder.findRequiredView(source, R.id.tv_yestertoday_income, "field 'tv_yestertoday_income'");
        view = finder.findRequiredView(source, R.id.tv_cumulative_income, "field 'tv_cumulative_income'");
        target.tv_cumulative_income = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_today_apprentice, "field 'tv_today_apprentice'");
        target.tv_today_apprentice = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_cumulative_apprentice, "field 'tv_cumulative_apprentice'");
        target.tv_cumulative_apprentice = (TextView) view;
        // This view gets a listener, but the activity's onClick switch has no case for its id, so
        // a tap reaches the default branch and does nothing.
        view = finder.findRequiredView(source, R.id.tv_immediate_apprentice, "field 'tv_immediate_apprentice' and method 'onClick'");
        target.tv_immediate_apprentice = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_apprentice_skill, "field 'tv_apprentice_skill' and method 'onClick'");
        target.tv_apprentice_skill = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ll_copy_invite_code, "field 'll_copy_invite_code' and method 'onClick'");
        target.ll_copy_invite_code = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        target.tv_copy_invite_code = (TextView) finder.findRequiredView(source, R.id.tv_copy_invite_code, "field 'tv_copy_invite_code'");
        // The next six views are the share and copy buttons. onClick maps qq_get, wx_get,
        // frind_get, message_get and code_get to share channels 1 to 5, and url_get to copying the
        // link.
        view = finder.findRequiredView(source, R.id.qq_get, "field 'qq_get' and method 'onClick'");
        target.qq_get = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.wx_get, "field 'wx_get' and method 'onClick'");
        target.wx_get = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.frind_get, "field 'frind_get' and method 'onClick'");
        target.frind_get = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.message_get, "field 'message_get' and method 'onClick'");
        target.message_get = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.code_get, "field 'code_get' and method 'onClick'");
        target.code_get = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.url_get, "field 'url_get' and method 'onClick'");
        target.url_get = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // et_bs_code has no listener; the activity reads its text only when btn_bs is tapped.
        target.et_bs_code = (EditText) finder.findRequiredView(source, R.id.et_bs_code, "field 'et_bs_code'");
        view = finder.findRequiredView(source, R.id.btn_bs, "field 'btn_bs' and method 'onClick'");
        target.btn_bs = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // A tap on iv_jiangliguize makes onClick call jiangli(), which starts a network request.
        view = finder.findRequiredView(source, R.id.iv_jiangliguize, "field 'iv_jiangliguize' and method 'onClick'");
        target.iv_jiangliguize = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        target.tv_shifu_num = (TextView) finder.findRequiredView(source, R.id.tv_shifu_num, "field 'tv_shifu_num'");
        // textView6 and ll_copy_invite_code lead to the same invite-code copy in onClick.
        view = finder.findRequiredView(source, R.id.textView6, "field 'textView6' and method 'onClick'");
        target.textView6 = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * Nulls every field that inject assigned, so the activity no longer holds the views. The
     * listeners stay on the views themselves, so a view that outlives this call can still reach
     * target.onClick.
     */
    public static void reset(RecommendActivity2 target) {
        target.ivTopCommonReturn = null;
        target.tvTopCommonTitle = null;
        target.iv_recommend_avatar = null;
        target.btnToRecommendList = null;
        target.tv_yestertoday_income = null;
        target.tv_cumulative_income = null;
        target.tv_today_apprentice = null;
        target.tv_cumulative_apprentice = null;
        target.tv_immediate_apprentice = null;
        target.tv_apprentice_skill = null;
        target.ll_copy_invite_code = null;
        target.tv_copy_invite_code = null;
        target.qq_get = null;
        target.wx_get = null;
        target.frind_get = null;
        target.message_get = null;
        target.code_get = null;
        target.url_get = null;
        target.et_bs_code = null;
        target.btn_bs = null;
        target.iv_jiangliguize = null;
        target.tv_shifu_num = null;
        target.textView6 = null;
    }
}
