/*
 * Lets the user pick a city and hands the choice back to the caller. Choices come from the located
 * city, twelve fixed city buttons, or a list built from DataService.mCityNames and grouped by each
 * entry's nameSort. Every exit path (button, list row, left image, back key) goes through
 * Activityfinish, which returns the current city string under "city" with result code 1000.
 * ListAdapter derives alphaIndexer and sections from runs of equal nameSort values. The letter bar
 * uses them to scroll the list and show an overlay TextView added straight to the window, hidden
 * 1.5 s later by OverlayThread and removed in onDestroy. Because a group starts wherever nameSort
 * differs from the previous row, rows with the same initial must be adjacent.
 */
package com.renbetia.organization.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renbetia.organization.R;
import com.renbetia.organization.been.CityModel;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.fragmentdemo.BaseActivity;
import com.renbetia.organization.netdata.HttpResponseListener;
import com.renbetia.organization.sortlistview.MyLetterListView;
import com.renbetia.organization.util.DataService;
import com.renbetia.organization.util.ToolUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 城市列表界面
 * 
 */
public class CityActivity extends BaseActivity implements HttpResponseListener {

	@ViewInject(R.id.btn_loation_city)
	private Button btn_loation_city;// 城市

	@ViewInject(R.id.btn_beijing)
	private Button btn_beijing;// 北京

	@ViewInject(R.id.btn_shanghai)
	private Button btn_shanghai;// 上海

	@ViewInject(R.id.btn_guangdong)
	private Button btn_guangdong;// 广东

	@ViewInject(R.id.btn_jilin)
	private Button btn_jilin;// 吉林

	@ViewInject(R.id.btn_changchun)
	private Button btn_changchun;// 长春

	@ViewInject(R.id.btn_tianjin)
	private Button btn_tianjin;// 天津

	@ViewInject(R.id.btn_wuhan)
	private Button btn_wuhan;// 武汉

	@ViewInject(R.id.btn_changsha)
	private Button btn_changsha;// 长沙

	@ViewInject(R.id.btn_hangzhou)
	private Button btn_hangzhou;// 杭州

	@ViewInject(R.id.btn_chengdu)
	private Button btn_chengdu;// 成都

	@ViewInject(R.id.btn_chongqing)
	private Button btn_chongqing;// 重庆

	@ViewInject(R.id.city_list)
	private ListView city_list;// 城市列表

	/**
	 * Set to this in onCreate; Activityfinish sets the result and finishes through it.
	 */
	private CityActivity instance;
	/**
	 * Starts empty, so leaving without a choice (back key, left image, or the located button after
	 * a failed location) returns "".
	 */
	String city = "";
	/**
	 * Only getJsonParam checks this code, and for it builds just the apptype pair.
	 */
	private final int ParamCitys = 401;// 获取城市字段
	@ViewInject(R.id.cityLetterListView)
	private MyLetterListView letterListView; // A-Z listview

	/**
	 * Maps each initial to the first list position of its group; rebuilt by the ListAdapter
	 * constructor.
	 */
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	private BaseAdapter adapter; // 数据适配器
	private OverlayThread overlayThread;
	private TextView overlay; // 首字母对话框
	/**
	 * Indexed by list position, not by letter: only the first row of each group has a non-null
	 * entry.
	 */
	private String[] sections; // 存放存在的汉语拼音首字母
	private List<CityModel> mCtiys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isTemplate = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_city);
		ViewUtils.inject(this);
		instance = this;
		mCtiys = new ArrayList<CityModel>();
		// mCtiys now refers to the shared DataService list itself, so the adapter reads that list.
		mCtiys = DataService.mCityNames;

		letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		// An empty index here makes letter touches do nothing if setAdapter skips a null list;
		// ListAdapter replaces it when a list exists.
		alphaIndexer = new HashMap<String, Integer>();
		handler = new Handler();
		overlayThread = new OverlayThread();
		// The overlay must exist before any letter touch, since the letter listener writes to it
		// directly.
		initOverlay();
		setAdapter(mCtiys);
		// 城市列表控件事件
		city_list.setOnItemClickListener(new CityListOnItemClick());
		img_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activityfinish();
			}
		});
		// An empty located city shows the 定位失败 label, which ChoseCity later treats as no choice.
		String locationcity = getIntent().getStringExtra("city").toString();
		if (!ToolUtils.isEmpty(locationcity)) {
			btn_loation_city.setText(locationcity);
		} else {
			btn_loation_city.setText("定位失败");
		}
	}

	// 初始化汉语拼音首字母弹出提示框
	private void initOverlay() {
		// Inflated without a parent and added directly to the WindowManager as a translucent,
		// non-focusable, non-touchable view, so it floats over the activity without taking input
		// and must be removed in onDestroy.
		overlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	/**
	 * One handler serves all twelve buttons; the eleven fixed ones set a literal name and the
	 * located one copies its own text.
	 */
	@OnClick({ R.id.btn_loation_city, R.id.btn_beijing, R.id.btn_shanghai,
			R.id.btn_guangdong, R.id.btn_jilin, R.id.btn_changchun,
			R.id.btn_tianjin, R.id.btn_wuhan, R.id.btn_changsha,
			R.id.btn_hangzhou, R.id.btn_chengdu, R.id.btn_chongqing })
	public void ChoseCity(View v) {
		switch (v.getId()) {
		case R.id.btn_loation_city:
			// After a failed location, city keeps its previous value, which is "" unless something
			// set it earlier.
			if (!btn_loation_city.getText().toString().equals("定位失败")) {
				city = btn_loation_city.getText().toString();
			}
			Activityfinish();
			break;
		case R.id.btn_beijing:
			city = "北京市";
			Activityfinish();
			break;
		case R.id.btn_shanghai:
			city = "上海市";
			Activityfinish();
			break;
		case R.id.btn_guangdong:
			city = "广东市";
			Activityfinish();
			break;
		case R.id.btn_jilin:
			city = "吉林市";
			Activityfinish();
			break;
		case R.id.btn_changchun:
			city = "长春市";
			Activityfinish();
			break;
		case R.id.btn_tianjin:
			city = "天津市";
			Activityfinish();
			break;
		case R.id.btn_wuhan:
			city = "武汉市";
			Activityfinish();
			break;
		case R.id.btn_changsha:
			city = "长沙市";
			Activityfinish();
			break;
		case R.id.btn_hangzhou:
			city = "杭州市";
			Activityfinish();
			break;
		case R.id.btn_chengdu:
			city = "成都市";
			Activityfinish();
			break;
		case R.id.btn_chongqing:
			city = "重庆市";
			Activityfinish();
			break;

		default:
			break;
		}
	}

	public void Activityfinish() {
		Intent intent = new Intent();
		intent.putExtra("city", city);
		// Result code 1000 and the "city" extra are what the calling screen receives.
		instance.setResult(1000, intent);
		instance.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The result is set before super handles the back key, so the caller still gets the
			// city extra when the screen closes.
			Activityfinish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public List<BasicNameValuePair> getJsonParam(int ParamDate) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Any code other than ParamCitys returns an empty list.
		switch (ParamDate) {
		case ParamCitys:
			params.add(new BasicNameValuePair("apptype", Config.apptype));
			break;

		default:
			break;
		}
		return params;
	}

	@Override
	public void onStatus(int statusCode, String body) {

	}

	/**
	 * ListView 的适配器
	 * 
	 */
	private class ListAdapter extends BaseAdapter {
		private List<CityModel> list;
		private LayoutInflater inflater;

		public ListAdapter(Context context, List<CityModel> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
			alphaIndexer = new HashMap<String, Integer>();
			// Sized to the list so it can be indexed by position; example: nameSort A, A, B gives
			// alphaIndexer {A:0, B:2} and sections [A, null, B].
			sections = new String[list.size()];

			for (int i = 0; i < list.size(); i++) {
				// 当前汉语拼音首字母
				String currentStr = list.get(i).getNameSort();
				// 上一个汉语拼音首字母，如果不存在为“ ”
				String previewStr = (i - 1) >= 0 ? list.get(i - 1).getNameSort() : " ";
				if (!previewStr.equals(currentStr)) {
					String name = list.get(i).getNameSort();
					// If one initial appears in two separate groups, the later put overwrites the
					// earlier position.
					alphaIndexer.put(name, i);
					sections[i] = name;
				}
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and then reused, with the holder saving the findViewById
			// lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item, null);
				holder = new ViewHolder();
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(list.get(position).getCityName());
			String currentStr = list.get(position).getNameSort();
			String previewStr = (position - 1) >= 0 ? list.get(position - 1).getNameSort() : " ";
			// Headers follow the same rule as the constructor; GONE is needed because a reused row
			// may still show an earlier header.
			if (!previewStr.equals(currentStr)) {
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText(currentStr);
			} else {
				holder.alpha.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView alpha; // 首字母标题
			TextView name;// 城市名字
		}
	}

	private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// Letters with no group in the list are ignored, leaving scroll and overlay as they
			// were.
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				city_list.setSelection(position);
				// sections at that position holds the group's initial, which equals s.
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Removing the pending hide first means repeated touches restart the 1.5 s delay
				// instead of hiding the overlay early.
				handler.removeCallbacks(overlayThread);
				// 延迟1.5秒后执行，让overlay为不可见
				handler.postDelayed(overlayThread, 1500);
			}
		}
	}

	// 设置overlay不可见
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	class CityListOnItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// The list has no header rows, so pos indexes the city list directly.
			CityModel cityModel = (CityModel) city_list.getAdapter().getItem(pos);
			city = cityModel.getCityName();
			Activityfinish();
		}
	}

	private void setAdapter(List<CityModel> list) {
		// A null list leaves the list view without an adapter.
		if (list != null) {
			adapter = new ListAdapter(this, list);
			city_list.setAdapter(adapter);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 首字母提示框加在窗口上，界面销毁时移除
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(overlay);
	}
}
