/*
 * Lists the user's apprentices through BasePageListActivity. It supplies the title, the
 * getInviteList request, the list in each response and an adapter. The adapter is a private
 * BaseAdapter that uses a ViewHolder and shows each Invite as name, mobile, join time and
 * earnings.
 */
package com.quanozo.rqdr.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.bean.result.InviteListResult;
import com.quanozo.rqdr.http.HttpService;
import com.quanozo.rqdr.tools.StringUtil;
import com.quanozo.rqdr.tools.Tools;
import com.quanozo.rqdr.ui.activity.bean.BasePageListActivity;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;

/**
 * 我的徒弟 (invite_list)
 */
public class RecommendListActivity extends BasePageListActivity<InviteListResult, InviteListResult.Invite> {

    @Override
    protected String getTitleText() {
        return "我的徒弟";
    }

    @Override
    protected Observable<InviteListResult> getList(HttpService methods, HashMap<String, String> params) {
        // The params map is built by the base class and passed on unchanged.
        return methods.getInviteList(params);
    }

    @Override
    protected ArrayList<InviteListResult.Invite> getItems(InviteListResult result) {
        return result.getData();
    }

    @Override
    protected BaseAdapter createAdapter(ArrayList<InviteListResult.Invite> data) {
        return new InviteAdapter(this, data);
    }

    /**
     * 徒弟列表: 用户名/手机号, 时间, 收益
     */
    private static class InviteAdapter extends BaseAdapter {
        private final Context context;
        private final ArrayList<InviteListResult.Invite> data;

        /**
         * Stores the caller's list reference without copying it, so count and rows always reflect
         * that list's current contents.
         */
        InviteAdapter(Context context, ArrayList<InviteListResult.Invite> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so a row's id changes when items are inserted or removed
            // ahead of it.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates the layout and caches its four TextViews in a ViewHolder stored
            // as the tag. A recycled row reuses that holder and skips findViewById.
            if (convertView == null) {
                // attachToRoot is false because the list attaches the row itself.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_list, parent, false);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_recommend_name);
                holder.tv_mobile = (TextView) convertView.findViewById(R.id.tv_recommend_mobile);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_recommend_time);
                holder.tv_money = (TextView) convertView.findViewById(R.id.tv_recommend_money);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            InviteListResult.Invite invite = data.get(position);
            holder.tv_name.setText(Tools.getTextData(invite.getUsername()));
            holder.tv_mobile.setText(Tools.getTextData(invite.getMobile()));
            // The create time passes through getTextData, then StringUtil.formatDatetimeSecond2
            // for display.
            holder.tv_time.setText(StringUtil.formatDatetimeSecond2(Tools.getTextData(invite.getCreate_time())));
            // The amount is formatted by Tools.getFormatMoney and followed by the yuan sign 元.
            holder.tv_money.setText(Tools.getFormatMoney(invite.getMoney()) + "元");
            return convertView;
        }

        /**
         * Static, so it holds no reference to the adapter; its fields are set once per inflated
         * row.
         */
        private static class ViewHolder {
            TextView tv_name;
            TextView tv_mobile;
            TextView tv_time;
            TextView tv_money;
        }
    }
}
