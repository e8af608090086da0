/*
 * Lets the user reset a login or transaction password with an SMS verification code. inview reads
 * the "Mima" intent extra, which picks the title and the later type parameter, and fills the phone
 * field. Tapping the code button checks the phone number, starts a 60-second countdown on the main
 * thread and calls yanzm, which stores the returned registerId and code in fields. Tapping
 * wancheng calls zhaohui, which posts the phone, both passwords, the typed code and that stored
 * registerid. Status "1" closes the screen and "-1" opens the exit dialog, so a code request
 * should come before submitting.
 */
package com.renbetia.organization.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.fragmentdemo.BaseActivity;
import com.renbetia.organization.util.DrawableUtils;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.util.ToolUtils;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ZhaohuimimaActivity extends BaseActivity implements View.OnClickListener {
    EditText shoujihao_tv,yangzhengma_edit,mima_tv_edit,queren_mima_edit;
    TextView delate_zhmm_shj_tv,delate_zhmima1_tv,delate_zhmima2_tv;
    Button wancheng,yanzheng_tv;
    /**
     * registerid and code are filled only by a successful yanzm response; mimatype comes from the
     * intent and is read again when submitting.
     */
    String registerid,mimatype,code;
    public ZhaohuimimaActivity() {
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isTemplate=true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wode_wangjimima_layout);
        inview();
    }
    private void inview(){
        // The activity expects the "Mima" extra: equals is called on mimatype here and in zhaohui,
        // so a missing extra would throw a NullPointerException.
        mimatype=getIntent().getStringExtra("Mima");
        wancheng=(Button) findViewById(R.id.wancheng);
        wancheng.setOnClickListener(this);
        shoujihao_tv=(EditText) findViewById(R.id.shoujihao_tv);
        yangzhengma_edit=(EditText) findViewById(R.id.yangzhengma_edit);
        mima_tv_edit=(EditText) findViewById(R.id.mima_tv_edit);
        queren_mima_edit=(EditText) findViewById(R.id.queren_mima_edit);
        // Pre-fills the phone field with the value Config keeps for the current user, so the code
        // request can usually be sent without typing.
        shoujihao_tv.setText(Config.getNAME(getApplicationContext()));
        delate_zhmm_shj_tv=(TextView)findViewById(R.id.delate_zhmm_shj_tv);
        delate_zhmima1_tv=(TextView)findViewById(R.id.delate_zhmima1_tv);
        delate_zhmima2_tv=(TextView)findViewById(R.id.delate_zhmima2_tv);
        yanzheng_tv=(Button)findViewById(R.id.yanzheng_tv);
        yanzheng_tv.setOnClickListener(this);
        // Each clearEdit call pairs an input with its clear control; the verification-code field
        // has no clear control.
        DrawableUtils.clearEdit(shoujihao_tv,delate_zhmm_shj_tv);
        DrawableUtils.clearEdit(mima_tv_edit,delate_zhmima1_tv);
        DrawableUtils.clearEdit(queren_mima_edit,delate_zhmima2_tv);
        // Only "Deng" and "Jiaoyi" change the title text (tex_con, from BaseActivity); any other
        // value keeps the layout's default title.
        if(mimatype.equals("Deng")){
            tex_con.setText("找回登录密码");
        }else if(mimatype.equals("Jiaoyi")){
            tex_con.setText("找回交易密码");
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yanzheng_tv:
                if(ToolUtils.isPhoneNumberValid(shoujihao_tv.getText().toString())){
                    // Disabling here, before the first tick, stops a double tap from sending two
                    // code requests.
                    yanzheng_tv.setEnabled(false); // 倒计时结束前不能再点
                    // Countdown trace: second starts at 60, the first tick after one second shows
                    // "59秒", and the 60th tick brings it to 0 and restores the button.
                    second=60;
                    countDownHandler.postDelayed(thread, 1000);
                    // The code request runs alongside the countdown, so the button stays locked
                    // for the full 60 seconds even if the request fails.
                    yanzm();
                }else{
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.wancheng:
                zhaohui();
                break;
        }
    }
    private void yanzm() {
        String url = Config.webServer_zhaoqun + "Appusercommon/Forgetpassword/forgetCode";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("account", shoujihao_tv.getText().toString());
        params.put("apptype", Config.apptype);
        AsyncHttpClient.getUrlWithQueryString(true,url,params);
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                Log.e("yanzm", "yanzm" 	+ responseString);
                super.onFailure(statusCode, headers, responseString, throwable);
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                // onSuccess is reached only when the body parses as a JSON object; otherwise the
                // failure path just logs the raw text.
                Log.e("yanzm", "yanzm" + response.optString("status"));
                String msg = response.optString("info");
                String status = response.optString("status");
                // The server's info message is shown whatever the status, so the user also sees
                // error texts.
                Toast.makeText(getApplicationContext(), msg, 300).show();
                // Status "1" keeps registerId and code for zhaohui; "-1" opens the exit dialog;
                // any other status only shows the toast.
                if (status.equals("1")) {
                    registerid = response.optString("registerId");
                    code = response.optString("code");
                } else if(status.equals("-1")){
                    ShowDialog.showExitDialog(ZhaohuimimaActivity.this);
                }
                super.onSuccess(statusCode, headers, response);
            }
            // 请求结束时
            @Override
            public void onFinish() {
                super.onFinish();
            }
            // 请求开始时
            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }
    private void zhaohui() {
        String url = Config.webServer_zhaoqun + "Appusercommon/Forgetpassword/appForgetPassword";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("apptype", Config.apptype);
        params.put("account", shoujihao_tv.getText().toString());
        params.put("password", mima_tv_edit.getText().toString());
        params.put("repassword", queren_mima_edit.getText().toString());
        params.put("code", yangzhengma_edit.getText().toString());
        // If no code request has succeeded, registerid is still null here.
        params.put("registerid", registerid);
        // Maps the intent value to the server's type: "Jiaoyi" sends "1", "Deng" or anything else
        // sends "0".
        params.put("type", mimatype.equals("Jiaoyi") ? "1" : "0");// 0 登录密码，1 交易密码
        Log.i("Tag",url+"```");
        client.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                Log.i("Tag",response+"");
                String msg = response.optString("info");
                String status = response.optString("status");
                Toast.makeText(getApplicationContext(), msg, 300).show();
                // Only a status of "1" closes the screen; on any other status the user stays and
                // can edit the fields and submit again.
                if (status.equals("1")) {
                    finish();
                } else if(status.equals("-1")){
                    ShowDialog.showExitDialog(ZhaohuimimaActivity.this);
                }
                super.onSuccess(statusCode, headers, response);
            }
            // 请求结束时
            @Override
            public void onFinish() {
                // onFinish runs after both success and failure, so the loading dialog always
                // closes and the button is always enabled again.
                MyDialog.dgn();
                super.onFinish();
                wancheng.setEnabled(true);
                wancheng.setText("完成");
            }
            // 请求开始时
            @Override
            public void onStart() {
                // onStart shows the loading dialog and disables wancheng, so a second submit
                // cannot start while the first is still running.
                MyDialog.dg(ZhaohuimimaActivity.this,"正在加载中");
                super.onStart();
                wancheng.setEnabled(false);
                wancheng.setText("提交中");
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The page-start and page-end calls in onResume and onPause must stay paired, so the
        // analytics library can time the page.
        MobclickAgent.onPageStart("SplashScreen");
        // Umeng时长统计
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        // Umeng时长统计
        MobclickAgent.onPause(this);
    }

    Handler handler=new Handler();
    private final int count = 60;
    int second;
    /**
     * Created while the activity is built on the main thread, so its runnables run on the main
     * looper and may update views.
     */
    Handler countDownHandler = new Handler() {};
    // 验证码按钮倒计时，每秒执行一次
    private final Thread thread = new Thread() {
        public void run() {
            second--;
            if(second>0){
                yanzheng_tv.setBackgroundResource(R.color.huise);
                yanzheng_tv.setText(second+"秒");
                yanzheng_tv.setTextColor(getResources().getColor(R.color.app_bg));
                yanzheng_tv.setEnabled(false);
                countDownHandler.postDelayed(this, 1000);
            }else{
                // When the count reaches zero, the button gets its label, colors and enabled state
                // back, so a new code can be requested.
                if(shoujihao_tv.getText().length()==11){
                    yanzheng_tv.setText("获取验证码");
                    yanzheng_tv.setEnabled(true);
                    yanzheng_tv.setTextColor(getResources().getColor(R.color.white));
                    yanzheng_tv.setBackgroundResource(R.color.lanse);
                }else{
                    yanzheng_tv.setText("获取验证码");
                    yanzheng_tv.setEnabled(true);
                    yanzheng_tv.setTextColor(getResources().getColor(R.color.white));
                    yanzheng_tv.setBackgroundResource(R.color.lanse);
                }
            }
        }
    };
}
