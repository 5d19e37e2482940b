/*
 * Lists account income and spending entries, one row per ChargeInfoResult.ChargeInfo, in the same
 * item_cash_list row layout as the cash record list. getView reuses rows through the tag-stored
 * ViewHolder and sets the status label, remarks, creation time and signed amount on every call.
 * The status code picks one of twelve labels, and the amount's sign picks green or red with a
 * matching prefix.
 */
package com.quanozo.rqdr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.bean.result.ChargeInfoResult;
import com.quanozo.rqdr.tools.StringUtil;
import com.quanozo.rqdr.tools.Tools;

import java.util.ArrayList;

public class ChargeInfoAdapter extends BaseAdapter{
    private final Context context;
    private ArrayList<ChargeInfoResult.ChargeInfo> data;
    public ArrayList<ChargeInfoResult.ChargeInfo> getData() {
        return data;
    }
    public ChargeInfoAdapter(Context context, ArrayList<ChargeInfoResult.ChargeInfo> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // Unlike the other adapters there is no null check, so the list must be non-null before
        // the view asks for a count.
        return data.size();
    }

    /**
     * getItem always returns null and getItemId always returns 0, so callers read rows through
     * getData instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cash_list, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getStatus calls equals on the status, so a null status throws.
        viewHolder.tvCashStatus.setText(getStatus(data.get(position).getStatus()));

        viewHolder.tvCashMessage.setText(Tools.getTextData(data.get(position).getRemarks()));

        viewHolder.tvCashTime.setText(StringUtil.formatDatetimeSecond2(Tools.getTextData(data.get(position).getCreate_time())));


        // Positive amounts are green with "+ ". An amount of "+3" is reparsed as 3.0 and formatted
        // from "3.0". Zero or negative amounts use circulr_red. "-3" becomes "- " plus
        // getFormatMoney("3.0"), while "0" gets "-" plus getFormatMoney("0").
        if (!Tools.getTextData(data.get(position).getMoney()).equals("")) {
            if (Float.parseFloat(data.get(position).getMoney()) > 0.0) {
                viewHolder.tvCashNum.setTextColor(context.getResources().getColor(R.color.green));
                if (data.get(position).getMoney().startsWith("+")){
                    viewHolder.tvCashNum.setText("+ " + Tools.getFormatMoney("" + Math.abs(Float.parseFloat(data.get(position).getMoney()))));
                }else {
                    viewHolder.tvCashNum.setText("+ " + Tools.getFormatMoney(data.get(position).getMoney()));
                }
            } else {
                viewHolder.tvCashNum.setTextColor(context.getResources().getColor(R.color.circulr_red));
                if (data.get(position).getMoney().startsWith("-")){
                    viewHolder.tvCashNum.setText("- " + Tools.getFormatMoney("" + Math.abs(Float.parseFloat(data.get(position).getMoney()))));
                }else {
                    viewHolder.tvCashNum.setText("-" + Tools.getFormatMoney(data.get(position).getMoney()));
                }
            }
        } else {
            viewHolder.tvCashNum.setText("");
        }

        return convertView;
    }

    /**
     * Codes "1" to "12" each map to one label by exact string match, so "01" or " 1" fall through
     * to an empty label.
     */
    private String  getStatus(String status){
        return  status.equals("1")?"任务完成":status.equals("2")?"任务过期":status.equals("3")?"申请提现":status.equals("4")?
                "提现成功":status.equals("5")?"拒绝提现":status.equals("6")?"提现冻结":status.equals("7")?"邀请奖励":status.equals("8")?
                "好友收益":status.equals("9")?"签到奖励":status.equals("10")?"平台处罚":status.equals("11")?"首单邀请奖励":status.equals("12")
                ?"拜师奖励":"";
    }

    /**
     * ButterKnife.inject in the constructor fills these four fields from the row view by id.
     */
    static class ViewHolder {
        @InjectView(R.id.tv_cash_num)
        TextView tvCashNum;
        @InjectView(R.id.tv_cash_status)
        TextView tvCashStatus;
        @InjectView(R.id.tv_cash_message)
        TextView tvCashMessage;
        @InjectView(R.id.tv_cash_time)
        TextView tvCashTime;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
