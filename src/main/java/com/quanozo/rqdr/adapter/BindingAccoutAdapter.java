/*
 * Shows a list of bound accounts, one row per AccountDetailResult.AccountInfo, with the account
 * name, a status label and a status icon. getView reuses recycled rows through a
 * ButterKnife-filled ViewHolder kept in the row's tag, then fills it from the item at that
 * position. The label comes from getStatus and the icon from the same numeric status, so both read
 * the string status field as an integer.
 */
package com.quanozo.rqdr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.bean.result.AccountDetailResult;

import java.util.ArrayList;

public class BindingAccoutAdapter extends BaseAdapter{
    private final Context context;
    private ArrayList<AccountDetailResult.AccountInfo> data;
    public ArrayList<AccountDetailResult.AccountInfo> getData() {
        return data;
    }
    /**
     * The adapter keeps the given list itself rather than a copy, and getData returns that same
     * list. Changes made through it appear only after the adapter is notified.
     */
    public BindingAccoutAdapter(Context context,ArrayList<AccountDetailResult.AccountInfo> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows and getView is never
        // reached with null data.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its holder is stored in the tag. A recycled row carries its
        // holder in the tag, so it is never bound twice.
        ViewHolder viewHolder = null;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_binding_accout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvAccoutName.setText(data.get(position).getAccount());
        viewHolder.tvAccoutStatus.setText(getStatus(data.get(position)));
        // The status must be a decimal integer string, or parseInt throws NumberFormatException.
        // Only 2, 3 and 4 show an icon. Any other value clears it, so a recycled row keeps none.
        int status = Integer.parseInt(data.get(position).getStatus());
        if (status ==3){
            viewHolder.imageView.setImageResource(R.mipmap.yitongguoyanzhen);
        }else if (status == 4){
            viewHolder.imageView.setImageResource(R.mipmap.weitongguoyanzhen);
        }else if (status == 2){
            viewHolder.imageView.setImageResource(R.mipmap.daishenhe);
        }else{
            viewHolder.imageView.setImageDrawable(null);
        }
        return convertView;
    }
    /**
     * Maps status 1 to 4 to a fixed label. Any other integer gives an empty label, and a
     * non-integer status throws NumberFormatException. For example, "2" selects the second case.
     */
    private String  getStatus(AccountDetailResult.AccountInfo data){
        String str="";
        switch (Integer.parseInt(data.getStatus())){
            case 1:
                str = "已删除";
                break;
            case 2:
                str = "买号审核中";
                break;
            case 3:
                str = "买号已绑定";
                break;
            case 4:
                str = "买号未通过";
                break;
        }
        return str;
    }
    /**
     * ButterKnife.inject in the constructor fills the three annotated fields from the row view,
     * matched by view id.
     */
    static class ViewHolder {
        @InjectView(R.id.tv_accout_name)
        TextView tvAccoutName;
        @InjectView(R.id.tv_accout_status)
        TextView tvAccoutStatus;
        @InjectView(R.id.imageView)
        ImageView imageView;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
