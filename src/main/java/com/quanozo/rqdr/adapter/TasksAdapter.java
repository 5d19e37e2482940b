/*
 * Lists available tasks, one row per task, with shop, title, image, price, commission and a claim
 * button. A claim sends the task id and the id of the buyer account currently held. setAccount can
 * swap that account, which changes only claims made afterwards. On success the adapter marks the
 * user's data as changed under "change_task" and opens the task's detail screen; on failure it
 * toasts the server's error text. The row list belongs to the caller and is returned by getData
 * for direct edits.
 */
package com.quanozo.rqdr.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.bean.api.ErrorInfo;
import com.quanozo.rqdr.bean.api.SimpleApi;
import com.quanozo.rqdr.bean.model.Result;
import com.quanozo.rqdr.bean.result.BuyerAccountResult;
import com.quanozo.rqdr.bean.result.TaskListResult;
import com.quanozo.rqdr.config.MyApplication;
import com.quanozo.rqdr.http.HttpManager;
import com.quanozo.rqdr.http.HttpPrarmsUtils;
import com.quanozo.rqdr.http.HttpService;
import com.quanozo.rqdr.listener.HttpOnNextListener;
import com.quanozo.rqdr.tools.GlideUtils;
import com.quanozo.rqdr.tools.ToastUtils;
import com.quanozo.rqdr.tools.Tools;
import com.quanozo.rqdr.ui.activity.FlowTaskDetailActivity;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;

import rx.Observable;

/**
 * 任务大厅列表: 每行一个任务, 点"领取任务"用当前买号领取, 成功后打开任务详情
 */
public class TasksAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, read the commission unit string, launch the detail screen, and, cast
     * to RxAppCompatActivity, to run each claim request.
     */
    private Activity context;
    private LayoutInflater inflate;
    private ArrayList<TaskListResult.Task> data;
    /**
     * The account is read when the claim request is built, not when the row was drawn, and it must
     * be non-null by then because getApiService calls account.getId().
     */
    private BuyerAccountResult.Account account;

    /**
     * context 必须是 RxAppCompatActivity, 领取请求绑定在它上面
     */
    public TasksAdapter(Activity context, ArrayList<TaskListResult.Task> data, BuyerAccountResult.Account account) {
        this.context = context;
        this.data = data;
        this.account = account;
        inflate = LayoutInflater.from(context);
    }

    /**
     * 返回的就是适配器自己的列表, 调用者直接增删后 notifyDataSetChanged
     */
    public ArrayList<TaskListResult.Task> getData() {
        return data;
    }

    /**
     * 切换买号, 之后领取的任务用这个买号
     */
    public void setAccount(BuyerAccountResult.Account account) {
        this.account = account;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The row is inflated only when no recycled view is given, and its six child views are
        // cached in a holder on the tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflate.inflate(R.layout.item_tasks, parent, false);
            holder.tv_tasks_shop = (TextView) convertView.findViewById(R.id.tv_tasks_shop);
            holder.iv_tasks_img = (ImageView) convertView.findViewById(R.id.iv_tasks_img);
            holder.tv_tasks_title = (TextView) convertView.findViewById(R.id.tv_tasks_title);
            holder.tv_tasks_price = (TextView) convertView.findViewById(R.id.tv_tasks_price);
            holder.tv_tasks_commission = (TextView) convertView.findViewById(R.id.tv_tasks_commission);
            holder.tv_tasks_receive = (TextView) convertView.findViewById(R.id.tv_tasks_receive);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The task is captured as final so the click listener created below claims the row it was
        // bound with.
        final TaskListResult.Task task = data.get(position);
        holder.tv_tasks_shop.setText(Tools.fomatShopName(task.getShop_name()));
        holder.tv_tasks_title.setText(Tools.fomatGoodsName(task.getTitle()));
        // Price and commission are formatted by Tools.getFormatMoney, and the commission gets the
        // R.string.unit text appended.
        holder.tv_tasks_price.setText("商品价格: ¥" + Tools.getFormatMoney(task.getPrice()));
        holder.tv_tasks_commission.setText("佣金: " + Tools.getFormatMoney(task.getCommission())
                + context.getResources().getString(R.string.unit));
        GlideUtils.LoadImage(Tools.getTextData(task.getPic()), holder.iv_tasks_img);
        // 领取任务
        holder.tv_tasks_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receiveTask(task);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        private ImageView iv_tasks_img;
        private TextView tv_tasks_shop, tv_tasks_title, tv_tasks_price, tv_tasks_commission, tv_tasks_receive;
    }

    /**
     * 领取任务; 成功后刷新列表(change_task)并打开详情
     */
    private void receiveTask(final TaskListResult.Task task) {
        // Builds a one-off request whose listener handles the reply, then hands it to the shared
        // HttpManager. Each tap sends its own request.
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<Result> api = new SimpleApi<Result>(new HttpOnNextListener<Result>() {
            @Override
            public void onNext(Result result) {
                ToastUtils.showToast("领取成功");
                // Sets the "change_task" flag on the shared user info, which marks the task data
                // as changed after a claim.
                MyApplication.instance.userInfo.setChanged("change_task");
                // 领取的答复里没有 utid, 详情页按 tid 查自己领取的这条
                FlowTaskDetailActivity.launch(context, task.getId(), "");
            }

            @Override
            public void onError(ErrorInfo e) {
                super.onError(e);
                ToastUtils.showToast(e.getError());
            }
        }, (RxAppCompatActivity) context) {
            @Override
            protected void init() {
                // A claim always shows progress and uses the "index" domain as its base url.
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("index"));
            }

            @Override
            protected Observable<Result> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("tid", task.getId());
                // The selected account's id is sent as "uaid" together with the task id as "tid".
                build.addParam("uaid", account.getId());
                return methods.receiveTask(build.getParms());
            }
        };
        manager.doHttpDeal(api, context);
    }
}
