/*
 * Hosts the app's five bottom tabs. onCreate wires the tab views, shows the home tab, loads the
 * city list into DataService from a bundled SQLite file, and starts push and update services.
 * setTabSelection is the single path for switching tabs. It resets every icon and label, hides
 * each fragment already created, then highlights one tab and adds its fragment on first use or
 * shows it again. Back must be pressed twice within two seconds to leave.
 */
package com.renbetia.organization.fragmentdemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renbetia.organization.R;
import com.renbetia.organization.been.CityModel;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.util.DBManager;
import com.renbetia.organization.util.DataService;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class FragmentActivity extends Activity implements View.OnClickListener {

	public static String mess = null;
	/**
	 * 五个Tab对应的布局
	 */
	private View homepageLayout;
	private View institutionLayout;
	private View meLayout;
	private View moreLayout;
	private View fiveLayout;

	/**
	 * 五个Tab对应的ImageView
	 */
	private ImageView homepageImage;
	private ImageView institutionImage;
	private ImageView meImage;
	private ImageView moreImage;
	private ImageView fiveImage;

	/**
	 * 五个Tab对应的TextView
	 */
	private TextView homepageText;
	private TextView institutionText;
	private TextView meText;
	private TextView moreText;
	private TextView fiveText;

	/**
	 * 用于对Fragment进行管理
	 */
	private FragmentManager fragmentManager;

	/**
	 * 五个Fragment所对应的类
	 */
	public ShouYeFragment homepageFragment;
	private IMFragment institutionFragment;
	private OrderFragment meFragment;
	private FaXianFragment moreFragment;
	private WoDeFragment fiveFragment;
	/**
	 * Time of the last back press. It is static, so it outlives this activity instance.
	 */
	private static long firstTime = 0;

	/**
	 * SQLite数据库
	 */
	private SQLiteDatabase database;
	
	private PushAgent mPushAgent;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null instead of the saved state stops the framework from restoring earlier
		// fragments, so setTabSelection never finds stale copies overlapping new ones.
		super.onCreate(null);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
		setContentView(R.layout.fragment_main);
		
		initViews();
		// This must be set before setTabSelection, which opens a transaction on it. initViews must
		// run first because clearSelection touches the tab views.
		fragmentManager = getFragmentManager();
		setTabSelection(0);// 默认设置在首页

		// Fills DataService.mCityNames before any tab can use the city list.
		getCitys(); // 添加进内存

		// umeng推送
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		mPushAgent.enable();
		// 获取设备Token

			UmengRegistrar.getRegistrationId(getApplicationContext());		

		// The registration id is fetched again and kept in Config.device_token.
		Config.device_token = UmengRegistrar.getRegistrationId(getApplicationContext());
		
		//自动更新
		UmengUpdateAgent.update(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// getIntent returns the launching intent, so while it carries push=message every resume
		// re-selects tab 1.
		String pushmess = getIntent().getStringExtra("push");
		if("message".equals(pushmess)){
			setTabSelection(1);
		}
	}

	/**
	 * 在这里获取到每个需要用到的控件的实例，并给它们设置好必要的点击事件。
	 */
	private void initViews() {
		homepageLayout = findViewById(R.id.homepage_layout);
		institutionLayout = findViewById(R.id.institution_layout);
		meLayout = findViewById(R.id.me_layout);
		moreLayout = findViewById(R.id.more_layout);
		fiveLayout=findViewById(R.id.five_layout);
		homepageImage = (ImageView) findViewById(R.id.homepage_image);
		institutionImage = (ImageView) findViewById(R.id.institution_image);
		meImage = (ImageView) findViewById(R.id.me_image);
		moreImage = (ImageView) findViewById(R.id.more_image);
		fiveImage=(ImageView) findViewById(R.id.five_image);
		homepageText = (TextView) findViewById(R.id.homepage_text);
		institutionText = (TextView) findViewById(R.id.institution_text);
		meText = (TextView) findViewById(R.id.me_text);
		moreText = (TextView) findViewById(R.id.more_text);
		fiveText=(TextView) findViewById(R.id.five_text);
		homepageLayout.setOnClickListener(this);
		institutionLayout.setOnClickListener(this);
		meLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		fiveLayout.setOnClickListener(this);
	}

	/**
	 * 监听点击事件然后重置图片状态换值
	 */
	@Override
	public void onClick(View v) {
		// Maps each tab row to its index; index 3 is the discovery tab.
		switch (v.getId()) {
		case R.id.homepage_layout:// 首页
			setTabSelection(0);
			break;
		case R.id.institution_layout:// 机构
			setTabSelection(1);
			break;
		case R.id.me_layout:// 订单
			setTabSelection(2);
			break;
		case R.id.more_layout:// 发现
			setTabSelection(3);
			break;
		case R.id.five_layout:// 我的
			setTabSelection(4);
			break;
		}
	}
	
	/**
	 * 根据传人的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示首页，1表示机构，2表示订单，3表示发现，4表示我的。
	 */
	@SuppressLint("NewApi")
	public void setTabSelection(int index) {
		// 每次点击切换，需要首先重置所有的图片
		clearSelection();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先将所有的Fragment隐藏，防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// Index 3 and any unlisted value fall to default; for example, setTabSelection(7) shows
		// FaXianFragment.
		switch (index) {
		case 0:
			// 当点击了首页tab时
			homepageImage.setImageResource(R.drawable.homepage_selected);
			homepageText.setTextColor(Color.parseColor("#ff7302"));
			// Each fragment is added once and afterwards only shown or hidden, so its view state
			// survives tab switches.
			if (homepageFragment == null) {
				// 如果homepageFragment为空就去实例化
				homepageFragment = new ShouYeFragment(this);
				// 添加到transaction下
				transaction.add(R.id.content, homepageFragment);
			} else {
				// 如果不为空就直接显示
				transaction.show(homepageFragment);
			}
			break;
		case 1:
			// 当点击了机构tab时
			institutionImage.setImageResource(R.drawable.institution_selected);
			institutionText.setTextColor(Color.parseColor("#ff7302"));
			if (institutionFragment == null) {
				institutionFragment = new IMFragment();
				transaction.add(R.id.content, institutionFragment);
			} else {
				transaction.show(institutionFragment);
			}
			break;
		case 2:
			// 当点击了订单tab时
			meImage.setImageResource(R.drawable.new_selected);
			meText.setTextColor(Color.parseColor("#ff7302"));
			if (meFragment == null) {
				meFragment = new OrderFragment();
				transaction.add(R.id.content, meFragment);
			} else {
				transaction.show(meFragment);
			}
			break;
		case 4:
			// 当点击了我的tab时

			fiveImage.setImageResource(R.drawable.me_selected);
			fiveText.setTextColor(Color.parseColor("#ff7302"));
			if (fiveFragment == null) {
				fiveFragment = new WoDeFragment();
				transaction.add(R.id.content, fiveFragment);
			} else {
				transaction.show(fiveFragment);
			}
			break;
		default:
			// 当点击了发现tab时
			moreImage.setImageResource(R.drawable.around_selected);
			moreText.setTextColor(Color.parseColor("#ff7302"));
			if (moreFragment == null) {
				moreFragment = new FaXianFragment();
				transaction.add(R.id.content, moreFragment);
			} else {
				transaction.show(moreFragment);
			}
			break;
		}
		// Hiding, adding and showing all apply together in this one commit.
		transaction.commit();

		
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void clearSelection() {
		// Every tab goes back to its grey unselected look before the chosen one is highlighted.
		homepageImage.setImageResource(R.drawable.homepage_unselected);
		homepageText.setTextColor(Color.parseColor("#82858b"));

		institutionImage.setImageResource(R.drawable.type_unselected);
		institutionText.setTextColor(Color.parseColor("#82858b"));

		meImage.setImageResource(R.drawable.me_unselected);
		meText.setTextColor(Color.parseColor("#82858b"));

		moreImage.setImageResource(R.drawable.around_unselected);
		moreText.setTextColor(Color.parseColor("#82858b"));

		fiveImage.setImageResource(R.drawable.more_unselected);
		fiveText.setTextColor(Color.parseColor("#82858b"));
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	@SuppressLint("NewApi")
	private void hideFragments(FragmentTransaction transaction) {
		// Only fragments that already exist are hidden; uncreated tabs are skipped.
		if (homepageFragment != null) {
			transaction.hide(homepageFragment);
		}
		if (institutionFragment != null) {
			transaction.hide(institutionFragment);
		}
		if (meFragment != null) {
			transaction.hide(meFragment);
		}
		if (moreFragment != null) {
			transaction.hide(moreFragment);
		}
		if (fiveFragment != null) {
			transaction.hide(fiveFragment);
		}
	}

	@Override
	public void onBackPressed() {
		// A press within 2000 ms of the previous one exits. For example, presses at 10000 and
		// 11500 exit; a press at 12500 shows the toast instead.
		if (firstTime + 2000 > System.currentTimeMillis()) {
			super.onBackPressed();
			// After finishing, the home screen is launched and the process is killed.
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplicationContext().startActivity(home);
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			Toast.makeText(getApplicationContext(), "再按一次退出程序", 300)
					.show();
		}
		// This is updated on every press, so a slow second press starts a new two-second window.
		firstTime = System.currentTimeMillis();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * The DBManager open and close run first, before the file under DB_PATH is opened directly.
	 */
	public void getCitys() {
		DBManager dbManager = new DBManager(this);
		dbManager.openDateBase();
		dbManager.closeDatabase();

		// openOrCreateDatabase makes an empty file if none exists, and the T_City query below then
		// fails.
		database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/"
				+ "china_city_name.db", null);

		DataService.mCityNames = getCityNames();

		// getCityNames needs the database open, so it is closed only after the list is built.
		database.close();
	}

	/**
	 * 获取到全国所有地级市名字
	 */
	private ArrayList<CityModel> getCityNames() {
		ArrayList<CityModel> mCityNames = new ArrayList<CityModel>();

		Cursor mCursor = database.rawQuery(
				"SELECT * FROM T_City ORDER BY NameSort", null);

		// Rows come back sorted by NameSort, and each becomes a CityModel holding the city name
		// and its sort key.
		for (int x = 0; x < mCursor.getCount(); x++) {
			mCursor.moveToPosition(x);
			CityModel cityModel = new CityModel();
			// 名字
			cityModel.setCityName(mCursor.getString(mCursor
					.getColumnIndex("CityName")));
			// 拼音
			cityModel.setNameSort(mCursor.getString(mCursor
					.getColumnIndex("NameSort")));
			// 加入List中
			mCityNames.add(cityModel);
		}

		return mCityNames;
	}

}
