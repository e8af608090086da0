/*
 * Shows a paged, pull-to-refresh list of the user's addresses loaded from the server's
 * Address/index path. It has a button that opens the add screen, and tapping a row opens
 * BianJishrxxActivity with that entry's Id. dizhi fetches page p: pulling down resets p to 1,
 * pulling up advances it, and onResume reloads page 1 each time the screen comes back. Page 1
 * replaces the shared list and later pages append to it. The adapter is made once over that same
 * list and is only notified after that.
 */
package com.renbetia.organization.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.adapter.ShouHuoDiZhiAdapter;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.Wod_dizhi;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.pulltorefresh.PullToRefreshBase;
import com.renbetia.organization.pulltorefresh.PullToRefreshListView;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.util.down.ViewUtil;
import com.renbetia.organization.view.JsonHttp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 收货地址
 */
public class ShouHuoDiZhiActivity extends Activity implements View.OnClickListener {
    TextView back_title_edit, you_title;
    Button xinzeng_shdz_btn;
    PullToRefreshListView shouhuodizhi_list;
    List<Wod_dizhi> list = new ArrayList<Wod_dizhi>();
    ShouHuoDiZhiAdapter shouHuoDiZhiAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xuanze_shrxx_layout);
        back_title_edit = (TextView) findViewById(R.id.back_title_edit);
        you_title = (TextView) findViewById(R.id.you_title);
        shouhuodizhi_list = (PullToRefreshListView) findViewById(R.id.shouhuodizhi_list);
        xinzeng_shdz_btn = (Button) findViewById(R.id.xinzeng_shdz_btn);
        xinzeng_shdz_btn.setOnClickListener(this);
        back_title_edit.setText("选择收货人信息");
        back_title_edit.setOnClickListener(this);
        shouhuodizhi_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getApplicationContext(),
                        BianJishrxxActivity.class);
                // The clicked position is one ahead of the list index, because the row at position
                // 0 is not an address. So tapping position 1 opens list.get(0).
                intent.putExtra("Id", list.get(position - 1).getId());
                startActivity(intent);

            }
        });

        // BOTH enables pulling down and pulling up. Pulling down restarts at page 1, and pulling
        // up asks for the next page.
        shouhuodizhi_list.setMode(PullToRefreshBase.Mode.BOTH);
        shouhuodizhi_list
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        p = 1;
                        dizhi();

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        p++;
                        dizhi();
                    }
                });

        ViewUtil.addEmptyView(this, shouhuodizhi_list);
    }

    /**
     * Page number for each request. It starts at 1 and is set back to 1 by pulling down and by
     * onResume.
     */
    int p = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_title_edit:
                finish();

                break;
            case R.id.xinzeng_shdz_btn:
                Intent intent = new Intent(getApplicationContext(),
                        XinZengshrdzActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }

    }

    private void dizhi() {
        // p travels in the query string, while apptype and the member id go in the POST body.
        String url = Config.webServer_zhaoqun + "Appusercommon/Address/index?p="
                + p;
        AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("apptype", Config.apptype);
        params.put("home_member_id", Config.getUid(getApplicationContext()));
        // lianJie is built only for the log line; the request itself posts params to url.
        String lianJie = AsyncHttpClient.getUrlWithQueryString(true, url, params);
        Log.i("Tag", lianJie + "```");

        httpClient.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {

                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                Log.i("Tag", "" + response);
                String status = response.optString("status");
                if (status.equals("1")) {
                    JsonHttp jsonHttp = new JsonHttp();
                    List<Wod_dizhi> temp = jsonHttp.wode_dizhi(response);
                    // Page 1 replaces the whole list. Later pages append only when they return
                    // rows.
                    if (p == 1) {
                        list.clear();
                        list.addAll(temp);
                    } else if (p > 1) {
                        if (temp != null && temp.size() > 0) {
                            list.addAll(temp);
                        }
                    }
                    // The adapter is created once over the same list object, so later loads only
                    // need notifyDataSetChanged to show the changes.
                    if (shouHuoDiZhiAdapter == null) {
                        shouHuoDiZhiAdapter = new ShouHuoDiZhiAdapter(
                                getApplicationContext(), list);
                        shouhuodizhi_list.setAdapter(shouHuoDiZhiAdapter);
                    } else {

                        shouHuoDiZhiAdapter.notifyDataSetChanged();

                    }

                } else if (status.equals("-1")) {
                    // Status "-1" opens ShowDialog.showExitDialog and leaves the list untouched.
                    ShowDialog.showExitDialog(ShouHuoDiZhiActivity.this);
                } else {
                    // For any other status, page 1 empties the list and redraws it, while a later
                    // page shows a no-more-data toast and keeps the rows.
                    if (p == 1) {
                        list.clear();
                        if (shouHuoDiZhiAdapter != null) {
                            shouHuoDiZhiAdapter.notifyDataSetChanged();
                        }
                    }
                    if (p > 1) {
                        Toast.makeText(getApplicationContext(), "没有更多数据", 300)
                                .show();
                    }

                }
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure. It closes the wait dialog from onStart and
                // ends the pull-to-refresh animation.
                MyDialog.dgn();
                shouhuodizhi_list.onRefreshComplete();
                super.onFinish();
            }

            @Override
            public void onStart() {
                MyDialog.dg(ShouHuoDiZhiActivity.this, "请等待···");
                super.onStart();
            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whenever the screen returns, for example after adding or editing an address.
        p = 1;
        dizhi();
        MobclickAgent.onPageStart("SplashScreen"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen"); // 统计页面
        MobclickAgent.onPause(this);
    }
}
