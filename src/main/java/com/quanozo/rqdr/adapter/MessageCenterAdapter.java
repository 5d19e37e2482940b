/*
 * Lists messages with a title, a formatted creation time and an unread dot, and opens a message's
 * detail page in WebViewActivity when its row is tapped. Read state comes from two sources: the
 * server's is_read flag and a set of message ids held by MyApplication. The adapter takes that set
 * at construction; a tap adds the id, stores the set back and refreshes the list.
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
import com.quanozo.rqdr.bean.result.MessageListResult;
import com.quanozo.rqdr.config.MyApplication;
import com.quanozo.rqdr.tools.DebugUtility;
import com.quanozo.rqdr.tools.StringUtil;
import com.quanozo.rqdr.tools.Tools;
import com.quanozo.rqdr.ui.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.Set;

public class MessageCenterAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<MessageListResult.Message> data;
    /**
     * Ids, as strings, of messages opened in the app. The set is shared with MyApplication and
     * written back on each tap.
     */
    private Set<String> messageId;

    public ArrayList<MessageListResult.Message> getData() {
        return data;
    }

    public MessageCenterAdapter(Context context, ArrayList<MessageListResult.Message> data) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
        messageId = MyApplication.instance.getMessageId();
        DebugUtility.showLog(messageId.toString());
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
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
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_message_center, null);
            holder.iv_message_center_img = (ImageView) view.findViewById(R.id.iv_message_center_img);
            holder.tv_message_center_title = (TextView) view.findViewById(R.id.tv_message_center_title);
            holder.tv_message_center_time = (TextView) view.findViewById(R.id.tv_message_center_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_message_center_title.setText(Tools.getTextData(data.get(position).getTitle()));
        holder.tv_message_center_time.setText(StringUtil.formatDatetimeSecond3(Tools.getTextData(data.get(position).getCreate_time() + "")));

        // The listener is set again on every bind, so a recycled row opens the message at its
        // current position, not the one it was first created for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding an id that is already in the set changes nothing, because a Set ignores
                // duplicates.
                messageId.add(data.get(position).getId() + "");
                MyApplication.instance.addMessageId(messageId);
                // Refreshes the rows so the tapped row's dot changes before the detail page opens.
                notifyDataSetChanged();
                WebViewActivity.create(context, context.getResources().getString(R.string.message_details), data.get(position).getDetails_url());
            }
        });

        // The dot is highlighted only when the server reports the message unread and its id is not
        // in the local set. For example, with is_read false and id 12 absent, the selected dot
        // shows; after a tap on id 12, the normal dot shows.
        if (!data.get(position).is_read() && !(messageId != null && messageId.contains(String.valueOf(data.get(position).getId())))) {
            holder.iv_message_center_img.setImageResource(R.mipmap.message_dot_selected);
        } else {
            holder.iv_message_center_img.setImageResource(R.mipmap.message_dot_normal);
        }
        return view;
    }

    static class ViewHolder {
        private ImageView iv_message_center_img;
        private TextView tv_message_center_title;
        private TextView tv_message_center_time;
    }
}
