/*
 * Lists the user's past experiences, fetched from the server, and opens screens to edit or add
 * entries. onCreate wires the injected views, the arc menu and the item-click handler. The fetch
 * runs in onResume, so the list reloads each time the user comes back from an edit or add screen.
 * Tapping an arc-menu item stores its index in the params field, then posts a delayed message. The
 * handler turns that message into the add screen, passing the stored index. list is replaced by
 * each successful fetch, and the item-click handler reads from whichever list is current.
 */
package com.renbetia.organization.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.capricorn.ArcMenu;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.adapter.GuoWang_JingLiAdapter;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.Guowangjingli;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.fragmentdemo.BaseActivity;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.util.down.ViewUtil;
import com.renbetia.organization.view.JsonHttp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class GuoWang_JingLiActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.arc_menu_2)
	ArcMenu arcMenu;
	@ViewInject(R.id.guowang_jingli_list)
	ListView guowang_jingli_list;
	/**
	 * The order here sets the index passed as "params": 0, 1 and 2 for the three menu items.
	 */
	private static final int[] ITEM_DRAWABLES = {
			R.drawable.peixunjingli,R.drawable.xuexijingli,R.drawable.gongzuojingli };
    /**
     * Written by a menu item's click listener and read later by mHandler, so it carries the index
     * across the 400 ms delay.
     */
    private int params;
	protected void onCreate(Bundle savedInstanceState) {
		isTemplate = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guowang_jingli_layout);
		instance = this;
		// Fills the @ViewInject fields (arcMenu and the list) from the layout set just above;
		// setContentView must come first.
		ViewUtils.inject(instance);
		tex_con.setText("过往经历");
		initArcMenu(arcMenu, ITEM_DRAWABLES);
		guowang_jingli_list = (ListView) findViewById(R.id.guowang_jingli_list);
		guowang_jingli_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getApplicationContext(),
						BianJi_GuoWang_JingLiActivity.class);
				// position indexes the current list. That is the list given to the adapter on the
				// last successful fetch, so the row and its data match.
				intent.putExtra("Id", list.get(position).getId());
				intent.putExtra("St", list.get(position).getKaishi_shijian());
				intent.putExtra("Et", list.get(position).getJieshu_shijian());
				intent.putExtra("Msg", list.get(position).getMsg());
				startActivity(intent);
			}
		});
		list=new ArrayList<Guowangjingli>();
		ViewUtil.addEmptyView(GuoWang_JingLiActivity.this, guowang_jingli_list);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_title_edit:
			finish();
			break;

		default:
			break;
		}
	}

	List<Guowangjingli> list = new ArrayList<Guowangjingli>();
	GuoWang_JingLiAdapter guoWang_JingLiAdapter;

	/**
	 * Sends the member, shop and key fields as a GET request. A loading dialog is shown in onStart
	 * and dismissed in onFinish. The onFinish call hides it whether the request succeeded or
	 * failed.
	 */
	private void guowangjingliliebiao() {
		String url = Config.webServer_zhaoqun
				+ "Appmerchant/UnderGo/appUnder";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("home_member_id", Config.getUid(getApplicationContext()));
		params.put("key", Config.getTOKEY(getApplicationContext()));
		params.put("home_shop_id", Config.getHOME_SHOP_ID(getApplicationContext()));
		params.put("shop_status", Config.getShop_STATUS(getApplicationContext()));
		Log.i("Tag", url + "```");
		client.get(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.i("Tag", response + "");
				String status = response.optString("status");

				JsonHttp jsons = new JsonHttp();
				// For status "1", the parsed list and a new adapter replace the old ones.
				if (status.equals("1")) {

					list = jsons.guowangjingli_liebiao(response);
					guoWang_JingLiAdapter = new GuoWang_JingLiAdapter(
							getApplicationContext(), list);
					guowang_jingli_list.setAdapter(guoWang_JingLiAdapter);

				} else if (status.equals("0")) {
					list.clear();
					if(guoWang_JingLiAdapter!=null)
						guoWang_JingLiAdapter.notifyDataSetChanged();
							
					String info = response.optString("info");
					Toast.makeText(getApplicationContext(), info,20).show();

				} else if (status.equals("-1")) {
					ShowDialog.showExitDialog(GuoWang_JingLiActivity.this);
				}

				Log.i("Tag", list.size() + "tttt");

				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {

				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFinish() {
				MyDialog.dgn();
				super.onFinish();
			}

			@Override
			public void onStart() {
				MyDialog.dg(GuoWang_JingLiActivity.this, "数据正在加载中");
				super.onStart();
			}

		});

	}
 protected void onResume() {

    	 super.onResume();
    	 MobclickAgent.onPageStart("SplashScreen");
    	 MobclickAgent.onResume(this);
    	 guowangjingliliebiao(); 	  	
    }

    protected void onPause() {
   	 super.onPause();
   	 MobclickAgent.onPageStart("SplashScreen"); 
   	 MobclickAgent.onPause(this);
    }

	/**
	 * Builds one ImageView per drawable. Each listener captures its own final copy of the loop
	 * index, so tapping the second item always stores 1.
	 */
	private void initArcMenu(ArcMenu menu, int[] itemDrawables) {
		final int itemCount = itemDrawables.length;
		for (int i = 0; i < itemCount; i++) {
			ImageView item = new ImageView(this);
			item.setImageResource(itemDrawables[i]);

			final int position = i;
			menu.addItem(item, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					params=position;
					// The add screen opens through mHandler 400 ms after the tap, not straight
					// from the listener.
					mHandler.sendEmptyMessageDelayed(1,400);
				}
			});
		}
	}

	/**
	 * Message 1 starts the add screen. It passes whatever index the last menu tap stored.
	 */
	private final Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Intent intent = new Intent(GuoWang_JingLiActivity.this,TianJia_GuoWang_JingLiActivity.class);
				intent.putExtra("params", params);
				startActivity(intent);					
				break;	
			}
			super.handleMessage(msg);
		}

	};
}
