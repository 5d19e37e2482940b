/*
 * Binds a list of the user's own tasks to rows of a ListView and wires each row's click handling.
 * The adapter takes one list-level tab code (`type`) at construction, and that code decides which
 * action strip or status label every row shows. Each task's own category code picks the corner
 * badge, and its numeric status picks the click behaviour and the label text. Row clicks and the
 * right action button open FlowTaskDetailActivity with the task's tid and row id. The left button
 * on tab "1" lets the user pick a give-up reason and then sends a renounce request through
 * HttpManager.
 */
package com.quanozo.rqdr.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.bean.api.ErrorInfo;
import com.quanozo.rqdr.bean.api.SimpleApi;
import com.quanozo.rqdr.bean.model.Result;
import com.quanozo.rqdr.bean.result.MyTaskListResult;
import com.quanozo.rqdr.config.ActivityPageManager;
import com.quanozo.rqdr.config.MyApplication;
import com.quanozo.rqdr.dialog.GiveUpTaskDialog;
import com.quanozo.rqdr.http.HttpManager;
import com.quanozo.rqdr.http.HttpPrarmsUtils;
import com.quanozo.rqdr.http.HttpService;
import com.quanozo.rqdr.listener.HttpOnNextListener;
import com.quanozo.rqdr.tools.GlideUtils;
import com.quanozo.rqdr.tools.ToastUtils;
import com.quanozo.rqdr.tools.Tools;
import com.quanozo.rqdr.ui.activity.FlowTaskDetailActivity;
import com.quanozo.rqdr.view.RoundImageView;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;

import rx.Observable;

public class MyTaskAdapter extends BaseAdapter {
    private LayoutInflater inflate;
    private Context context;
    /**
     * The same object as `context`, cast so that the HTTP request in renounce_task can be given
     * the activity.
     */
    private RxAppCompatActivity rx;
    /**
     * Read again at click time through `data.get(position)`, so a list swapped in by setData is
     * what later clicks see. Nothing here calls notifyDataSetChanged after the swap.
     */
    private ArrayList<MyTaskListResult.TaskInfo> data;
    /**
     * Tab code fixed for the adapter's life, so every row takes the same branch in getView. That
     * is why the visibility changes there need no reset on recycled rows.
     */
    private String type;

    public ArrayList<MyTaskListResult.TaskInfo> getData() {
        return data;
    }

    public void setData(ArrayList<MyTaskListResult.TaskInfo> data) {
        this.data = data;
    }

    public MyTaskAdapter(Activity context, ArrayList<MyTaskListResult.TaskInfo> data, String type) {
        this.context = context;
        // The Activity passed in must be an RxAppCompatActivity, or this cast throws
        // ClassCastException.
        rx = (RxAppCompatActivity) context;
        inflate = LayoutInflater.from(context);
        this.data = data;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the task object; callers that want the task must index
        // getData().
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Fills one row in a fixed order: shop name and thumbnail, then tab-specific widgets, corner
     * badge, texts, money, and last the status-specific labels and listeners. Status labels come
     * after the tab labels, so for statuses 5 and 6 their text replaces what tab "6" wrote.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // findViewById runs only when a row view is first inflated. Recycled views reuse the
        // cached holder from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied against the ListView.
            convertView = inflate.inflate(R.layout.activity_task_list_item, null);
            holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
            holder.iv_task_img = (RoundImageView) convertView.findViewById(R.id.iv_task_img);
            holder.iv_renwu_left = (ImageView) convertView.findViewById(R.id.iv_renwu_left);
            holder.iv_line = convertView.findViewById(R.id.iv_line);
            holder.iv_renwu_right = (ImageView) convertView.findViewById(R.id.iv_renwu_right);
            holder.iv_top_right = (ImageView) convertView.findViewById(R.id.iv_top_right);
            holder.tv_task_title = (TextView) convertView.findViewById(R.id.tv_task_title);
            holder.tv_renwu_left = (TextView) convertView.findViewById(R.id.tv_renwu_left);
            holder.tv_taobao_name = (TextView) convertView.findViewById(R.id.tv_taobao_name);
            holder.tv_renwu_right = (TextView) convertView.findViewById(R.id.tv_renwu_right);
            holder.tv_task_content = (TextView) convertView.findViewById(R.id.tv_task_content);
            holder.tv_task_money = (TextView) convertView.findViewById(R.id.tv_task_money);
            holder.ll_renwu = (LinearLayout) convertView.findViewById(R.id.ll_renwu);
            holder.ll_left_button = (LinearLayout) convertView.findViewById(R.id.ll_left_button);
            holder.ll_right_button = (LinearLayout) convertView.findViewById(R.id.ll_right_button);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_task_advance_money = (TextView) convertView.findViewById(R.id.tv_task_advance_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_task_name.setText(Tools.fomatShopName(data.get(position).getShop_name()));
        // A null or empty thumbnail list shows the placeholder image, and only the first thumbnail
        // is ever loaded. Setting the image in both cases replaces the image a recycled row had
        // shown.
        if (null != data.get(position).getThumb()) {
            if (data.get(position).getThumb().size() > 0) {
                GlideUtils.LoadImage(Tools.getTextData(data.get(position).getThumb().get(0)), holder.iv_task_img);
            } else {
                holder.iv_task_img.setImageResource(R.mipmap.no_network_min_img);
            }
        } else {
            holder.iv_task_img.setImageResource(R.mipmap.no_network_min_img);
        }

        // Tab "2" relabels the two action buttons and swaps their icons. Tabs "5" and "6" show the
        // status text line instead of the action strip. Tabs "3", "4" and "7" change nothing here.
        if (type.equals("1")) {
            holder.ll_renwu.setVisibility(View.VISIBLE);
            holder.iv_line.setVisibility(View.VISIBLE);
        } else if (type.equals("2")) {
            //提醒审核 提交修改
            holder.ll_renwu.setVisibility(View.VISIBLE);
            holder.iv_line.setVisibility(View.VISIBLE);
            holder.tv_renwu_left.setText("提醒审核");
            holder.tv_renwu_right.setText("提交修改");
            holder.tv_renwu_right.setTextColor(context.getResources().getColor(R.color.tab_selected_color));
            holder.iv_renwu_left.setImageResource(R.mipmap.txsh);
            holder.iv_renwu_right.setImageResource(R.mipmap.tjsh);
        } else if (type.equals("3")) {

        } else if (type.equals("4")) {

        } else if (type.equals("5")) {
            holder.tv_type.setVisibility(View.VISIBLE);
            holder.iv_line.setVisibility(View.VISIBLE);
        } else if (type.equals("6")) {
            holder.tv_type.setVisibility(View.VISIBLE);
            holder.iv_line.setVisibility(View.VISIBLE);
            holder.tv_type.setText("已取消该任务");
        } else if (type.equals("7")) {

        }

        // Compares the task's own category code, not the tab code, to choose the corner badge; "3"
        // and unknown codes set no image.
        if (data.get(position).getType().equals("1")) {
            //常规
            holder.iv_top_right.setImageResource(R.mipmap.cg_top_right);
        } else if (data.get(position).getType().equals("2")) {
            //直通车
            holder.iv_top_right.setImageResource(R.mipmap.ztc_top_right);
        } else if (data.get(position).getType().equals("4")) {
            //试/免
            holder.iv_top_right.setImageResource(R.mipmap.sm_top_right);
        } else if (data.get(position).getType().equals("5")) {
            //聚划算
            holder.iv_top_right.setImageResource(R.mipmap.jhs_top_right);
        } else if (data.get(position).getType().equals("6")) {
            //淘抢购
            holder.iv_top_right.setImageResource(R.mipmap.tqg_top_right);
        } else if (data.get(position).getType().equals("7")) {
            //淘口令
            holder.iv_top_right.setImageResource(R.mipmap.tkl_top_right);

        } else if (data.get(position).getType().equals("8")) {
            //活动任务
            holder.iv_top_right.setImageResource(R.mipmap.dxhd_top_right);
        }
        // The flow text is concatenated directly, so a null flow is shown as the text "null" after
        // the prefix.
        holder.tv_task_content.setText("任务要求:" + data.get(position).getTask_flow());
        holder.tv_task_title.setText(Tools.fomatGoodsName(data.get(position).getTitle()));
        holder.tv_taobao_name.setText(Tools.getTextData(data.get(position).getAccount()));

        // Price is formatted, parsed as a float, turned back to text and formatted again, and an
        // empty price shows "0.00". The bounty note is appended only when a bounty is present,
        // non-empty and above zero. The && short-circuits, so parseFloat is reached only for
        // non-empty bounty text.
        if(data.get(position).getBounty() != null){
            // A non-empty bounty must parse as a float here, or parseFloat throws
            // NumberFormatException. A bounty of "0" or "-1" falls to the plain-price branch.
            if (!Tools.getTextData(data.get(position).getBounty()).equals("") && !(Float.parseFloat(data.get(position).getBounty()) <= 0)) {
                //提成+加赏
                holder.tv_task_money.setText((Tools.getTextData(data.get(position).getPrice()).equals("") ? "0.00" : Tools.getFormatMoney(Tools.getTextData(Float.parseFloat(Tools.getFormatMoney(data.get(position).getPrice())) + ""))) + context.getResources().getString(R.string.unit) + "(含加赏" + Tools.getFormatMoney(data.get(position).getBounty() + "") + ")");
            } else {
                //提成
                holder.tv_task_money.setText((Tools.getTextData(data.get(position).getPrice()).equals("") ? "0.00" : Tools.getFormatMoney(Tools.getTextData(Float.parseFloat(Tools.getFormatMoney(data.get(position).getPrice())) + ""))) + context.getResources().getString(R.string.unit));
            }
        }else {
            //提成
            holder.tv_task_money.setText((Tools.getTextData(data.get(position).getPrice()).equals("") ? "0.00" : Tools.getFormatMoney(Tools.getTextData(Float.parseFloat(Tools.getFormatMoney(data.get(position).getPrice())) + ""))) + context.getResources().getString(R.string.unit));
        }

        // Every listed status opens the detail screen with the task tid and the row id. Status 1
        // also wires the two action buttons. A recycled row first drops the listeners of the
        // task it showed before.
        convertView.setOnClickListener(null);
        holder.ll_left_button.setOnClickListener(null);
        holder.ll_right_button.setOnClickListener(null);
        // Status 8 and any code not listed fall through the switch, leaving the row with no click
        // listener after the reset above.
        switch (data.get(position).getStatus()) {
            case 1:
                // `position` is captured as final, and the task is looked up only when the click
                // happens, not when the row is bound.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FlowTaskDetailActivity.launch(ActivityPageManager.getInstance().currentActivity(), "" + data.get(position).getTid(), "" + data.get(position).getId());
                    }
                });

                //放弃 立即购买
                holder.ll_left_button.setOnClickListener(new Onclick(type, position));
                // The same Onclick class handles both buttons and tells them apart by view id. It
                // gets the tab code, not the row's status.
                holder.ll_right_button.setOnClickListener(new Onclick(type, position));

                break;
            case 2:
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FlowTaskDetailActivity.launch(ActivityPageManager.getInstance().currentActivity(), "" + data.get(position).getTid(), "" + data.get(position).getId());

                    }
                });

                break;
            case 3:
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FlowTaskDetailActivity.launch(ActivityPageManager.getInstance().currentActivity(), "" + data.get(position).getTid(), "" + data.get(position).getId());

                    }
                });
                break;
            case 4:
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FlowTaskDetailActivity.launch(ActivityPageManager.getInstance().currentActivity(), "" + data.get(position).getTid(), "" + data.get(position).getId());

                    }
                });
                if(data.get(position).getApply_status() == 2 && Tools.isEmpty(data.get(position).getApply_remarks())){

                }
                break;
            case 5:
                // The text line turns red for any status-5 row. The apply_status checks below then
                // pick the text: 3 shows the platform result, 1 shows the pending dispute, and any
                // other value shows the merchant rejection.
                holder.tv_type.setTextColor(context.getResources().getColor(R.color.circulr_red));
                if (data.get(position).getApply_status() == 3) {
                    holder.tv_type.setText("未通过(平台介入)");

                    // Platform remarks, when present, replace the default "未通过" label; otherwise
                    // that label stays.
                    if(!Tools.getTextData(data.get(position).getApply_remarks()).equals("")){
                        holder.tv_type.setText("平台："+data.get(position).getApply_remarks());
                    }

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FlowTaskDetailActivity.launch(ActivityPageManager.getInstance().currentActivity(), "" + data.get(position).getTid(), "" + data.get(position).getId());

                        }
                    });
                } else if (data.get(position).getApply_status() == 1) {
                    holder.tv_type.setText("介入中(平台介入)");
                    // For an ongoing dispute the applicant's stated reason, when present, replaces
                    // the generic "介入中" label.
                    if (!Tools.isEmpty(data.get(position).getApply_reason())) {
                        holder.tv_type.setText("申请理由：" + data.get(position).getApply_reason());
                    }

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FlowTaskDetailActivity.launch(ActivityPageManager.getInstance().currentActivity(), "" + data.get(position).getTid(), "" + data.get(position).getId());
                        }
                    });
                } else {
                    // Any apply_status other than 1 or 3, including 0, lands here. A merchant
                    // remark, when present, replaces the default text.
                    holder.tv_type.setText("审核未通过");

                    if (!Tools.isEmpty(data.get(position).getRemarks())) {
                        holder.tv_type.setText("商家：" + data.get(position).getRemarks());
                    }

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FlowTaskDetailActivity.launch(ActivityPageManager.getInstance().currentActivity(), "" + data.get(position).getTid(), "" + data.get(position).getId());
                        }
                    });
                }
                break;
            case 6:
                // A recorded give-up reason replaces the plain "已放弃" label.
                holder.tv_type.setText("已放弃");
                if (!Tools.getTextData(data.get(position).getReason()).equals("")) {
                    holder.tv_type.setText("放弃理由：" + data.get(position).getReason());
                }

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FlowTaskDetailActivity.launch(ActivityPageManager.getInstance().currentActivity(), "" + data.get(position).getTid(), "" + data.get(position).getId());

                    }
                });
                break;
            case 7:
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FlowTaskDetailActivity.launch(ActivityPageManager.getInstance().currentActivity(), "" + data.get(position).getTid(), "" + data.get(position).getId());

                    }
                });
                break;
            case 9:
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FlowTaskDetailActivity.launch(ActivityPageManager.getInstance().currentActivity(), "" + data.get(position).getTid(), "" + data.get(position).getId());

                    }
                });
                break;
        }

        return convertView;
    }


    /**
     * Caches the row's child views so getView looks them up only once per inflated row.
     * tv_task_advance_money is found but not given text in getView.
     */
    static class ViewHolder {
        private LinearLayout ll_renwu, ll_left_button, ll_right_button;
        private RoundImageView iv_task_img;
        private ImageView iv_top_right;
        private TextView tv_task_name, tv_task_title, tv_taobao_name, tv_task_content, tv_renwu_left, tv_renwu_right, tv_task_money, tv_type;
        private TextView tv_task_advance_money;
        private View iv_line;
        private ImageView iv_renwu_left, iv_renwu_right;

    }

    /**
     * Sends the give-up request for one task with the chosen reason. On success it shows a toast
     * and sets the shared user info's changed flag to "change_task", but leaves the adapter's own
     * list as it is. On failure the listener's default onError runs first, then the server's error
     * text is shown as a toast.
     */
    private void renounce_task(final MyTaskListResult.TaskInfo info, String reason) {
        HttpManager manager = HttpManager.getInstance();

        SimpleApi api = new SimpleApi<Result>(new HttpOnNextListener<Result>() {
            @Override
            public void onNext(Result result) {
                ToastUtils.showToast("任务已放弃");
                // The adapter's rows are not updated here; the tag set on the shared user info is
                // the only change this success path makes.
                MyApplication.instance.userInfo.setChanged("change_task");

            }

            @Override
            public void onError(ErrorInfo e) {
                super.onError(e);
                ToastUtils.showToast(e.getError());
            }
        }, rx) {
            @Override
            protected void init() {
                // A progress indicator is shown for the request, and the base URL comes from the
                // "index" domain entry.
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("index"));
            }

            @Override
            protected Observable<Result> getApiService(HttpService methods) {

                // Sends the task's tid and its row id as "utid", together with p_id, s_id and the
                // chosen reason, to the renounceTask endpoint.
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("tid", info.getTid() + "");
                build.addParam("utid", info.getId() + "");
                build.addParam("p_id", info.getP_id());
                build.addParam("s_id", info.getS_id());
                build.addParam("reason", reason);
                return methods.renounceTask(build.getParms());
            }
        };
        // The request runs through the shared HttpManager with the adapter's context; the
        // callbacks above handle the result.
        manager.doHttpDeal(api, context);
    }

    //任务按钮点击事件
    public class Onclick implements View.OnClickListener {
        /**
         * Holds the adapter's tab code, not the task's status. Only "1" and "2" lead to any
         * action.
         */
        private String status;
        private int position;

        public Onclick(String status, int position) {
            this.status = status;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Both action buttons share this listener, so the clicked view's id picks the action.
            // Clicks from any other view do nothing.
            switch (view.getId()) {
                case R.id.ll_left_button://放弃
                    if (status.equals("1")) {//待接任务放弃
                        // The give-up sheet opens only when the shared common info is loaded and
                        // has at least one give-up reason. Otherwise the click on tab "1" does
                        // nothing.
                        if(!MyApplication.instance.commonInfo.isEmpty()&&MyApplication.instance.commonInfo.getData().getGive_up_reason()!=null&&MyApplication.instance.commonInfo.getData().getGive_up_reason().size()!=0) {
                            GiveUpTaskDialog.showSheet(context, new GiveUpTaskDialog.OnActionSheetSelected() {
                                @Override
                                public void onClick(int whichButton) {
                                    // whichButton indexes the same give-up reason list passed to
                                    // the sheet, so button 0 sends the first reason string. The
                                    // task is read from `data` only after the user picks.
                                    renounce_task(data.get(position), MyApplication.instance.commonInfo.getData().getGive_up_reason().get(whichButton));
                                }
                            }, null, MyApplication.instance.commonInfo.getData().getGive_up_reason());
                        }

                    } else if (status.equals("2")) {

                    }
                    break;
                case R.id.ll_right_button:
                    // On tabs "1" and "2" the right button opens the same detail screen as a tap
                    // on the row; other tabs do nothing.
                    if (status.equals("1")) {
                        FlowTaskDetailActivity.launch(ActivityPageManager.getInstance().currentActivity(), "" + data.get(position).getTid(), "" + data.get(position).getId());

                    } else if (status.equals("2")) {
                        FlowTaskDetailActivity.launch(ActivityPageManager.getInstance().currentActivity(), "" + data.get(position).getTid(), "" + data.get(position).getId());

                    }
                    break;
            }
        }
    }


}
