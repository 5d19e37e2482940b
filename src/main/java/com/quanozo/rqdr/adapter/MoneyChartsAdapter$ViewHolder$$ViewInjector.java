package com.quanozo.rqdr.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.view.RoundImageView;

/**
 * Sets up injections for {@link MoneyChartsAdapter.ViewHolder}.
 */
public class MoneyChartsAdapter$ViewHolder$$ViewInjector {

    /**
     * Sets up the injections for the fields of the given target.
     * @param finder the {@link ButterKnife.Finder} that handles the finding of the Views.
     * @param target the target object whose fields will be set.
     * @param source the source from which the Views will be retrieved.
     */
    public static void inject(ButterKnife.Finder finder, MoneyChartsAdapter.ViewHolder target, Object source) {
        // findRequiredView throws if the id is missing from the source. The field name is passed
        // for the error message, so the row layout must contain all six ids.
        View view;
        view = finder.findRequiredView(source, R.id.ll_item_bg, "field 'll_item_bg'");
        target.ll_item_bg = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_item_id, "field 'tvItemId'");
        target.tvItemId = (TextView) view;
        view = finder.findRequiredView(source, R.id.iv_user_image, "field 'ivUserImage'");
        // The cast requires the layout to declare a RoundImageView for this id. Any other view
        // type throws ClassCastException.
        target.ivUserImage = (RoundImageView) view;
        view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
        target.tvUserName = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_item_number, "field 'tvUserNumber'");
        target.tvUserNumber = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_buyers_money, "field 'tvBuyersMoney'");
        target.tvBuyersMoney = (TextView) view;
    }

    /**
     * Resets the state of the injections in the given target.
     * @param target the target object whose field resources should be reset
     */
    public static void reset(MoneyChartsAdapter.ViewHolder target) {
        // Clears only the injected views; the holder's view field is left as it is.
        target.ll_item_bg = null;
        target.tvItemId = null;
        target.ivUserImage = null;
        target.tvUserName = null;
        target.tvUserNumber = null;
        target.tvBuyersMoney = null;
    }
}
