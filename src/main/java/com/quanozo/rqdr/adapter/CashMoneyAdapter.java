/*
 * Fills a grid of coin amounts, one TextView per string in the list, and highlights one selected
 * cell. The selection is the index in selectorPosition. changeState moves it and
 * notifyDataSetChanged redraws every cell, so each cell's style is decided again in getView from
 * that index alone.
 */
package com.quanozo.rqdr.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.view.NonScrollGridView;

import java.util.ArrayList;

public class CashMoneyAdapter extends BaseAdapter {
    private ArrayList<String> list;
    private Context context;
    private NonScrollGridView  gridView;

    public String  money;
    private  String min_money;
    /**
     * The constructor stores the given list, so getCount and getItem read from it directly and it
     * must not be null.
     */
    public CashMoneyAdapter (Context context, ArrayList<String> list, String min_money, NonScrollGridView gridView){
        this.context = context;
        this.list = list;
        this.min_money= min_money;
        this.gridView= gridView;
    }

    /**
     * Starting at 0 means the first amount is drawn as selected before changeState is ever called.
     */
    int selectorPosition=0;//选中的位置

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A fresh TextView is built on every call and convertView is ignored, so no state carries
        // over between cells.
        TextView textView =   new TextView(context);
        textView.setBackgroundResource(R.drawable.account_upgrade);
        textView.setTextColor(context.getResources().getColor(R.color.main_color));
        textView.setTextSize(14);
        textView.setPadding(20, 25, 20, 25);
        textView.setGravity(Gravity.CENTER);
        // The cell text is the raw list entry followed by the coin suffix, e.g. "10" becomes "10
        // 金币".
        textView.setText( list.get(i) + " 金币");

        if(selectorPosition == i){
            // Only the first cell has a second style. When it is selected and min_money is exactly
            // "1" it uses cash_3, otherwise cash_1. min_money must be non-null here, since equals
            // is called on it.
            if (i==0){
                if(min_money.equals("1")){
                    textView.setBackgroundResource(R.mipmap.cash_3);
                    textView.setTextColor(context.getResources().getColor(R.color.main_color));
                }else{
                    textView.setBackgroundResource(R.mipmap.cash_1);
                    textView.setTextColor(context.getResources().getColor(R.color.main_color));
                }

            }else {
                textView.setBackgroundResource(R.mipmap.cash_1);
                textView.setTextColor(context.getResources().getColor(R.color.main_color));
            }

        }else{
            textView.setBackgroundResource(R.mipmap.cash_2);
            textView.setTextColor(context.getResources().getColor(R.color.tab_selected_color));
        }



        return textView;
    }

    /**
     * Every cell is rebuilt after this call, so the old selection loses its highlight without any
     * other step.
     */
    public void changeState(int pos){
        selectorPosition=pos;
        notifyDataSetChanged();

    }
}
