/*
 * Fills a home-screen grid in which cell i shows imgs[i] as its icon and names[i] as its label.
 * The cell count comes from the icon array alone, so names must be at least as long as imgs. Rows
 * are reused through a ViewHolder stored in each view's tag.
 */
package com.quanozo.rqdr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanozo.rqdr.R;

public class HomeGridAdapter extends BaseAdapter {

	private Context context;
	private Integer[] imgs;
	private String[] names;
	private LayoutInflater inflate;

	public HomeGridAdapter(Context context, Integer[] iconList, String[] names) {
		this.context = context;
		this.imgs = iconList;
		this.names = names;
		inflate = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return imgs == null ? 0 : imgs.length;
	}

	@Override
	public Object getItem(int position) {
		// Every position returns the whole icon array rather than one entry.
		return imgs;
	}

	@Override
	public long getItemId(int position) {
		// The item id is the drawable resource id of that cell's icon, so two cells with the same
		// icon share an id.
		return imgs[position];
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The cell is inflated with a null parent, so the root's layout_ attributes in
			// activity_home_griditem are not applied to the cell.
			convertView = inflate.inflate(R.layout.activity_home_griditem, null);
			holder.iv_home_grid_img = (ImageView) convertView.findViewById(R.id.iv_home_grid_img);
			holder.tv_home_grid_name = (TextView) convertView.findViewById(R.id.tv_home_grid_name);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.iv_home_grid_img.setImageResource(imgs[position]);
		holder.tv_home_grid_name.setText(names[position]);
		return convertView;
	}

	/**
	 * The two fields are filled once with findViewById when a cell is first inflated, then reused
	 * when that cell is recycled.
	 */
	static class ViewHolder {
		private ImageView iv_home_grid_img;
		private TextView tv_home_grid_name;
	}
}
