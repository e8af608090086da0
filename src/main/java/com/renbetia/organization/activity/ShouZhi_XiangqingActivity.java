/*
 * Shows one income or expense record. onCreate reads the record ID from the "Id" extra set by the
 * list screen, makes the title act as a back button, and requests record_one once. Fields of the
 * response's info object fill the time, amount, type, remarks and status views.
 */
package com.renbetia.organization.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.util.ShowDialog;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Description : 收支明细详情
 */
public class ShouZhi_XiangqingActivity extends Activity implements View.OnClickListener {
    TextView back_title_edit;
    TextView jiaoyi_shijian_tv;
    TextView jiaoyi_jine_tv;
    TextView beizhuxinnxi_tv;
    TextView zhuangtai_tv;
    String id;
    TextView jiaoyi_leixing_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shouzhi_xiangqing_layout);
        // No default is applied when the extra is missing; whatever comes back is logged and sent
        // as id.
        id = getIntent().getStringExtra("Id");
        Log.i("Tag", id + "--");
        back_title_edit = (TextView) findViewById(R.id.back_title_edit);
        jiaoyi_shijian_tv = (TextView) findViewById(R.id.jiaoyi_shijian_tv);
        jiaoyi_jine_tv = (TextView) findViewById(R.id.jiaoyi_jine_tv);
        beizhuxinnxi_tv = (TextView) findViewById(R.id.beizhuxinnxi_tv);
        zhuangtai_tv = (TextView) findViewById(R.id.zhuangtai_tv);
        jiaoyi_leixing_tv = (TextView) findViewById(R.id.jiaoyi_leixing_tv);

        back_title_edit.setText("收支明细详情");
        // The title view doubles as the back control that onClick handles by finishing.
        back_title_edit.setOnClickListener(this);
        shouzhi_mingxi_xaingxi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_title_edit:
                finish();
                break;
        }
    }

    /**
     * 收支明细详情
     */
    private void shouzhi_mingxi_xaingxi() {
        // Along with the parameters the list request uses, this sends the shop ID and shop status
        // from Config and the record id.
        String url = Config.webServer_zhaoqun + "Appusercommon/Balance/record_one";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("apptype", Config.apptype);
        params.put("home_member_id", Config.getUid(getApplicationContext()));
        params.put("key", Config.getTOKEY(getApplicationContext()));
        params.put("type", "3");
        params.put("home_shop_id", Config.getHOME_SHOP_ID(getApplicationContext()));
        params.put("shop_status", Config.getShop_STATUS(getApplicationContext()));
        params.put("id", id);
        Log.d("Tag", url + "```");
        client.get(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.i("Tag", response + "");
                String status = response.optString("status");
                // Only "1" fills the views and "-1" opens the exit dialog. Any other status leaves
                // the views as laid out.
                if (status.equals("1")) {
                    // optString returns empty text for an absent field, so a missing field shows
                    // blank. The info object itself must be present.
                    JSONObject info = response.optJSONObject("info");
                    String add_time = info.optString("add_time");
                    String money = info.optString("money");
                    String description = info.optString("description");
                    String status_text = info.optString("status_text");
                    String type_text = info.optString("type_text");
                    jiaoyi_shijian_tv.setText(add_time);
                    jiaoyi_jine_tv.setText(money);
                    jiaoyi_leixing_tv.setText(type_text);
                    beizhuxinnxi_tv.setText(description);
                    zhuangtai_tv.setText(status_text);
                } else if (status.equals("-1")) {
                    ShowDialog.showExitDialog(ShouZhi_XiangqingActivity.this);
                }
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onFinish() {

                super.onFinish();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this);          //统计时长  
    }

    @Override
    protected void onPause() {
        // Ends the analytics page started in onResume under the same name the list screen uses.
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

}
