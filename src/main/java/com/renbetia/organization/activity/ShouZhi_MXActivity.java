/*
 * Shows the signed-in user's income and expense records as a paged list that can be filtered by
 * keyword, status and date. onCreate loads the status options with zhuangtai() and sets up
 * pull-to-refresh, while onResume fetches page 1 through shouzhi_mingxi_liebiao. Pull-down, search
 * and reset all request page 1, which replaces the list; pull-up requests the next page, which is
 * appended. Filters are kept in the fields zhuangtaiid and shijian and in the keyword field, and
 * they are read only when a request is built. Tapping a row opens ShouZhi_XiangqingActivity with
 * that record's ID.
 */
package com.renbetia.organization.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.adapter.PopAdapter;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.ShouZhiMingXi;
import com.renbetia.organization.been.ZhuangTai;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.fragmentdemo.BaseActivity;
import com.renbetia.organization.pulltorefresh.PullToRefreshBase;
import com.renbetia.organization.pulltorefresh.PullToRefreshScrollView;
import com.renbetia.organization.util.PopWindowUtils;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.util.down.ViewUtil;
import com.renbetia.organization.view.JsonHttp;
import com.renbetia.organization.view.ListViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Description : 收支明细
 */
public class ShouZhi_MXActivity extends BaseActivity implements View.OnClickListener {
    TextView zhuangtai_tv;
    PopAdapter zhaungtaiPopAdapter;
    EditText jiaoyihao_edi;
    TextView shouzhi_shijian_tv;
    TextView suosou_tv;
    TextView shanchu_tv;
    ShouZhi_MingXiAdapter shouZhi_MingXiAdapter;
    String zhuangtaiid;       //状态id
    ListViewForScrollView shouzhimingxi_list;
    /**
     * Rows currently shown. The adapter keeps its own copy, so every change is passed to it again
     * through setData. Row taps read IDs from this list by position.
     */
    List<ShouZhiMingXi> list = new ArrayList<ShouZhiMingXi>();
    /**
     * Status options from zhuangtai(). An option's index here matches its row position in the
     * status popup.
     */
    List<ZhuangTai> zahungtaiList = new ArrayList<ZhuangTai>();
    /**
     * Date filter as year-month-day text written by the date dialog. The reset button sets it to
     * empty.
     */
    String shijian;
    DatePicker datePicker1;
    Button time_queding_tv;
    AlertDialog dateDialog;
    Calendar ca = null;
    PullToRefreshScrollView sc;
    int zhaungtaisize = 2;
    /**
     * Page number sent as p. Pull-down, search, reset and onResume set it to 1; pull-up increments
     * it.
     */
    int page = 1;
    private PopupWindow zhuangtaipopPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that it is in place while BaseActivity's setup runs.
        // tex_con is an inherited view.
        isTemplate = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shouzhi_mingxi_layout);
        tex_con.setText("收支明细");
        shouzhimingxi_list = (ListViewForScrollView) findViewById(R.id.shouzhimingxi_list);
        jiaoyihao_edi = (EditText) findViewById(R.id.jiaoyihao_edi);
        shouzhi_shijian_tv = (TextView) findViewById(R.id.shouzhi_shijian_tv);
        shouzhi_shijian_tv.setOnClickListener(this);
        //搜搜
        suosou_tv = (TextView) findViewById(R.id.suosou_tv);
        suosou_tv.setOnClickListener(this);
        //删除
        shanchu_tv = (TextView) findViewById(R.id.shanchu_tv);
        shanchu_tv.setOnClickListener(this);
        //状态
        zhuangtai_tv = (TextView) findViewById(R.id.zhuangtai_tv);
        zhuangtai_tv.setOnClickListener(this);
        sc = (PullToRefreshScrollView) findViewById(R.id.sc);
        // Passes the tapped record's ID under the key "Id", which ShouZhi_XiangqingActivity reads.
        shouzhimingxi_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), ShouZhi_XiangqingActivity.class);
                intent.putExtra("Id", list.get(position).getId());
                startActivity(intent);
            }
        });

        // Status options are loaded once here. The first list page is not requested in onCreate,
        // because onResume runs next and fetches page 1.
        zhuangtai();
        refresh();
        ViewUtil.addEmptyView(this, shouzhimingxi_list);

    }

    private void refresh() {
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        sc.setMode(PullToRefreshBase.Mode.BOTH);
        sc.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                page = 1;
                shouzhi_mingxi_liebiao(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pre-increment: on the first pull-up, page goes from 1 to 2 and the new value is
                // the one requested.
                shouzhi_mingxi_liebiao(++page);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhuangtai_tv:
                AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Stores the chosen option's ID as the status filter and shows its title.
                        // The filter takes effect on the next search, not at once.
                        zhuangtaiid = zahungtaiList.get(position).getId();
                        zhuangtai_tv.setText(zahungtaiList.get(position).getTliet());
                        if (zhuangtaipopPopupWindow != null && zhuangtaipopPopupWindow.isShowing()) {
                            zhuangtaipopPopupWindow.dismiss();
                        }
                    }
                };
                // The returned popup is kept in a field so that the item listener above can
                // dismiss it after a choice.
                zhuangtaipopPopupWindow = PopWindowUtils.showListPopWindow(getApplicationContext(), R.layout.zhuangtai_pop_list_layout, v, onItemClickListener,
                        zhaungtaiPopAdapter, zhaungtaisize + zahungtaiList.size(), 0);
                break;
            case R.id.shouzhi_shijian_tv:
                showTimeDialog();
                break;
            case R.id.suosou_tv:
                // Search restarts at page 1 so the results replace the list instead of being
                // appended.
                shouzhi_mingxi_liebiao(page = 1);
                break;
            case R.id.shanchu_tv:
                // Reset clears the status and date filters and their labels but not the keyword
                // field, then reloads page 1.
                zhuangtaiid = "";
                shijian = "";
                zhuangtai_tv.setText("状态选择");
                shouzhi_shijian_tv.setText("");
                shouzhi_mingxi_liebiao(page = 1);
                break;
        }
    }

    public void showTimeDialog() {
        // A new dialog is built on each tap. A dimAmount of 0 leaves the screen behind it
        // undimmed. The layout is set on the window after show(), and the picker and confirm
        // button are looked up in that window.
        dateDialog = new AlertDialog.Builder(this).create();
        Window window = dateDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0f;
        window.setGravity(Gravity.CENTER);
        //将属性设置给窗体
        window.setAttributes(lp);
        dateDialog.show();
        dateDialog.setCanceledOnTouchOutside(true);
        window.setContentView(R.layout.time_dialog);
        datePicker1 = (DatePicker) window.findViewById(R.id.datePicker1);
        time_queding_tv = (Button) window.findViewById(R.id.time_queding_tv);
        OnClicLisers cl = new OnClicLisers();
        time_queding_tv.setOnClickListener(cl);
    }

    int year;
    int month;
    int dayOfMonth;

    class OnClicLisers implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            year = datePicker1.getYear();
            // getMonth is zero-based, so 1 is added: January comes back as 0 and becomes 1.
            month = (datePicker1.getMonth() + 1);
            dayOfMonth = datePicker1.getDayOfMonth();
            // The four checks run in order and the last one that matches wins. For year Y, month
            // 3, day 5: the first writes Y-03-5, the second Y-3-05, the third Y-03-05, so both
            // parts end zero-padded. For month 3, day 15, only the first applies.
            if (month < 10) {
                shouzhi_shijian_tv.setText(year + "-" + "0" + month + "-" + dayOfMonth);
                shijian = year + "-" + "0" + month + "-" + dayOfMonth;
            }
            if (dayOfMonth < 10) {
                shouzhi_shijian_tv.setText(year + "-" + month + "-" + "0" + dayOfMonth);
                shijian = year + "-" + month + "-" + "0" + dayOfMonth;
            }
            if (month < 10 && dayOfMonth < 10) {
                shouzhi_shijian_tv.setText(year + "-" + "0" + month + "-" + "0" + dayOfMonth);
                shijian = year + "-" + "0" + month + "-" + "0" + dayOfMonth;
            }
            if (month >= 10 && dayOfMonth >= 10) {
                shouzhi_shijian_tv.setText(year + "-" + month + "-" + dayOfMonth);
                shijian = year + "-" + month + "-" + dayOfMonth;
            }
            // Confirming only records the date. The list reloads when search is pressed.
            dateDialog.dismiss();
        }
    }

    /**
     * 收支明细列表
     */
    private void shouzhi_mingxi_liebiao(final int page) {
        // Requests one page of records with the current keyword, status and date filters. Page 1
        // replaces the list and later pages append to it. Progress is shown from onStart to
        // onFinish.
        String url = Config.webServer_zhaoqun + "Appusercommon/Balance/record";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        String jiaoyihao = jiaoyihao_edi.getText().toString();
        params.put("apptype", Config.apptype);
        params.put("home_member_id", Config.getUid(getApplicationContext()));
        params.put("key", Config.getTOKEY(getApplicationContext()));
        params.put("type", "3");
        params.put("keyword", jiaoyihao);
        params.put("status", zhuangtaiid);
        params.put("add_time", shijian);
        params.put("p", page);
        if (list == null) {
            list = new ArrayList<ShouZhiMingXi>();
        }
        Log.d("Tag", url + "```");
        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.i("Tag", response + "");
                String status = response.optString("status");
                // Status "1" carries records, "0" shows the server's info text, and "-1" opens
                // ShowDialog.showExitDialog. Any other value is only logged.
                if (status.equals("1")) {
                    JsonHttp jsons = new JsonHttp();
                    List<ShouZhiMingXi> list_add = jsons.shouzhi_mingxi_liebiao(response);
                    // page here is the final parameter, not the field, so the branch follows the
                    // page this request asked for even if the field has changed since.
                    if (page == 1) {
                        list.clear();
                        list.addAll(list_add);
                    } else if (page > 1) {
                        if (list_add != null && list_add.size() > 0) {
                            list.addAll(list_add);
                        } else if (list_add != null && list_add.size() == 0) {
                            Toast.makeText(getApplicationContext(), "没有更多", 300).show();
                        }
                    }
                    // The adapter is created on the first successful load. After that it is
                    // refilled with setData, which copies list and calls notifyDataSetChanged.
                    if (shouZhi_MingXiAdapter == null) {
                        shouZhi_MingXiAdapter = new ShouZhi_MingXiAdapter(list);
                        shouzhimingxi_list.setAdapter(shouZhi_MingXiAdapter);
                    } else {
                        shouZhi_MingXiAdapter.setData(list);
                    }
                } else if (status.equals("0")) {
                    String info = response.optString("info");
                    Toast.makeText(getApplicationContext(), info + "", 2).show();
                }
                if (status.equals("-1")) {
                    ShowDialog.showExitDialog(ShouZhi_MXActivity.this);
                }
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFinish() {
                MyDialog.dgn();
                // onFinish runs after success or failure, so the pull indicator is closed either
                // way.
                sc.onRefreshComplete();
                super.onFinish();
            }

            @Override
            public void onStart() {
                MyDialog.dg(ShouZhi_MXActivity.this, "等待中");
                super.onStart();
            }
        });

    }

    /**
     * 交易状态 下拉框
     */
    private void zhuangtai() {
        // Calls the same endpoint as the list but without keyword, status, date or page, and uses
        // the response only for the status options.
        String url = Config.webServer_zhaoqun + "Appusercommon/Balance/record";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("apptype", Config.apptype);
        params.put("home_member_id", Config.getUid(getApplicationContext()));
        params.put("key", Config.getTOKEY(getApplicationContext()));
        params.put("type", "3");
        Log.d("Tag", url + "```");
        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.i("Tag", response + "");
                String status = response.optString("status");
                if (status.equals("1")) {
                    JsonHttp jsons = new JsonHttp();
                    // Replaces the option list and builds a new popup adapter from it.
                    // zhaungtaiPopAdapter stays null until this response arrives.
                    zahungtaiList = jsons.zhuangtai(response);
                    zhaungtaiPopAdapter = new PopAdapter(getApplicationContext(), zahungtaiList, null);
                } else if (status.equals("0")) {
                    String info = response.optString("info");
                    Toast.makeText(getApplicationContext(), info + "", 2).show();
                }
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFinish() {
                MyDialog.dgn();
                super.onFinish();
            }

            @Override
            public void onStart() {
                MyDialog.dg(ShouZhi_MXActivity.this, "等待中");
                super.onStart();
            }
        });
    }

    public class ShouZhi_MingXiAdapter extends BaseAdapter {
        /**
         * The adapter's own copy. Changes to the activity's list appear only after setData.
         */
        private List<ShouZhiMingXi> mListRecharge = new ArrayList<ShouZhiMingXi>();

        public ShouZhi_MingXiAdapter(
                List<ShouZhiMingXi> listRecharge) {
            if (listRecharge != null) {
                mListRecharge.clear();
                mListRecharge.addAll(listRecharge);
            }
        }

        public void setData(List<ShouZhiMingXi> listRecharge) {
            if (listRecharge != null) {
                mListRecharge.clear();
                mListRecharge.addAll(listRecharge);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mListRecharge.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a record. The row-tap listener indexes the
            // activity's list directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            TextView jiaoyi_shijian;
            TextView jiaoyi_jine;
            TextView caozuo_tv;
            TextView xiangqing_tv;
            TextView jiaoyi_leixing_aaaaa;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            // A new row view is inflated on each call and filled from the record at position.
            View view = getLayoutInflater().inflate(R.layout.shouzhi_mingxi_item_layout, null);
            holder.jiaoyi_shijian = (TextView) view.findViewById(R.id.jiaoyi_shijian);
            holder.jiaoyi_jine = (TextView) view.findViewById(R.id.jiaoyi_jine);
            holder.caozuo_tv = (TextView) view.findViewById(R.id.caozuo_tv);
            holder.xiangqing_tv = (TextView) view.findViewById(R.id.xiangqing_tv);
            holder.jiaoyi_leixing_aaaaa = (TextView) view.findViewById(R.id.jiaoyi_leixing_aaaaa);

            holder.jiaoyi_shijian.setText(mListRecharge.get(position).getShijian());
            holder.jiaoyi_jine.setText(mListRecharge.get(position).getJine());
            holder.caozuo_tv.setText(mListRecharge.get(position).getCaozuo_zhuangtai());
            holder.jiaoyi_leixing_aaaaa.setText(mListRecharge.get(position).getLeixing());
            return view;

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, including first start and return from the detail screen.
        // The filter fields keep their values, so they still apply.
        shouzhi_mingxi_liebiao(page = 1);
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this);          //统计时长  
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

}
