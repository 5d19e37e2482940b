/*
 * Feeds a list with at most five commission entries, binding avatar, name, status label and amount
 * for each row through a reused ViewHolder. The list given to the constructor is kept by reference
 * and returned by getNewDynamics, so callers can change its contents and then notify the adapter.
 * setChangeSize sets how many leading rows slide in when they are bound, and the value stays in
 * effect until it is set again.
 */
package com.quanozo.rqdr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.bean.result.HomeResult;
import com.quanozo.rqdr.tools.GlideUtils;
import com.quanozo.rqdr.tools.Tools;
import com.quanozo.rqdr.view.RoundImageView;

import java.util.ArrayList;

/**
 * 首页提成信息列表
 */
public class HomeListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflate;
    private ArrayList<HomeResult.NewDynamic> newDynamics;
    /**
     * Count of leading rows that play the slide animation when bound; zero or less turns the
     * animation off.
     */
    private int changeSize;

    /**
     * Returns the backing list itself, so edits made through it appear after the adapter is
     * notified.
     */
    public ArrayList<HomeResult.NewDynamic> getNewDynamics() {
        return newDynamics;
    }
    public HomeListAdapter(Context context, ArrayList<HomeResult.NewDynamic> newDynamics) {
        this.context = context;
        this.newDynamics = newDynamics;
        inflate = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Caps the row count at five: a list of 8 gives 5, a list of 3 gives 3, and a null list
        // gives 0.
        return newDynamics == null ? 0 : newDynamics.size() < 5 ? newDynamics.size() : 5;
    }

    @Override
    public Object getItem(int position) {
        // Reads from the full list, but positions stay below getCount, so only the first five
        // entries are ever reached.
        return newDynamics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        //1,创建的时候才加载转换视图资源
        if (view == null) {
            //1,初始化布局
            holder = new ViewHolder();
            // Inflating with a null parent means the item layout's root layout attributes are not
            // applied.
            view = inflate.inflate(R.layout.activity_home_listitem, null);
            //4,先初始化赋值组件
            holder.riv_buyers_img = (RoundImageView) view.findViewById(R.id.riv_buyers_img);
            holder.tv_buyers_name = (TextView) view.findViewById(R.id.tv_buyers_name);
            holder.tv_buyers_type = (TextView) view.findViewById(R.id.tv_buyers_type);
            holder.tv_buyers_money = (TextView) view.findViewById(R.id.tv_buyers_money);
            view.setTag(holder);
        } else {
            //3,只加载一次
            holder = (ViewHolder) view.getTag();
        }
        // Only rows whose position is below changeSize animate. For example, changeSize 2 animates
        // rows 0 and 1 each time they are bound, including when they scroll back into view.
        if (changeSize > 0 && position < changeSize) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_top_to_bottom);
            animation.setDuration(500);
            LayoutAnimationController lac = new LayoutAnimationController(animation);
            lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
            lac.setDelay(0.5f);
            view.startAnimation(animation);
        }
            //7，重写初始化组件
            holder.riv_buyers_img.setType(0);
            // Every field is set again on each bind, because a recycled row still holds the
            // previous entry's values.
            GlideUtils.LoadHeadImage(newDynamics.get(position).getPic(), holder.riv_buyers_img);
            // An empty name shows the "nickname not filled in" placeholder; otherwise the name
            // goes through Tools.fomatUserName.
            holder.tv_buyers_name.setText(Tools.getTextData(newDynamics.get(position).getUsername()).equals("") ? "未填写昵称" : Tools.fomatUserName(newDynamics.get(position).getUsername()));
            // An empty status gives an empty label, and a status that formatType does not know
            // also ends up empty.
            holder.tv_buyers_type.setText(Tools.getTextData(newDynamics.get(position).getStatus()).equals("") ? "" : formatType(newDynamics.get(position).getStatus()));
            // An empty amount shows 0.00; otherwise getPositiveFormatMoney formats it.
            holder.tv_buyers_money.setText(Tools.getTextData(newDynamics.get(position).getMoney()).equals("") ? "0.00" : Tools.getPositiveFormatMoney(newDynamics.get(position).getMoney()));
        return view;
    }

    //提成状态格式化显示
    private String formatType(String status) {
        // Maps status codes 1, 3, 4, 7, 8, 9 and 11 to display labels; any other code, such as 2,
        // yields an empty string. A null status would throw here.
        if (status.equals("1")) {
            return "任务完成,获得";
        } else if (status.equals("3")) {
            return "申请提现";
        } else if (status.equals("4")) {
            return "成功提现";
        } else if (status.equals("7")) {
            return "邀请奖励";
        } else if (status.equals("8")) {
            return "好友提成";
        } else if (status.equals("9")) {
            return "签到奖励";
        } else if (status.equals("11")) {
            return "首单邀请奖励";
        } else {
            return "";
        }
    }

    /**
     * Affects only rows bound after the call and stays set until changed again.
     */
    public void setChangeSize(int changeSize) {
        this.changeSize = changeSize;
    }

    //2，重写ViewHolder
    static class ViewHolder {
        //用户头像
        private RoundImageView riv_buyers_img;
        //用户名称
        private TextView tv_buyers_name;
        //提成类型
        private TextView tv_buyers_type;
        //余额
        private TextView tv_buyers_money;
    }

}
