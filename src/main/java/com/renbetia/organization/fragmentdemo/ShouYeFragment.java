package com.renbetia.organization.fragmentdemo;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.Imageloader.ImageLoader;
import com.renbetia.organization.R;
import com.renbetia.organization.activity.Help_indexActivity;
import com.renbetia.organization.activity.ShijianActivity;
import com.renbetia.organization.activity.TianJia_ShangPingActivity;
import com.renbetia.organization.adapter.Home_Acc_Manager_Adapter;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.Guide;
import com.renbetia.organization.activity.CityActivity;
import com.renbetia.organization.loction.LocationPoint;
import com.renbetia.organization.netdata.JsonLoader;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.util.ToolUtils;
import com.renbetia.organization.util.down.EaseMobApplication;
import com.renbetia.organization.view.AppMyDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Home page fragment. It takes a Context through a non-default constructor, which the
 * ValidFragment suppression allows. It implements the geocoder listener so that choosing a city
 * can move the stored location.
 */
@SuppressLint({ "ValidFragment", "NewApi" }) 
public class ShouYeFragment extends Fragment implements
		OnGetGeoCoderResultListener {

	@ViewInject(R.id.adv_pager)
	private ViewPager adv_pager;
	Context context;
	@ViewInject(R.id.viewGroup)
	private LinearLayout group;
	private ImageView[] tips;
	public List<Guide> guides;
	private ImageLoader imageloader;
	LocationPoint mLocationPoint = null;
	private int home_acc_manager_pager = 1;

	@ViewInject(R.id.shenfen_rzlayout)
	LinearLayout shenfen_rzlayout;
	@ViewInject(R.id.ziliao_wslayout)
	LinearLayout ziliao_wslayout;
	@ViewInject(R.id.shijian_anpai_layout)
	LinearLayout shijian_anpai_layout;
	@ViewInject(R.id.bangzhu_zhongxin_layout)
	LinearLayout bangzhu_zhongxin_layout;
	@ViewInject(R.id.yingxiao_zhongxin_layout)
	LinearLayout yingxiao_zhongxin_layout;
	@ViewInject(R.id.tianjia_shanping_layout) 
	LinearLayout tianjia_shanping_layout;
	@ViewInject(R.id.img_home_city)
	private ImageView img_home_city;
	@ViewInject(R.id.text_home_city) 
	private TextView text_home_city;
	@ViewInject(R.id.layout_home_city)
	private RelativeLayout layout_home_city;
	String shop_status;
	String type;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ViewUtils.inject(this);
		imageloader = EaseMobApplication.getInstance().getImageLoader();
		type = Config.getType(getActivity());
		// Set to an empty list before the fetch starts, so guides is never null until the server
		// result replaces it.
		guides = new ArrayList<Guide>();
		HomeDateViewpager();
		mLocationPoint = EaseMobApplication.getInstance().mLocationPoint();
		// UpdateAdress only runs with a location, because getJsonParam(ParamUpdateAdress) reads
		// its longitude and latitude.
		if (mLocationPoint != null) {
			UpdateAdress();
			if (!ToolUtils.isEmpty(mLocationPoint.getCity())) {
				text_home_city
						.setText(mLocationPoint.getCity());
			}else {
				text_home_city
				.setText("选择城市");
			}
		}
		// onActivityResult and onDestroy use mSearch, so it must be created here.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		
	}

	private GeoCoder mSearch = null;

	// Loads the banner guides on a worker thread. On status "1", info is parsed as a JSON array of
	// Guide and ParamDataHomeViewpager is posted to the handler. On "0", info is toasted. On "-1",
	// the exit dialog is shown. An empty body or any other status does nothing, and exceptions are
	// only printed.
	public void HomeDateViewpager() {
		final String url = Config.webServer_zhaoqun + "AppHome/Index/index";
		final List<BasicNameValuePair> params = getJsonParam(paramHomeViewPage);
		new Thread() {
			public void run() {
				try {
					String data = JsonLoader.getLoader(url, params, null)
							.getBodyString();
					if (!ToolUtils.isEmpty(data)) {
						JSONObject obj = new JSONObject(data);
						String status = obj.optString("status");
						String info = obj.optString("info");
						Log.e("dataddddd", "info"+info);
						if (status.equals("1")) {
							Type type = new TypeToken<List<Guide>>() {
							}.getType();
							Gson gson = new Gson();
							guides = gson.fromJson(info, type);
							home_acc_manager_handler
									.sendEmptyMessage(ParamDataHomeViewpager);
						} else if (status.equals("-1")) {
							home_acc_manager_handler.post(new Runnable() {
								@Override
								public void run() {
									ShowDialog.showExitDialog(getActivity());
								}
							});
						} else if (status.equals("0")) {
							final String message = info;
							// Toast must be shown on the main thread
							home_acc_manager_handler.post(new Runnable() {
								@Override
								public void run() {
									// The fragment may be detached by the time this runs on the
									// main thread.
									if (getActivity() != null) {
										Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();

				}

			};
		}.start();
	}

	// Handles the six home entry layouts. The first two only show a notice dialog, which both its
	// buttons close.
	@OnClick({ R.id.shenfen_rzlayout, R.id.ziliao_wslayout,
			R.id.shijian_anpai_layout, R.id.bangzhu_zhongxin_layout,
			R.id.yingxiao_zhongxin_layout, R.id.tianjia_shanping_layout })
	public void OnClickInstance(View v) {
		switch (v.getId()) {
		case R.id.shenfen_rzlayout:
			final Dialog dialog = new AppMyDialog(getActivity(),R.style.MyDialog);
			dialog.show();
			TextView text_mycon = (TextView)dialog.findViewById(R.id.text_mycon);
    		ImageView img_remove = (ImageView)dialog.findViewById(R.id.img_remove);
    		Button btn_sure = (Button)dialog.findViewById(R.id.btn_sure);
    		text_mycon.setText("您好，请到示例平台官网管理店铺");
    		btn_sure.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					dialog.dismiss();
					
				}
			});
			img_remove.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			break;
		case R.id.ziliao_wslayout:
			final Dialog dialog2 = new AppMyDialog(getActivity(),R.style.MyDialog);
    		dialog2.show();
    		TextView text_mycon2 = (TextView)dialog2.findViewById(R.id.text_mycon);
    		ImageView img_remove2 = (ImageView)dialog2.findViewById(R.id.img_remove);
    		Button btn_sure2 = (Button)dialog2.findViewById(R.id.btn_sure);
    		text_mycon2.setText("您好，请到示例平台官网完善资料");
    		btn_sure2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					dialog2.dismiss();
					
				}
			});
    		img_remove2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					dialog2.dismiss();
				}
			});
			break;
		case R.id.shijian_anpai_layout:
			Intent intent = new Intent(getActivity(), ShijianActivity.class);
			startActivity(intent);
			break;
		case R.id.bangzhu_zhongxin_layout:
			Intent intent2 = new Intent(getActivity(), Help_indexActivity.class);
			startActivity(intent2);
			break;
		case R.id.yingxiao_zhongxin_layout:
			((FragmentActivity) getActivity()).setTabSelection(2);
			break;
		case R.id.tianjia_shanping_layout:
			Intent intent4 = new Intent(getActivity(), TianJia_ShangPingActivity.class);
			intent4.putExtra("tianjia", "t");
			startActivity(intent4);
			break;
		}

	}

	@OnClick({ R.id.layout_home_city })
	public void ChoseCity(View v) {
		Intent intent = new Intent(getActivity(), CityActivity.class);
		// Without a location yet the point has no city; the chooser then shows 定位失败.
		intent.putExtra("city", mLocationPoint.getCity() == null ? "" : mLocationPoint.getCity());
		// Request code 1000 is the one handled in onActivityResult.
		startActivityForResult(intent, 1000);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1000:
			String buf_city = data.getStringExtra("city");
			if (!ToolUtils.isEmpty(buf_city)) {
				text_home_city.setText(buf_city);
				Log.e("buf_city", "buf_city"+buf_city);
				// The city name is used as both city and address. The result arrives in
				// onGetGeoCodeResult, which moves mLocationPoint and posts it again.
				mSearch.geocode(new GeoCodeOption().city(buf_city).address(
						buf_city));
			}

			break;
		}
	}

	@Override
	public void onResume() {

		yue_tixian();
		// yue_tixian is asynchronous, so this reads the status cached on an earlier visit. The
		// request just started only refreshes the cache for later.
		shop_status = Config.getShop_STATUS(getActivity(), shop_status);// 店铺状态

		type = Config.getType(getActivity());

		RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) (Config.app_hight / 2.7));
		adv_pager.setLayoutParams(par);

		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_one_layout, container, false);
		ViewUtils.inject(this, view);
		// With no parent container, no view is returned.
		if (container == null) {
			view = null;
		}
		return view;
	}

	// Requests the balance endpoint, but only info.shop_status is kept and cached. Any status
	// other than "1" leaves both the field and the cache unchanged.
	private void yue_tixian() {
		final String url = Config.webServer_zhaoqun
				+ "Appusercommon/Balance/getbalance";
		/* 准备一下请求参数 */
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("home_member_id", Config.getUid(getActivity()));
		params.put("key", Config.getTOKEY(getActivity()));
		Log.i("Tag", url + "```");
		client.get(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Log.i("Tag", "kkkkk");
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Log.i("Tag", response + "kkkkk");

				if (response.optString("status").equals("1")) {
					JSONObject obj = response.optJSONObject("info");
					shop_status = obj.optString("shop_status");// 用户是否认证的判断

					Config.cacheShop_STATUS(getActivity(), shop_status);

				}
				super.onSuccess(statusCode, headers, response);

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

	public ShouYeFragment(Context context) {
		this.context = context;
	}

	// Request ids for getJsonParam. They must stay final with literal values, or the switch case
	// labels will not compile.
	private final int ParamUpdateAdress = 301;

	// Posts the uid, key and current coordinates. The reply is only logged.
	public void UpdateAdress() {
		final String url = Config.webServer_zhaoqun
				+ "Appusercommon/Member/updateUserBounds";
		final List<BasicNameValuePair> params = getJsonParam(ParamUpdateAdress);
		new Thread() {
			public void run() {
				try {
					String data = JsonLoader.postLoader(url, params, null)
							.getBodyString();
					if (!ToolUtils.isEmpty(data)) {
						Log.e("UpdateAdress", "UpdateAdress"+data);
					}

				} catch (Exception e) {
					e.printStackTrace();

				}

			};
		}.start();
	}

	private final int paramHomeViewPage = 401;

	// Builds the form parameters for a request id. An unknown id returns an empty list.
	public List<BasicNameValuePair> getJsonParam(int ParamDate) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		switch (ParamDate) {
		case ParamUpdateAdress: {
			params.add(new BasicNameValuePair("uid",Config.getUid(getActivity().getApplicationContext())));
			params.add(new BasicNameValuePair("apptype", Config.apptype));
			params.add(new BasicNameValuePair("key", Config.getTOKEY(getActivity().getApplicationContext())));
			params.add(new BasicNameValuePair("be_x", mLocationPoint
					.getLongitude() + ""));// 经度
			params.add(new BasicNameValuePair("be_y", mLocationPoint
					.getLatitude() + ""));// 纬度
			params.add(new BasicNameValuePair("key", Config.getTOKEY(getActivity())));
			break;
		}
		case paramHomeViewPage: {
			params.add(new BasicNameValuePair("apptype", Config.apptype));
			break;
		}
		}

		return params;

	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null or failed lookup leaves the stored location as it is.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		mLocationPoint.setLongitude(result.getLocation().longitude);
		mLocationPoint.setLatitude(result.getLocation().latitude);
		UpdateAdress();
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseResult) {

	}

	@Override
	public void onDestroy() {
		// Releases the geocoder created in onActivityCreated.
		mSearch.destroy();
		super.onDestroy();
	}

	private final int ParamDataHomeViewpager = 501;

	private Home_Acc_Manager_Adapter home_acc_manager_adapter;

	// 1: bind the adapter, 2: show the current page, ParamDataHomeViewpager: guide data loaded
	public Handler home_acc_manager_handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The fragment may be detached (the user left) before the banner request returns.
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				home_acc_manager_adapter = new Home_Acc_Manager_Adapter(
						getActivity(), guides, imageloader);
				adv_pager.setAdapter(home_acc_manager_adapter);
				// Queued behind the current message, so the page is set only after the adapter is
				// attached.
				home_acc_manager_handler.sendEmptyMessageDelayed(2, 0);
				// The counter starts at 1, so the first display jumps to item 2. Every later page
				// selection raises it by one.
				home_acc_manager_pager++;
				break;
			case 2:
				adv_pager.setCurrentItem(home_acc_manager_pager);
				break;
			case ParamDataHomeViewpager:
				// createTips runs before message 1 is handled, so tips is filled before
				// setCurrentItem can call onPageSelected.
				adv_pager.setOnPageChangeListener(new GuidePageChangeListener());
				home_acc_manager_handler.sendEmptyMessage(1);
				createTips();
				break;

			}

		};
	};

	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int state) {
			// Only one advance stays pending. Each scroll state change restarts the 5 second wait
			// before moving to the counter's page.
			home_acc_manager_handler.removeMessages(2);
			home_acc_manager_handler.sendEmptyMessageDelayed(2, 5000);
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageSelected(int pos) {
			// Pager positions may exceed the guide count. Reducing them modulo the dot count maps
			// them back onto a dot.
			pos = pos % tips.length;
			home_acc_manager_pager++;
			for (int i = 0; i < tips.length; i++) {
				if (i == pos) {
					tips[i].setBackgroundResource(R.drawable.dotgreen);
				} else {
					tips[i].setBackgroundResource(R.drawable.dotgary);
				}
			}
		}

	}

	private void createTips() {
		// One 20x20 px dot per guide, with 8 px on each side. The first dot starts selected.
		tips = new ImageView[guides.size()];
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20, 20);
			lp.setMargins(8, 0, 8, 0);
			imageView.setLayoutParams(lp);
			tips[i] = imageView;
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.dotgreen);
			} else {
				tips[i].setBackgroundResource(R.drawable.dotgary);
			}
			group.addView(tips[i]);
		}
	}

}
