/*
 * Fills BindingAccountActivity's view fields from the source by resource id and sends clicks on
 * four views (the return icon, both tab layouts and the add text) to the target's onClick. reset
 * clears every field that inject set. inject must run after the layout is set, or the required
 * lookups fail.
 */
package com.quanozo.rqdr.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanozo.rqdr.R;

public class BindingAccountActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BindingAccountActivity target, Object source) {
    // A single temporary reused for each lookup that needs a listener attached after the cast.
    View view;
    // If the id is missing, findRequiredView fails, and this description (field and method name)
    // appears in the error.
    view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'ivTopCommonReturn' and method 'onClick'");
    target.ivTopCommonReturn = (ImageView) view;
    // target is final so the listener can capture it. The clicked view is passed on, and onClick
    // switches on its id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // Views with no click handler are cast and assigned in one step.
    target.ivTopCommonImg2 = (ImageView) finder.findRequiredView(source, R.id.iv_top_common_img2, "field 'ivTopCommonImg2'");
    view = finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tvTopCommonTitle'");
    target.tvTopCommonTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_top_common_img, "field 'ivTopCommonImg'");
    target.ivTopCommonImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_top_common_right, "field 'tvTopCommonRight'");
    target.tvTopCommonRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_title_top, "field 'rlTitleTop'");
    target.rlTitleTop = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_task_left, "field 'tvTaskLeft'");
    target.tvTaskLeft = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_task_left_line, "field 'tvTaskLeftLine'");
    target.tvTaskLeftLine = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_task_left, "field 'llTaskLeft' and method 'onClick'");
    target.llTaskLeft = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.tvTaskRight = (TextView) finder.findRequiredView(source, R.id.tv_task_right, "field 'tvTaskRight'");
    view = finder.findRequiredView(source, R.id.tv_task_right_line, "field 'tvTaskRightLine'");
    target.tvTaskRightLine = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_task_right, "field 'llTaskRight' and method 'onClick'");
    target.llTaskRight = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The pager that shows the two account fragments.
    target.vpTaobaoTask = (ViewPager) finder.findRequiredView(source, R.id.vp_taobao_task, "field 'vpTaobaoTask'");
    view = finder.findRequiredView(source, R.id.tv_add_taobao, "field 'tvAddTaobao' and method 'onClick'");
    target.tvAddTaobao = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are nulled. The click listeners stay on the views and still refer to target,
   * so no field may be used after this call.
   */
  public static void reset(BindingAccountActivity target) {
    target.ivTopCommonReturn = null;
    target.ivTopCommonImg2 = null;
    target.tvTopCommonTitle = null;
    target.ivTopCommonImg = null;
    target.tvTopCommonRight = null;
    target.rlTitleTop = null;
    target.tvTaskLeft = null;
    target.tvTaskLeftLine = null;
    target.llTaskLeft = null;
    target.tvTaskRight = null;
    target.tvTaskRightLine = null;
    target.llTaskRight = null;
    target.vpTaobaoTask = null;
    target.tvAddTaobao = null;
  }
}
