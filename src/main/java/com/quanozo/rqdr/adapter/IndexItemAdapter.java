/*
 * Backs a fixed six-cell set of task categories, each with an icon and a label from parallel
 * arrays plus a count text. Constructing the adapter sends a taskNumber request for the given uaid
 * right away, and homeListener receives the reply. getView fills each count text from the cg, ztc,
 * tkl, jhs, tqg or qt field that matches the cell's label.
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
import com.quanozo.rqdr.bean.api.ErrorInfo;
import com.quanozo.rqdr.bean.api.SimpleApi;
import com.quanozo.rqdr.bean.result.TaskNumberResult;
import com.quanozo.rqdr.http.HttpManager;
import com.quanozo.rqdr.http.HttpPrarmsUtils;
import com.quanozo.rqdr.http.HttpService;
import com.quanozo.rqdr.listener.HttpOnNextListener;
import com.quanozo.rqdr.tools.DebugUtility;
import com.quanozo.rqdr.tools.Tools;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.Observable;

public class IndexItemAdapter extends BaseAdapter {
    public String uaid;

    //图片
    public    int[] images = new int[]{
            R.mipmap.index_item1,
            R.mipmap.index_item2,
            R.mipmap.index_item3,
            R.mipmap.index_item4,
            R.mipmap.index_item5,
            R.mipmap.index_item6,
    };
    //名字
    public  String[] names =new String[]{
            "常规任务",
            "直通车任务",
            "淘口令",
            "聚划算",
            "淘抢购",
            "其他",};
    public Context context;
    private TaskNumberResult taskNumberResult;
    /**
     * Index of the most recent getView call.
     */
    private int position;
    public IndexItemAdapter(Context context,String uaid) {
        this.context = context;
        this.uaid = uaid;
        DebugUtility.showLog("uaid---wwww------" + uaid);
        // The request starts inside the constructor, so it runs once per adapter instance.
        getData();
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int index) {
        return images[index];
    }

    @Override
    public long getItemId(int index) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        position = index;
        // A new view is inflated on every call and convertView is not used, so rows are never
        // recycled.
        View inflate = LayoutInflater.from(context).inflate(R.layout.index_item, null);
        ImageView iv_img = (ImageView) inflate.findViewById(R.id.iv_img);
        TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
        TextView tv_has_task = (TextView) inflate.findViewById(R.id.tv_has_task);
        DebugUtility.showLog("wocao----你大爷" + cg);
        // The count field is chosen by comparing label text. Renaming an entry in names without
        // changing this chain leaves that cell's count text unset.
        if (names[index].equals("常规任务")) {
            tv_has_task.setText(cg);
        } else if (names[index].equals("直通车任务")) {
            tv_has_task.setText(ztc);
        } else if (names[index].equals("淘口令")) {
            tv_has_task.setText(tkl);
        } else if (names[index].equals("聚划算")) {
            tv_has_task.setText(jhs);
        } else if (names[index].equals("淘抢购")) {
            tv_has_task.setText(tqg);
        } else if (names[index].equals("其他")) {
            tv_has_task.setText(qt);
        }
        iv_img.setImageResource(images[index]);
        tv_name.setText(names[index]);
        return inflate;
    }

    private void getData() {
        // With a null context no request is sent and the count fields keep their current values.
        if (context != null) {
            HttpManager manager = HttpManager.getInstance();
            // The cast throws ClassCastException if the context is not an RxAppCompatActivity.
            SimpleApi<TaskNumberResult> api = new SimpleApi<TaskNumberResult>(homeListener, (RxAppCompatActivity) context) {
                @Override
                protected void init() {
                    // Shows a progress indicator while the request runs, and takes the base URL
                    // from the index domain.
                    setShowProgress(true);
                    setBaseUrl(Tools.getDomain("index"));
                    DebugUtility.showLog("index:" + Tools.getDomain("index"));
                }

                @Override
                protected Observable<TaskNumberResult> getApiService(HttpService method) {
                    HttpPrarmsUtils.Build params = HttpPrarmsUtils.create();
                    // The adapter's uaid is the only request parameter.
                    params.addParam("uaid", uaid);
                    return method.taskNumber(params.getParms());
                }
            };
            manager.doHttpDeal(api, context);
        }
    }

    /**
     * One count text per category. They start as null, and TextView.setText(null) shows empty
     * text.
     */
    String cg, tkl, ztc, jhs, tqg, qt;
    private HttpOnNextListener<TaskNumberResult> homeListener = new HttpOnNextListener<TaskNumberResult>() {
        @Override
        public void onNext(TaskNumberResult result) {
        }

        @Override
        public void onError(ErrorInfo e) {
            // Errors fall through to the listener base class's default handling.
            super.onError(e);
        }
    };
}
