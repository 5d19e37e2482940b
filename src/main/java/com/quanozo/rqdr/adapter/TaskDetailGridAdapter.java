/*
 * Renders a grid of screenshot slots, one cell per list element. Each cell shows the slot's name,
 * plus either its uploaded image or an "add" prompt when it has no url. The list is held by
 * reference, so the page can set a slot's url and call notifyDataSetChanged, and getView then
 * redraws that cell with the image.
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
import com.quanozo.rqdr.bean.result.TaskDetailResult;
import com.quanozo.rqdr.tools.GlideUtils;
import com.quanozo.rqdr.tools.Tools;

import java.util.List;

/**
 * 任务截图格子: 每格一张截图, 显示名称和已上传的图片, 未上传时显示"添加"。
 * 点击由页面的 onItemClick 处理, 上传后页面改写该项的 url 再 notifyDataSetChanged。
 */
public class TaskDetailGridAdapter extends BaseAdapter {
    private LayoutInflater inflate;
    private List<TaskDetailResult.TaskDetail.ScreenshotsResult> data;

    public TaskDetailGridAdapter(Context context, List<TaskDetailResult.TaskDetail.ScreenshotsResult> data) {
        inflate = LayoutInflater.from(context);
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
        ViewHolder holder;
        // The cell is inflated only when there is no recycled view, and its three child views are
        // cached in a holder on the tag so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflate.inflate(R.layout.item_task_detail_grid, parent, false);
            holder.iv_task_detail_grid_img = (ImageView) convertView.findViewById(R.id.iv_task_detail_grid_img);
            holder.tv_task_detail_grid_add = (TextView) convertView.findViewById(R.id.tv_task_detail_grid_add);
            holder.tv_task_detail_grid_name = (TextView) convertView.findViewById(R.id.tv_task_detail_grid_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TaskDetailResult.TaskDetail.ScreenshotsResult screenshot = data.get(position);
        holder.tv_task_detail_grid_name.setText(Tools.getTextData(screenshot.getName()));
        // Both branches set both visibilities, and the empty branch clears the image, because a
        // recycled cell may still carry the previous slot's picture and state.
        if (Tools.isEmpty(screenshot.getUrl())) {
            // 未上传
            holder.iv_task_detail_grid_img.setImageDrawable(null);
            // INVISIBLE keeps the image's layout space while the add prompt shows.
            holder.iv_task_detail_grid_img.setVisibility(View.INVISIBLE);
            holder.tv_task_detail_grid_add.setVisibility(View.VISIBLE);
        } else {
            // GONE takes the add prompt out of the layout entirely once an image exists.
            holder.tv_task_detail_grid_add.setVisibility(View.GONE);
            holder.iv_task_detail_grid_img.setVisibility(View.VISIBLE);
            GlideUtils.LoadImage(screenshot.getUrl(), holder.iv_task_detail_grid_img);
        }
        return convertView;
    }

    static class ViewHolder {
        private ImageView iv_task_detail_grid_img;
        private TextView tv_task_detail_grid_add, tv_task_detail_grid_name;
    }
}
