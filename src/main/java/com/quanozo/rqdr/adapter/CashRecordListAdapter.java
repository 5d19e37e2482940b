/*
 * Lists cash withdrawal records, one row per CashRecordListResult.Data, with a status label, a
 * message, an update time and a signed amount. getView recycles rows through the tag-stored
 * ViewHolder and fills every field on each call, so no text or colour is left over from an earlier
 * item. The status string picks both the label and whether the message shows the content or the
 * note, and the amount's sign picks the colour and prefix.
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
import com.quanozo.rqdr.bean.result.CashRecordListResult;
import com.quanozo.rqdr.tools.StringUtil;
import com.quanozo.rqdr.tools.Tools;

import java.util.ArrayList;

public class CashRecordListAdapter extends BaseAdapter{
    private final Context context;
    private ArrayList<CashRecordListResult.Data> data;
    public ArrayList<CashRecordListResult.Data> getData() {
        return data;
    }
    /**
     * The given list is kept and returned by getData as the same object. A null list shows as zero
     * rows.
     */
    public CashRecordListAdapter(Context context, ArrayList<CashRecordListResult.Data> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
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
        ViewHolder viewHolder = null;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cash_list, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // getStatus and the checks below call equals on the status, so it must not be null.
        viewHolder.tvCashStatus.setText(getStatus(data.get(position).getStatus()));

        // Statuses 2, 3 and 4 show the note with a "备注: " prefix. Any other status, including
        // unknown ones, shows the content instead.
        if (!data.get(position).getStatus().equals("2") && !data.get(position).getStatus().equals("3") && !data.get(position).getStatus().equals("4")){
            viewHolder.tvCashMessage.setText(Tools.getTextData(data.get(position).getContent()));
        }else {
            viewHolder.tvCashMessage.setText("备注: "+Tools.getTextData(data.get(position).getBeizhu()));
        }

        // The update time passes through Tools.getTextData before StringUtil.formatDatetimeSecond2
        // formats it.
        viewHolder.tvCashTime.setText(StringUtil.formatDatetimeSecond2(Tools.getTextData(data.get(position).getUpdate_time())));


        // An empty amount clears tvCashNum. A non-empty amount must parse as a float.
        if (!Tools.getTextData(data.get(position).getMoney()).equals("")) {
            // Amounts above zero get deep red and a "+ " prefix. With a leading "+" the number is
            // reparsed and made absolute, so "+12.5" becomes "12.5" before getFormatMoney and
            // shows as "+ " and that result.
            if (Float.parseFloat(data.get(position).getMoney()) > 0.0) {
                viewHolder.tvCashNum.setTextColor(this.context.getResources().getColor(R.color.text_deep_red));
                if (data.get(position).getMoney().startsWith("+")){
                    viewHolder.tvCashNum.setText("+ " + Tools.getFormatMoney("" + Math.abs(Float.parseFloat(data.get(position).getMoney()))));
                }else {
                    viewHolder.tvCashNum.setText("+ " + Tools.getFormatMoney(data.get(position).getMoney()));
                }
            } else {
                // Zero or negative amounts get main_blue. For "-8", Math.abs gives the float 8.0,
                // so getFormatMoney receives "8.0" and a "- " prefix is added. "0" has no minus
                // sign, so it gets "-" followed by getFormatMoney("0").
                viewHolder.tvCashNum.setTextColor(this.context.getResources().getColor(R.color.main_blue));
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
     * Only "1" to "4" have labels, and any other value shows blank.
     */
    private String  getStatus(String status){
        return  status.equals("1")?"申请提现":status.equals("2")?"提现成功":status.equals("3")?"提现拒绝":status.equals("4")?"提现冻结":"";
    }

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
