/*
 * Binds the four text views of a ChargeInfoAdapter row to its ViewHolder, and reset nulls them
 * again. It looks up the same ids as the cash record row, since both adapters inflate
 * item_cash_list, and findRequiredView fails when any of them is missing.
 */
package com.quanozo.rqdr.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanozo.rqdr.R;

public class ChargeInfoAdapter$ViewHolder$$ViewInjector {
  /**
   * The views are cast to TextView, so each id must belong to a TextView in the row.
   */
  public static void inject(ButterKnife.Finder finder, final ChargeInfoAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_cash_num, "field 'tvCashNum'");
    target.tvCashNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_cash_status, "field 'tvCashStatus'");
    target.tvCashStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_cash_message, "field 'tvCashMessage'");
    target.tvCashMessage = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_cash_time, "field 'tvCashTime'");
    target.tvCashTime = (TextView) view;
  }

  public static void reset(ChargeInfoAdapter.ViewHolder target) {
    target.tvCashNum = null;
    target.tvCashStatus = null;
    target.tvCashMessage = null;
    target.tvCashTime = null;
  }
}
