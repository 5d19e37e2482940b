/*
 * Lists withdrawal records by filling in the hooks of BasePageListActivity. It supplies a fixed
 * title, the getCashRecordList request, the list taken from each response and a
 * CashRecordListAdapter to show it.
 */
package com.quanozo.rqdr.ui.activity;

import android.widget.BaseAdapter;

import com.quanozo.rqdr.adapter.CashRecordListAdapter;
import com.quanozo.rqdr.bean.result.CashRecordListResult;
import com.quanozo.rqdr.http.HttpService;
import com.quanozo.rqdr.ui.activity.bean.BasePageListActivity;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;

/**
 * 提现记录 (cashlog)
 */
public class CashRecordListActivity extends BasePageListActivity<CashRecordListResult, CashRecordListResult.Data> {

    @Override
    protected String getTitleText() {
        return "提现记录";
    }

    @Override
    protected Observable<CashRecordListResult> getList(HttpService methods, HashMap<String, String> params) {
        // The params map is built by the base class and passed on unchanged.
        return methods.getCashRecordList(params);
    }

    @Override
    protected ArrayList<CashRecordListResult.Data> getItems(CashRecordListResult result) {
        return result.getData();
    }

    @Override
    protected BaseAdapter createAdapter(ArrayList<CashRecordListResult.Data> data) {
        // Receives the list the base class collected and shows one CashRecordListResult.Data per
        // row.
        return new CashRecordListAdapter(this, data);
    }
}
