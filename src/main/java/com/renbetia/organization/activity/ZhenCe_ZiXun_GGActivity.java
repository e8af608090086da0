/*
 * Shows two tabbed lists, policy items from AppHome/News/index and platform items from
 * AppHome/Notice/index, chosen by the type field. Tapping a tab header sets type to "1" or "2",
 * toggles which header indicator and list container are visible, then reloads through
 * gonggaoliebiao(). That method picks the endpoint from type and, on success, builds a fresh
 * adapter for the matching ListView. onResume also calls it, so the current tab reloads on every
 * return to the foreground, including the first display after onCreate. Tapping a row opens
 * ZhenCe_ZiXun_GGXQActivity with the row's id and a Title of "t1" or "t2".
 */
package com.renbetia.organization.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.adapter.ZhenCe_ZiXunAdapter;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.ZhenCe_ZiXun;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.util.down.ViewUtil;
import com.renbetia.organization.view.JsonHttp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 公告新闻公告界面
 */
public class ZhenCe_ZiXun_GGActivity extends Activity implements
		View.OnClickListener {
	TextView back_title_edit,gonggao_view,xinwen_view;
	LinearLayout gonggao_layout,xinwen_layout;
	ZhenCe_ZiXunAdapter gonggaoAdapter,xinwenAdapter;
	/**
	 * Shared by both tabs and replaced on each successful response, so it holds only the most
	 * recently loaded tab's items.
	 */
	List<ZhenCe_ZiXun> list=new ArrayList<ZhenCe_ZiXun>();
	ListView xinwen_list,gonggao_list;
	
	/**
	 * layout1 wraps the policy list and layout2 the platform list; exactly one is made visible per
	 * tab click.
	 */
	LinearLayout layout1,layout2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhengce_zixun_gonggao_layout);
		back_title_edit = (TextView) findViewById(R.id.back_title_edit);
		back_title_edit.setText("政策公告");
		back_title_edit.setOnClickListener(this);
		
		gonggao_layout=(LinearLayout) findViewById(R.id.gonggao_layout);
		gonggao_layout.setOnClickListener(this);
		gonggao_view=(TextView) findViewById(R.id.gonggao_view);
		
		layout1=(LinearLayout) findViewById(R.id.layout1);
		gonggao_list=(ListView) findViewById(R.id.gonggao_list);
		
		xinwen_layout=(LinearLayout) findViewById(R.id.xinwen_layout);
		xinwen_layout.setOnClickListener(this);
		xinwen_view=(TextView) findViewById(R.id.xinwen_view);
		
		layout2=(LinearLayout) findViewById(R.id.layout2);
		xinwen_list=(ListView) findViewById(R.id.xinwen_list);
		// ViewUtil attaches empty views so a list with no items shows a placeholder rather than a
		// blank area.
		ViewUtil.addEmptyView(this, gonggao_list);
		ViewUtil.addEmptyView(this, xinwen_list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		 case R.id.back_title_edit:
				finish();
				break;
		 case R.id.gonggao_layout:
			 // type must be set before gonggaoliebiao() runs, since that method reads it to choose
			 // both the endpoint and the target list.
			 type="1";
			 gonggao_view.setVisibility(View.VISIBLE);
			 xinwen_view.setVisibility(View.GONE);
			 layout1.setVisibility(View.VISIBLE);
			 layout2.setVisibility(View.GONE);
			 
			 gonggaoliebiao();
			 break;
		 case R.id.xinwen_layout:
			 type="2";
			 gonggao_view.setVisibility(View.GONE);
			 xinwen_view.setVisibility(View.VISIBLE);
			 layout2.setVisibility(View.VISIBLE);
			 layout1.setVisibility(View.GONE);
			 
			 gonggaoliebiao();
			 break;
		 default:
			 break;
		}
	}

	/**
	 * Defaults to "1", so the load triggered by the first onResume fetches the policy tab.
	 */
	String type="1";
	 /**
	 * 公告列表
	 */
	private void gonggaoliebiao() {
		// Only "1" and "2" are ever assigned to type in this class, so one branch always sets the
		// URL.
		String url=null;
		if(type.equals("1")){
			url = Config.webServer_zhaoqun + "AppHome/News/index";//政策公告
		}
		else if(type.equals("2")){
			url = Config.webServer_zhaoqun + "AppHome/Notice/index";//平台公告
		}
		
		
		//设置请求
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);//（必填）
		params.put("home_member_id", Config.getUid(getApplicationContext()));//会员id      
		params.put("key", Config.getTOKEY(getApplicationContext()));//密钥      
		params.put("home_shop_id", Config.getHOME_SHOP_ID(getApplicationContext()));//网点id     
		params.put("shop_status", Config.getShop_STATUS(getApplicationContext()));//网点的状态
		// 只记录地址，不记录带密钥的参数
		Log.i("Tag", url+"```");
		// 发起post 参数
		client.post(url, params, new JsonHttpResponseHandler() {
			// 如果成功
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Log.i("Tag", response + "");
				// 解析接口返回Json数据
				String status = response.optString("status");
				JsonHttp jsons = new JsonHttp();
				if (status.equals("1")) {
					list = jsons.gonggao_liebiao(response);
					// type is read again when the response arrives to decide which ListView
					// receives the new adapter.
					if(type.equals("1")){
						gonggaoAdapter= new ZhenCe_ZiXunAdapter(getApplicationContext(), list) ;
						gonggao_list.setAdapter(gonggaoAdapter);
						gonggao_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
								Intent intent=new Intent(getApplicationContext(),ZhenCe_ZiXun_GGXQActivity.class);
								// The row is read from the list's own adapter: the shared list field
								// may hold the other tab's items by now.
								intent.putExtra("Id", ((ZhenCe_ZiXun) parent.getItemAtPosition(position)).getId());//id
								// "t1" marks policy items for the detail screen; the platform
								// branch sends "t2".
								intent.putExtra("Title", "t1");
								Log.i("Tag", ((ZhenCe_ZiXun) parent.getItemAtPosition(position)).getId()+"/////");
								startActivity(intent);
							}
						});
					} else if(type.equals("2")){
						xinwenAdapter= new ZhenCe_ZiXunAdapter(getApplicationContext(), list) ;
						xinwen_list.setAdapter(xinwenAdapter);
						xinwen_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
								Intent intent=new Intent(getApplicationContext(),ZhenCe_ZiXun_GGXQActivity.class);
								intent.putExtra("Id", ((ZhenCe_ZiXun) parent.getItemAtPosition(position)).getId());//id
								intent.putExtra("Title", "t2");
								Log.i("Tag", ((ZhenCe_ZiXun) parent.getItemAtPosition(position)).getId()+"");
								startActivity(intent);
								// The zoom transition is applied only when opening a platform
								// item.
								overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

							}
						});
					}
					
				} else if (status.equals("0")) {
					String info = response.optString("info");
					Toast.makeText(getApplicationContext(), info + "",2).show();

				} else if (status.equals("-1")) {// 如果是用户身份验证失败的话  就开启用户身份验证失败的Dialog
					ShowDialog dialog = new ShowDialog();
					dialog.showExitDialog(ZhenCe_ZiXun_GGActivity.this);
				}
				super.onSuccess(statusCode, headers, response);
			}

			// 如果失败
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFinish() {
				// Dismisses the waiting dialog opened in onStart, on both success and failure.
				MyDialog.dgn();
				super.onFinish();
			}

			@Override
			public void onStart() {
				MyDialog.dg(ZhenCe_ZiXun_GGActivity.this, "等待中");
				super.onStart();
			}
		});
	}


	
	@Override
	protected void onResume() {
		super.onResume();
		// 用来计算内容界面显示时长（在MobclickAgent.onResume和MobclickAgent.onPause之间统计时长）
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this);
		// Reloads the current tab each time the screen resumes, so items stay current after
		// returning from the detail screen.
		gonggaoliebiao();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 用来计算内容界面显示时长（在MobclickAgent.onResume和MobclickAgent.onPause之间统计时长）
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);

	}
}
