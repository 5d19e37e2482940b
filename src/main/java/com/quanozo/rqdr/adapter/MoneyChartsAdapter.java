/*
 * Renders a ranking of users with rank, avatar, name, an optional number and an amount. Rows are
 * recycled through a ViewHolder whose views ButterKnife binds from annotated ids. Each bind first
 * styles the row by position: the top three get medal icons, medal backgrounds and the main color,
 * and later rows show a plain rank number. The isShowNumber flag, fixed at construction, decides
 * for every row whether the number column appears.
 */
package com.quanozo.rqdr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.bean.result.UserListResult;
import com.quanozo.rqdr.tools.GlideUtils;
import com.quanozo.rqdr.tools.Tools;
import com.quanozo.rqdr.view.RoundImageView;

import java.util.ArrayList;

public class MoneyChartsAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Kept by reference and must not be null, because getCount reads its size directly.
     */
    private ArrayList<UserListResult.User> data;
    private final boolean isShowNumber;

    public MoneyChartsAdapter(Context context, ArrayList<UserListResult.User> myListData,boolean show) {
        this.context = context;
        this.data = myListData;
        this.isShowNumber=show;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        //1,创建的时候才加载转换视图资源
        if (view == null) {
            // Inflating against parent without attaching keeps the item layout's own layout
            // parameters.
            view = LayoutInflater.from(context).inflate(R.layout.item_money_charts, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            //3,只加载一次
            holder = (ViewHolder) view.getTag();
        }
        holder.tvItemId.setText(position + "");
        // Positions 0 to 2 get a medal icon and a medal background instead of a number, so their
        // text is cleared and only the icon shows.
        if (position == 0) {
            holder.tvItemId.setText("");
            holder.tvItemId.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.num_1, 0, 0, 0);
            holder.ll_item_bg.setBackgroundResource(R.mipmap.num_1_bg);
            holder.tvUserName.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.tvBuyersMoney.setTextColor(context.getResources().getColor(R.color.main_color));
        } else if (position == 1) {
            holder.tvItemId.setText("");
            holder.tvItemId.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.num_2, 0, 0, 0);
            holder.ll_item_bg.setBackgroundResource(R.mipmap.num_2_bg);
            holder.tvUserName.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.tvBuyersMoney.setTextColor(context.getResources().getColor(R.color.main_color));
        } else if (position == 2) {
            holder.tvItemId.setText("");
            holder.tvItemId.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.num_3, 0, 0, 0);
            holder.ll_item_bg.setBackgroundResource(R.mipmap.num_3_bg);
            holder.tvUserName.setTextColor(context.getResources().getColor(R.color.main_color));
            holder.tvBuyersMoney.setTextColor(context.getResources().getColor(R.color.main_color));
        } else {
            // Later rows show a one-based rank: position 3 shows 4, and position 9 shows 10.
            holder.tvItemId.setText((position + 1) + "");
            // Every branch sets the icon, background and both text colors, so a recycled top-three
            // row loses its medal styling when it is rebound at a lower position.
            holder.tvItemId.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.ll_item_bg.setBackgroundResource(R.drawable.dialog_bg);
            holder.tvUserName.setTextColor(context.getResources().getColor(R.color.main_text_color));
            holder.tvBuyersMoney.setTextColor(context.getResources().getColor(R.color.main_text_color));
        }
        // Visibility is set in both branches for the same recycling reason; otherwise a reused row
        // would keep the previous state.
        if (isShowNumber) {
            holder.tvUserNumber.setVisibility(View.VISIBLE);
            holder.tvUserNumber.setText(data.get(position).getNumber());
            holder.tvUserNumber.setTextColor(context.getResources().getColor(R.color.main_blue));
        }else{
            holder.tvUserNumber.setVisibility(View.GONE);
        }
        // The name passes through getTextData before fomatUserName formats it.
        holder.tvUserName.setText(Tools.fomatUserName(Tools.getTextData((data.get(position).getUsername()))));
        holder.ivUserImage.setType(0);
        GlideUtils.LoadHeadImage(Tools.getTextData(data.get(position).getPic()),holder.ivUserImage);
        // An empty amount shows 0.00; otherwise getFormatMoney formats it.
        holder.tvBuyersMoney.setText(Tools.getTextData((data.get(position).getSum_money())).equals("") ? "0.00" : Tools.getFormatMoney(data.get(position).getSum_money()));
        return view;
    }

    /**
     * Each annotated field must match an id present in item_money_charts, because ButterKnife
     * looks up every field as a required view and fails when one is missing.
     */
    static class ViewHolder {
        @InjectView(R.id.ll_item_bg)
        LinearLayout ll_item_bg;
        @InjectView(R.id.tv_item_id)
        TextView tvItemId;
        @InjectView(R.id.iv_user_image)
        RoundImageView ivUserImage;
        @InjectView(R.id.tv_user_name)
        TextView tvUserName;
        @InjectView(R.id.tv_item_number)
        TextView tvUserNumber;
        @InjectView(R.id.tv_buyers_money)
        TextView tvBuyersMoney;
        /**
         * Row root view, kept alongside the injected children.
         */
        View view;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
            this.view = view;
        }
    }
}
