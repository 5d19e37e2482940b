package com.quanozo.rqdr.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanozo.rqdr.R;

public class FlowTaskDetailActivity$SearchMetaAdapter$ViewHolder$$ViewInjector implements ButterKnife.Injector<FlowTaskDetailActivity.SearchMetaAdapter.ViewHolder> {
  public void inject(ButterKnife.Finder finder, final FlowTaskDetailActivity.SearchMetaAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_task_detail_search, "field 'tvTaskDetailSearch'");
    target.tvTaskDetailSearch = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_task_detail_platform, "field 'tvTaskDetailPlatform'");
    target.tvTaskDetailPlatform = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_task_detail_sort, "field 'tvTaskDetailSort'");
    target.tvTaskDetailSort = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_task_detail_section, "field 'tvTaskDetailSection'");
    target.tvTaskDetailSection = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_task_detail_delivery, "field 'tvTaskDetailDelivery'");
    target.tvTaskDetailDelivery = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_task_detail_search, "field 'rlTaskDetailSearch'");
    target.rlTaskDetailSearch = view;
    view = finder.findRequiredView(source, R.id.rl_task_detail_page, "field 'rlTaskDetailPage'");
    target.rlTaskDetailPage = view;
    view = finder.findRequiredView(source, R.id.tv_task_detail_page, "field 'tvTaskDetailPage'");
    target.tvTaskDetailPage = (TextView) view;
  }

  public void reset(FlowTaskDetailActivity.SearchMetaAdapter.ViewHolder target) {
    target.tvTaskDetailSearch = null;
    target.tvTaskDetailPlatform = null;
    target.tvTaskDetailSort = null;
    target.tvTaskDetailSection = null;
    target.tvTaskDetailDelivery = null;
    target.rlTaskDetailSearch = null;
    target.rlTaskDetailPage = null;
    target.tvTaskDetailPage = null;
  }
}
