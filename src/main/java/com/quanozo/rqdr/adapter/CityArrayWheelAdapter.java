/*
 * Feeds city names to a wheel picker from an AddressResult city list. The wheel asks getItemsCount
 * for the size and getItemText for each visible index. Both treat a null list as empty.
 */
package com.quanozo.rqdr.adapter;

import android.content.Context;

import com.quanozo.rqdr.bean.result.AddressResult;
import com.quanozo.rqdr.tools.DebugUtility;
import com.wheelview.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;

public class CityArrayWheelAdapter extends AbstractWheelTextAdapter {

	// items
	private ArrayList<AddressResult.Data.CityList> cityList;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param items
	 *            the items
	 */
	public CityArrayWheelAdapter(Context context, ArrayList<AddressResult.Data.CityList> items) {
		super(context);

		this.cityList = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (cityList != null) {
			DebugUtility.showLog("cityList"+cityList.size());
			if ((index >= 0) && (index < cityList.size())) {
				return cityList.get(index).getCityname();
			}
		}
		return "";
	}

	@Override
	public int getItemsCount() {
		return cityList != null ? cityList.size() : 0;
	}

}
