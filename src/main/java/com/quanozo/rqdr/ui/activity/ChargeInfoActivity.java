/*
 * Lists income details by filling in the hooks of BasePageListActivity. It supplies a fixed title,
 * the getChargeInfo request, the list taken from each response and a ChargeInfoAdapter to show it.
 */
package com.quanozo.rqdr.ui.activity;

import android.widget.BaseAdapter;

import com.quanozo.rqdr.adapter.ChargeInfoAdapter;
import com.quanozo.rqdr.bean.result.ChargeInfoResult;
import com.quanozo.rqdr.http.HttpService;
import com.quanozo.rqdr.ui.activity.bean.BasePageListActivity;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;

/**
 * 收入明细 (commision_detail)
 */
public class ChargeInfoActivity extends BasePageListActivity<ChargeInfoResult, ChargeInfoResult.ChargeInfo> {

    @Override
    protected String getTitleText() {
        return "收入明细";
    }

    @Override
    protected Observable<ChargeInfoResult> getList(HttpService methods, HashMap<String, String> params) {
        // The params map is built by the base class and passed on unchanged.
        return methods.getChargeInfo(params);
    }

    @Override
    protected ArrayList<ChargeInfoResult.ChargeInfo> getItems(ChargeInfoResult result) {
        return result.getData();
    }

    @Override
    protected BaseAdapter createAdapter(ArrayList<ChargeInfoResult.ChargeInfo> data) {
        // Receives the list the base class collected and shows one ChargeInfo per row.
        return new ChargeInfoAdapter(this, data);
    }
}
