/*
 * Connects CashManagerActivity's layout views to its fields and forwards their clicks to it.
 * inject looks up each view by resource id through the ButterKnife finder, casts it to the field's
 * declared type and stores it on the target. The return icon, btnAllCash, btnToCash, tv_cash_jilu
 * and tv_to_bind also get a listener that calls target.onClick, which branches on the view id.
 * reset clears every field again, so it belongs after inject, once the views are no longer used.
 */
package com.quanozo.rqdr.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.view.AnimationTextView;
import com.quanozo.rqdr.view.NonScrollGridView;

public class CashManagerActivity$$ViewInjector {
  /**
   * findRequiredView fails if the id is absent from source, and the quoted description names the
   * field and method in that failure. target is final because the anonymous listeners below
   * capture it and call back into it on every click.
   */
  public static void inject(ButterKnife.Finder finder, final com.quanozo.rqdr.ui.activity.CashManagerActivity target, Object source) {
    View view;
    // Each result is cast to the field's type, so a layout element of another class under this id
    // makes the cast throw.
    view = finder.findRequiredView(source, R.id.iv_top_common_return, "field 'ivTopCommonReturn' and method 'onClick'");
    target.ivTopCommonReturn = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_top_common_title, "field 'tvTopCommonTitle'");
    target.tvTopCommonTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_top_common_right, "field 'tvTopCommonRight'");
    target.tvTopCommonRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_alipay_name, "field 'tvAlipayName'");
    target.tvAlipayName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_alipay_account, "field 'tvAlipayAccount'");
    target.tvAlipayAccount = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_amount, "field 'etAmount'");
    target.etAmount = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_all_cash, "field 'btnAllCash' and method 'onClick'");
    target.btnAllCash = (AnimationTextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_total_amount, "field 'tvTotalAmount'");
    target.tvTotalAmount = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_to_cash, "field 'btnToCash' and method 'onClick'");
    target.btnToCash = (AnimationTextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cash_rule, "field 'tvCashRule'");
    target.tvCashRule = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_cash_jilu, "field 'tv_cash_jilu' and method 'onClick'");
    target.tv_cash_jilu = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
    // gv_content gets no listener here; the activity sets its item click listener only once the
    // cash rule response arrives.
    view = finder.findRequiredView(source, R.id.gv_content, "field 'gv_content'");
    target.gv_content = (NonScrollGridView) view;
    view = finder.findRequiredView(source, R.id.iv_type, "field 'iv_type'");
    target.iv_type = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_to_bind, "field 'tv_to_bind' and method 'onClick'");
    target.tv_to_bind = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Drops the activity's references to all fourteen views, the same set inject filled; the click
   * listeners already set on those views are left in place.
   */
  public static void reset(com.quanozo.rqdr.ui.activity.CashManagerActivity target) {
    target.ivTopCommonReturn = null;
    target.tvTopCommonTitle = null;
    target.tvTopCommonRight = null;
    target.tvAlipayName = null;
    target.tvAlipayAccount = null;
    target.etAmount = null;
    target.btnAllCash = null;
    target.tvTotalAmount = null;
    target.btnToCash = null;
    target.tvCashRule = null;
    target.tv_cash_jilu = null;
    target.gv_content = null;
    target.iv_type = null;
    target.tv_to_bind = null;
  }
}
