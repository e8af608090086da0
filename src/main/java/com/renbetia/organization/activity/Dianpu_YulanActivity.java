/*
 * Shows a shop's home page preview. On creation it starts five background requests for shop
 * details, projects, album/video items, experience entries and comments. Each request parses a
 * JSON reply with "status" and "info" fields into a field with Gson, then posts a message to
 * DataHandler, which fills the views on the main thread. Section tabs work by hiding every panel
 * and greying every tab, then showing and highlighting the one clicked. The comment filter stores
 * its choice in ParamCommentType, which both the request parameters and the count label read.
 * Sharing starts with generic content and switches to shop-specific content once the shop details
 * arrive.
 */
package com.renbetia.organization.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renbetia.organization.R;
import com.renbetia.organization.adapter.ExPerienceAdapter;
import com.renbetia.organization.adapter.MyAppointMentCalendarView;
import com.renbetia.organization.adapter.MyGrideViewLangAdapter;
import com.renbetia.organization.adapter.Shop_Album_Video_Adapter;
import com.renbetia.organization.adapter.Shop_Comment_Adapter;
import com.renbetia.organization.adapter.Shop_MyProject_Adapter;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.MyProject;
import com.renbetia.organization.been.RiLi;
import com.renbetia.organization.been.ShopComment;
import com.renbetia.organization.been.Shop_Album_Viedo;
import com.renbetia.organization.been.Shop_Home_BasicInfo;
import com.renbetia.organization.been.UnderGo;
import com.renbetia.organization.fragmentdemo.BaseActivity;
import com.renbetia.organization.netdata.HttpResponseListener;
import com.renbetia.organization.netdata.JsonLoader;
import com.renbetia.organization.pulltorefresh.PullToRefreshScrollView;
import com.renbetia.organization.roundedimageviewlibrary.RoundedImageView;
import com.renbetia.organization.util.ShareUtils;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.util.ToolUtils;
import com.renbetia.organization.util.view.MyChildListView;
import com.renbetia.organization.view.MyGridView;
import com.tandong.bottomview.view.BottomView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Implements Shop_MyProject_Adapter.ListViewHeight so the project adapter can call resultHight
 * back once its rows change. Implements View.OnClickListener for the share icon, which init
 * registers.
 */
public class Dianpu_YulanActivity extends BaseActivity implements View.OnClickListener, HttpResponseListener,
		com.renbetia.organization.adapter.Shop_MyProject_Adapter.ListViewHeight {

	@ViewInject(R.id.img_shop_touxiang)
	private RoundedImageView img_shop_touxiang;

	@ViewInject(R.id.text_shop_name)
	private TextView text_shop_name;

	@ViewInject(R.id.btn_con_)
	private Button btn_con_;

	@ViewInject(R.id.text_share)
	private TextView text_share;

	@ViewInject(R.id.text_mechanism_type)
	private TextView text_mechanism_type;

	@ViewInject(R.id.text_work_years)
	private TextView text_work_years;

	@ViewInject(R.id.text_shop_adress)
	private TextView text_shop_adress;

	@ViewInject(R.id.gradeview_shop_lang)
	private MyGridView gradeview_shop_lang;

	@ViewInject(R.id.text_user_comment_info)
	private TextView text_user_comment_info;

	@ViewInject(R.id.shop_star_level)
	private RatingBar shop_star_level;

	@ViewInject(R.id.text_user_comment_grade)
	private TextView text_user_comment_grade;

	@ViewInject(R.id.layout_commodity)
	private LinearLayout layout_commodity;

	@ViewInject(R.id.layout_albumvideo)
	private LinearLayout layout_albumvideo;

	@ViewInject(R.id.layout_detaildeinfo)
	private LinearLayout layout_detaildeinfo;

	@ViewInject(R.id.layout_user_comment)
	private LinearLayout layout_user_comment;

	@ViewInject(R.id.img_shop_commodity)
	private ImageView img_shop_commodity;

	@ViewInject(R.id.text_shop_commodity)
	private TextView text_shop_commodity;

	@ViewInject(R.id.img_shop_albumvideo)
	private ImageView img_shop_albumvideo;

	@ViewInject(R.id.text_shop_albumvideo)
	private TextView text_shop_albumvideo;

	@ViewInject(R.id.img_shop_detaildeinfo)
	private ImageView img_shop_detaildeinfo;

	@ViewInject(R.id.text_shop_detaildeinfo)
	private TextView text_shop_detaildeinfo;

	@ViewInject(R.id.img_shop_user_comment)
	private ImageView img_shop_user_comment;

	@ViewInject(R.id.text_shop_user_comment)
	private TextView text_shop_user_comment;

	@ViewInject(R.id.layout_commodity_info)
	private RelativeLayout layout_commodity_info;

	@ViewInject(R.id.layout_albumvideo_info)
	private RelativeLayout layout_albumvideo_info;

	@ViewInject(R.id.layout_detail_info)
	private RelativeLayout layout_detail_info;

	@ViewInject(R.id.lauout_user_comment_info)
	private RelativeLayout lauout_user_comment_info;

	@ViewInject(R.id.layout_user_comment_layout_all)
	private LinearLayout layout_user_comment_layout_all;

	@ViewInject(R.id.text_user_comment_all)
	private TextView text_user_comment_all;

	@ViewInject(R.id.text_user_comment_all_num)
	private TextView text_user_comment_all_num;

	@ViewInject(R.id.layout_user_comment_layout_goodcomment)
	private LinearLayout layout_user_comment_layout_goodcomment;

	@ViewInject(R.id.text_user_comment_good)
	private TextView text_user_comment_good;

	@ViewInject(R.id.text_user_comment_good_num)
	private TextView text_user_comment_good_num;

	@ViewInject(R.id.layout_user_comment_layout_midcomment)
	private LinearLayout layout_user_comment_layout_midcomment;

	@ViewInject(R.id.btn_user_comment_speed)
	private Button btn_user_comment_speed;
	@ViewInject(R.id.btn_user_comment_quality)
	private Button btn_user_comment_quality;
	@ViewInject(R.id.btn_user_comment_service)
	private Button btn_user_comment_service;

	@ViewInject(R.id.text_user_comment_mid)
	private TextView text_user_comment_mid;

	@ViewInject(R.id.text_user_comment_mid_num)
	private TextView text_user_comment_mid_num;

	@ViewInject(R.id.layout_user_comment_layout_badcomment)
	private LinearLayout layout_user_comment_layout_badcomment;

	@ViewInject(R.id.text_user_comment_bad)
	private TextView text_user_comment_bad;

	@ViewInject(R.id.text_user_comment_bad_num)
	private TextView text_user_comment_bad_num;

	@ViewInject(R.id.layout_can_appointment_time)
	private LinearLayout layout_can_appointment_time;


	@ViewInject(R.id.layout_more_lang)
	private RelativeLayout layout_more_lang;


	@ViewInject(R.id.gradeview_alumevideo)
	private MyGridView gradeview_alumevideo;

	/**
	 * Project list inside the scroll content; resultHight resizes it whenever the project adapter
	 * reports a change.
	 */
	@ViewInject(R.id.listview_commodity)
	private MyChildListView listview_commodity;

	@ViewInject(R.id.listview_experience)
	private MyChildListView listview_experience;

	@ViewInject(R.id.listview_commnet)
	private MyChildListView listview_commnet;

	@ViewInject(R.id.scrollview)
	private PullToRefreshScrollView scrollview;


	/**
	 * Both are passed unchanged into the calendar adapter in init. They are static, so a change
	 * would carry over to every later instance of this activity.
	 */
	private static int JumpMonth = 0;
	private static int JumpYear = 0;

	/**
	 * Assigned in onCreate; the anonymous threads, runnables and DataHandler use it as their
	 * Context and as the adapter listener.
	 */
	private Dianpu_YulanActivity instance;

	private final String Tag = "Dianpu_YulanActivity";
	/**
	 * These five codes have three roles: they select the parameter set in getJsonParam, they are
	 * the Message.what values sent to DataHandler, and they are its switch labels. They must stay
	 * distinct.
	 */
	private final int ParamDetailInfofNet = 101;
	private final int ParamShopProjectList = 102;
	private final int ParamShopAlbumVideo = 103;
	private final int ParamUnderGo = 104;
	private final int ParamComment = 105;

	/**
	 * Comment filter: 0 all, 1 good, 2 mid, 3 bad, matching the four filter layouts. getJsonParam
	 * reads it when a request is built. DataHandler reads it again when the reply is handled, so
	 * the count label it updates is the one selected at that moment.
	 */
	private int ParamCommentType = 0;

	/**
	 * Calendar adapter built once in init and reused each time the appointment-time sheet opens.
	 */
	private MyAppointMentCalendarView MyCalendarView;

	/**
	 * Set by getCurrentDate, which init calls before building the calendar; until then they are 0.
	 */
	private int MyNowYear = 0;
	private int MyNowMonth = 0;
	private int MyNowDay = 0;
	private String currentDate = "";

	/**
	 * Passed to the calendar adapter as its date list. It is final, so the adapter and this
	 * activity always hold the same list object.
	 */
	private final ArrayList<RiLi> MyDates = new ArrayList<RiLi>();


	/**
	 * Rebuilt on every AppointmentTime click rather than reused.
	 */
	private BottomView DataTimeView;


	/**
	 * Written by the detail worker thread before it sends ParamDetailInfofNet; read only by
	 * DataHandler after that message arrives.
	 */
	private Shop_Home_BasicInfo basic_info = null;

	/**
	 * The four list fields start empty in init. Each request replaces its list with a new Gson
	 * result instead of filling the existing one.
	 */
	private List<Shop_Album_Viedo> mAlbumVideo;

	private List<MyProject.Project> mProjects;

	private List<UnderGo.Under> mUnders;

	private List<ShopComment> mComments;

	private GridView gridView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so BaseActivity already sees it during its own onCreate.
		isTemplate = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guanyu_women_layout);
		ViewUtils.inject(this);
		instance = this;

		tex_con.setText("店铺主页");
		layout_right.setVisibility(View.VISIBLE);
		img_right2.setVisibility(View.GONE);
		img_right1.setImageDrawable(instance.getResources().getDrawable(R.drawable.shop_share));
		init();
		initData();
		// Shows the album/video tab header. Its content panel stays hidden until the tab is
		// clicked.
		layout_albumvideo.setVisibility(View.VISIBLE);
	}

	/**
	 * Prepares empty lists, the calendar and default share content. getCurrentDate must run before
	 * the calendar constructor, or the adapter would get year, month and day of 0.
	 */
	@Override
	public void init() {
		mAlbumVideo = new ArrayList<Shop_Album_Viedo>();
		mProjects = new ArrayList<MyProject.Project>();
		mUnders = new ArrayList<UnderGo.Under>();
		mComments = new ArrayList<ShopComment>();

		getCurrentDate();
		MyCalendarView = new MyAppointMentCalendarView(instance, getResources(), JumpMonth, JumpYear, MyNowYear,
				MyNowMonth, MyNowDay, MyDates);
		img_right1.setOnClickListener(this);

		// Reuses the share controller held statically by ShareUtils; onClick opens sharing through
		// it.
		mController = ShareUtils.mController;
		mShareUtils = new ShareUtils(instance);

		// Default share text and download link. They stay in effect until DataHandler sets
		// shop-specific content after the detail reply.
		String conent = "示例翻译，实名认证优秀译者、翻译公司等为您服务！翻译语言涵盖英、日、法、韩、俄、德、西班牙等多种语言种类选择";
		String title = "【强烈推荐，我发现了一个找好翻译的神奇】";
		String url = Config.webServer_zhaoqun + "/AppHome/help/download";

		mShareUtils.configPlatforms(url);
		mShareUtils.setShareContent(conent, title, url, null);

	}

	/**
	 * Filled by the ParamDetailInfofNet case of DataHandler and passed to mShareUtils there.
	 */
	private String share_url;
	private String share_content;
	private String share_title;
	ShareUtils mShareUtils;
	private UMSocialService mController;

	/**
	 * The five requests run in parallel on separate threads, so their messages can reach
	 * DataHandler in any order. Each handler case touches only its own views, so the order does
	 * not matter.
	 */
	private void initData() {
		getShopDetailInfoData();
		getShopProJectList();
		getShop_Album_Video_Data();
		getUnderGo();
		getComment();

	}

	/**
	 * Only img_right1 is registered with this listener in init. It limits the share panel to five
	 * platforms and opens it with whatever content was set most recently.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_right1:
			Log.e("ajdlfjalkdjfalsdjfalksdjflasjfklasjdfaldjfalksdfja", "asdfffffffffff");
			mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
					SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
			mController.openShare(instance, false);

			break;

		}

	}

	/**
	 * Loads the shop profile into basic_info. Parameters are built on the calling thread, and the
	 * network call runs on a new thread. Status "1" stores the result and notifies DataHandler,
	 * "-1" shows the exit dialog, and "0" toasts the server's info text. Any other status, an
	 * empty body or any exception leaves the views unchanged; exceptions are only printed.
	 */
	public void getShopDetailInfoData() {
		final String url = Config.webServer_zhaoqun + "Appmerchant/Shop/shop_detail";
		final List<BasicNameValuePair> params = getJsonParam(ParamDetailInfofNet);

		new Thread() {
			public void run() {
				try {

					String result = JsonLoader.getLoader(url, params, instance).getBodyString();
					if (!ToolUtils.isEmpty(result)) {
						Log.e("getShopDetailInfoData", "result" + result.toString());
						JSONObject json = new JSONObject(result);
						// optString gives "" for a missing key, so a reply without "status"
						// matches none of the branches and is ignored.
						String status = json.optString("status");
						String info = json.optString("info");
						if (status.equals("1")) {

							Type data_type = new TypeToken<Shop_Home_BasicInfo>() {
							}.getType();
							// "info" holds a JSON object. optString returns that object's JSON
							// text, which Gson then maps onto Shop_Home_BasicInfo.
							basic_info = new Gson().fromJson(info, data_type);
							Log.e("getShopDetailInfoData", "basic_info" + basic_info.toString());
							DataHandler.sendEmptyMessage(ParamDetailInfofNet);

						} else if (status.equals("-1")) {
							// Dialogs and toasts must be created on the UI thread, so both error
							// branches post to it from this worker thread.
							runOnUiThread(new Runnable() {
								public void run() {
									ShowDialog.showExitDialog(instance);
								}
							});
						} else if (status.equals("0")) {
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Loads the experience entries. Only status "1" is handled; any other status is dropped
	 * silently, with no dialog or toast.
	 */
	public void getUnderGo() {
		final String url = Config.webServer_zhaoqun + "Appmerchant/UnderGo/appUnder";
		final List<BasicNameValuePair> params = getJsonParam(ParamUnderGo);

		new Thread() {
			public void run() {
				try {

					String result = JsonLoader.postLoader(url, params, instance).getBodyString();
					if (!ToolUtils.isEmpty(result)) {
						Log.e("getUnderGo", "result" + result.toString());
						JSONObject json = new JSONObject(result);
						String status = json.optString("status");
						String info = json.optString("info");
						if (status.equals("1")) {

							Type data_type = new TypeToken<UnderGo>() {
							}.getType();
							UnderGo mUnderGo = new Gson().fromJson(info, data_type);
							// The list comes from the getShop_info field of the parsed wrapper.
							// The ParamUnderGo handler case checks it for null before building the
							// adapter.
							mUnders = mUnderGo.getShop_info();
							Log.e("getUnderGo", "mUnders" + mUnders.toString());

							DataHandler.sendEmptyMessage(ParamUnderGo);

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * Loads comments for the current ParamCommentType, since getJsonParam runs here on the calling
	 * thread before the worker starts. It is called once at startup, on every filter click and
	 * when the commodity tab opens. Each reply replaces mComments completely.
	 */
	public void getComment() {
		final String url = Config.webServer_zhaoqun + "Appusercommon/Index/app_get_comment";
		final List<BasicNameValuePair> params = getJsonParam(ParamComment);
		new Thread() {
			public void run() {
				try {

					String result = JsonLoader.getLoader(url, params, instance).getBodyString();
					if (!ToolUtils.isEmpty(result)) {
						Log.e("getComment", "result" + result.toString());
						JSONObject json = new JSONObject(result);
						String status = json.optString("status");
						String info = json.optString("info");
						if (status.equals("1")) {

							// The reply's "info" is a JSON array, so Gson is given a
							// List<ShopComment> type token instead of a wrapper class.
							Type data_type = new TypeToken<List<ShopComment>>() {
							}.getType();
							mComments = new Gson().fromJson(info, data_type);

							Log.e("getComment", "mComments" + mComments.toString());
							DataHandler.sendEmptyMessage(ParamComment);

						} else if (status.equals("-1")) {
							runOnUiThread(new Runnable() {
								public void run() {
									ShowDialog.showExitDialog(instance);
								}
							});
						} else if (status.equals("0")) {
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * Loads the shop's projects. The reply is parsed into a MyProject wrapper, and only its
	 * product_lists go to the list adapter.
	 */
	public void getShopProJectList() {
		final String url = Config.webServer_zhaoqun + "Appmerchant/Sale/index";
		final List<BasicNameValuePair> params = getJsonParam(ParamShopProjectList);
		new Thread() {
			public void run() {
				try {

					String result = JsonLoader.getLoader(url, params, instance).getBodyString();
					Log.e("getShopProJectList", "result" + result.toString());

					if (!ToolUtils.isEmpty(result)) {

						JSONObject json = new JSONObject(result);
						String status = json.optString("status");
						String info = json.optString("info");
						if (status.equals("1")) {

							Type data_type = new TypeToken<MyProject>() {
							}.getType();
							MyProject mproject = new MyProject();
							mproject = new Gson().fromJson(info, data_type);

							// mProjects becomes whatever getProduct_lists returns, which replaces
							// the empty list set in init.
							mProjects = mproject.getProduct_lists();
							Log.e("getShopProJectList", "info" + info.toString());


							Log.e("getShopProJectList", "mProjects" + mProjects.toString());

							Log.e("getShopProJectList", "info2" + info.toString());
							DataHandler.sendEmptyMessage(ParamShopProjectList);
						} else if (status.equals("-1")) {
							runOnUiThread(new Runnable() {
								public void run() {
									ShowDialog.showExitDialog(instance);
								}
							});
						} else if (status.equals("0")) {
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	/**
	 * Loads the album/video items as a plain JSON array. Whether the grid is shown is decided
	 * later by the album tab click, based on the list's size.
	 */
	public void getShop_Album_Video_Data() {
		final String url = Config.webServer_zhaoqun + "Appmerchant/VideoAlbum/getShopAlbumVideoList";
		final List<BasicNameValuePair> params = getJsonParam(ParamShopAlbumVideo);
		new Thread() {
			public void run() {
				try {

					String result = JsonLoader.postLoader(url, params, instance).getBodyString();
					Log.e("getShop_Album_Video_Data", "result" + result.toString());
					if (!ToolUtils.isEmpty(result)) {

						JSONObject json = new JSONObject(result);
						String status = json.optString("status");
						String info = json.optString("info");
						if (status.equals("1")) {

							Type data_type = new TypeToken<List<Shop_Album_Viedo>>() {
							}.getType();
							mAlbumVideo = new Gson().fromJson(info, data_type);

							Log.e("getShop_Album_Video_Data", "MyAlbumVideo" + mAlbumVideo.toString());

							DataHandler.sendEmptyMessage(ParamShopAlbumVideo);
						} else if (status.equals("-1")) {
							runOnUiThread(new Runnable() {
								public void run() {
									ShowDialog.showExitDialog(instance);
								}
							});
						} else if (status.equals("0")) {
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();

	}

	// Binds the data loaded by the worker threads to the views on the main thread.
	private final Handler DataHandler = new Handler() {
		// Runs on the main thread: the Handler is created while the activity is constructed, so it
		// binds to that thread's Looper. Each case rebuilds an adapter from the field its worker
		// thread just wrote.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ParamDetailInfofNet:
				// A failed or skipped parse never sends this message, so this check only guards
				// against a null value reaching here.
				if (basic_info != null) {
					// A fresh ShareUtils that gets shop-specific settings below, replacing the
					// defaults from init.
					mShareUtils = new ShareUtils(instance);

					text_shop_name.setText(basic_info.getShop_info().getTitle());

					text_share.setText(basic_info.getShop_info().getSlogan());

					text_user_comment_info.setText(Html.fromHtml(basic_info.getShop_info().getShort_description()));
					Log.e("ParamDetailInfofNet", "ParamDetailInfofNet1111");

					share_title = "我是"+basic_info.getShop_info().getTitle() + "我在示例翻译";
					// The share link contains the stored shop id, read through
					// Config.getHOME_SHOP_ID.
					share_url = "http://www.shop-portal.example/Home/Classes/detail/shop_id/" + Config.getHOME_SHOP_ID(instance) + ".html";
					// Picks the share text. A non-empty short description wins. Otherwise
					// type_text is compared with two fixed labels. If neither matches,
					// share_content keeps its previous value, which is null on the first load.
					if (!ToolUtils.isEmpty(basic_info.getShop_info().getShort_description())) {

						share_content = "Hi,我是" + basic_info.getShop_info().getTitle() + "有"
								+ basic_info.getShop_info().getTranslate_year() + "年10年的翻译经验，简历：我是一个优秀的译者"
								+ basic_info.getShop_info().getShort_description();
					} else if (basic_info.getShop_info().getType_text().equals("个人译者")) {

						share_content = "Hi,我是" + basic_info.getShop_info().getTitle() + "有"
								+ basic_info.getShop_info().getTranslate_year() + "年10年的翻译经验，简历：我是一个优秀的译者";
					} else if (basic_info.getShop_info().getType_text().equals("翻译公司")) {
						share_content = "Hi,我是" + basic_info.getShop_info().getTitle() + "有"
								+ basic_info.getShop_info().getTranslate_year() + "年10年的翻译经验，简历：我们以卓越服务为宗旨";
					}
					mShareUtils.configPlatforms(share_url);
					mShareUtils.setShareContent(share_content, share_title, share_url, null);

					text_mechanism_type.setText(basic_info.getShop_info().getType_text());

					text_work_years.setText(basic_info.getShop_info().getTranslate_year() + "年译龄");

					text_shop_adress.setText(basic_info.getShop_info().getAddress_text());

					// Language grid: more than four entries gives 3 columns and shows the "more"
					// row. For example, 5 entries fill two rows of 3 with the row visible; 4
					// entries fill one row of 4 with it hidden. A null list leaves the grid
					// unchanged.
					if (basic_info.getShop_info().getGood_at_text() != null) {
						MyGrideViewLangAdapter adater;
						if (basic_info.getShop_info().getGood_at_text().size() > 4) {

							gradeview_shop_lang.setNumColumns(3);
							layout_more_lang.setVisibility(View.VISIBLE);

							adater = new MyGrideViewLangAdapter(instance, basic_info.getShop_info().getGood_at_text());
							gradeview_shop_lang.setAdapter(adater);
						} else {
							gradeview_shop_lang.setNumColumns(4);
							layout_more_lang.setVisibility(View.GONE);

							adater = new MyGrideViewLangAdapter(instance, basic_info.getShop_info().getGood_at_text());
							gradeview_shop_lang.setAdapter(adater);

						}
					}
				}

				break;

			case ParamShopProjectList:

				Shop_MyProject_Adapter adapter_pro = new Shop_MyProject_Adapter(instance, mProjects);
				// Registers this activity as the adapter's ListViewHeight listener, so the
				// adapter's callback reaches resultHight.
				adapter_pro.setListener(instance);
				listview_commodity.setAdapter(adapter_pro);

				break;
			case ParamShopAlbumVideo:

				Shop_Album_Video_Adapter adapter = new Shop_Album_Video_Adapter(instance, mAlbumVideo);
				gradeview_alumevideo.setAdapter(adapter);
				break;
			case ParamUnderGo:
				if (mUnders != null) {
					ExPerienceAdapter adapter_experience = new ExPerienceAdapter(instance, mUnders);
					listview_experience.setAdapter(adapter_experience);
				}
				break;
			case ParamComment:

				// Only the label for the active filter gets the new count. For example, type 2
				// with 7 comments sets the mid label to "7条", and the other three labels keep
				// their earlier counts.
				if (ParamCommentType == 0) {
					text_user_comment_all_num.setText(mComments.size() + "条");
				} else if (ParamCommentType == 1) {

					text_user_comment_good_num.setText(mComments.size() + "条");
				} else if (ParamCommentType == 2) {
					text_user_comment_mid_num.setText(mComments.size() + "条");
				} else if (ParamCommentType == 3) {
					text_user_comment_bad_num.setText(mComments.size() + "条");
				}

				Shop_Comment_Adapter adapter_comment = new Shop_Comment_Adapter(instance, mComments);
				listview_commnet.setAdapter(adapter_comment);

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds form parameters for a request code. All four requests that send a shop id also send
	 * home_shop_id, apptype and key. The project and experience requests add home_member_id. The
	 * comment request sends no shop id, only home_member_id, apptype, key and the filter type. An
	 * unknown code returns an empty list.
	 */
	public List<BasicNameValuePair> getJsonParam(int ParamDate) {

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		switch (ParamDate) {

		case ParamDetailInfofNet:
			params.add(new BasicNameValuePair("home_shop_id", Config.getHOME_SHOP_ID(getApplicationContext())));
			params.add(new BasicNameValuePair("apptype", Config.apptype));
			params.add(new BasicNameValuePair("key", Config.getTOKEY(getApplicationContext())));
			break;
		case ParamShopProjectList:

			params.add(new BasicNameValuePair("home_shop_id", Config.getHOME_SHOP_ID(getApplicationContext())));
			params.add(new BasicNameValuePair("home_member_id", Config.getUid(getApplicationContext())));
			params.add(new BasicNameValuePair("apptype", Config.apptype));
			params.add(new BasicNameValuePair("key", Config.getTOKEY(getApplicationContext())));
			break;

		case ParamShopAlbumVideo:
			params.add(new BasicNameValuePair("home_shop_id", Config.getHOME_SHOP_ID(getApplicationContext())));
			params.add(new BasicNameValuePair("apptype", Config.apptype));
			params.add(new BasicNameValuePair("key", Config.getTOKEY(getApplicationContext())));
			break;

		case ParamUnderGo:

			params.add(new BasicNameValuePair("home_shop_id", Config.getHOME_SHOP_ID(getApplicationContext())));
			params.add(new BasicNameValuePair("home_member_id", Config.getUid(getApplicationContext())));
			params.add(new BasicNameValuePair("apptype", Config.apptype));
			params.add(new BasicNameValuePair("key", Config.getTOKEY(getApplicationContext())));
			break;
		case ParamComment:
			params.add(new BasicNameValuePair("home_member_id", Config.getUid(getApplicationContext())));
			params.add(new BasicNameValuePair("apptype", Config.apptype));
			params.add(new BasicNameValuePair("key", Config.getTOKEY(getApplicationContext())));
			// Sends the filter as text, for example "3" for bad comments.
			params.add(new BasicNameValuePair("type", ParamCommentType + ""));
			break;
		default:
			break;

		}

		return params;
	}

	@OnClick(R.id.img_shop_touxiang)
	public void Change_Head(View v) {

	}

	@OnClick(R.id.btn_con_)
	public void TestChat(View v) {

	}

	@OnClick(R.id.layout_more_lang)
	public void LookMoreLang(View v) {
	}

	/**
	 * Opens a bottom sheet showing the calendar adapter in a grid. Each click creates a new
	 * BottomView and grid, but the adapter built in init is reused. With 1-pixel spacing and
	 * padding, the white grid background shows as thin lines between and around the cells.
	 */
	@OnClick(R.id.layout_can_appointment_time)
	public void AppointmentTime(View v) {
		DataTimeView = new BottomView(instance, R.style.BottomViewTheme_Defalut, R.layout.shop_look_appointment_time);
		DataTimeView.setAnimation(R.style.BottomToTopAnim);

		gridView = (GridView) DataTimeView.getView().findViewById(R.id.gridView);
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		gridView.setBackgroundResource(R.color.white);
		gridView.setPadding(1, 1, 1, 1);
		gridView.setAdapter(MyCalendarView);
		DataTimeView.showBottomView(false);
	}

	/**
	 * Switches sections. All panels are hidden and all tab icons and texts reset first, then the
	 * clicked section is shown and highlighted. Reversing that order would let the reset undo the
	 * highlight.
	 */
	@OnClick({ R.id.layout_commodity, R.id.layout_albumvideo, R.id.layout_detaildeinfo, R.id.layout_user_comment })
	public void Change_ShopModel(View v) {

		switch (v.getId()) {
		case R.id.layout_commodity:
			GoneEvery_ShopModel();
			GoneEvery_ShopModel_Img_Text();

			layout_commodity_info.setVisibility(View.VISIBLE);

			img_shop_commodity.setImageDrawable(instance.getResources().getDrawable(R.drawable.shop_img_commodity_light));
			text_shop_commodity.setTextColor(instance.getResources().getColor(R.color.chengse));

			// Opening the commodity tab also starts a new comment request with the current filter.
			getComment();
			break;
		case R.id.layout_albumvideo:

			GoneEvery_ShopModel();

			GoneEvery_ShopModel_Img_Text();

			layout_albumvideo_info.setVisibility(View.VISIBLE);
			// The album grid is shown only when at least one item has loaded. GoneEvery_ShopModel
			// has just hidden it, so an empty or null list keeps it hidden.
			if (mAlbumVideo != null && mAlbumVideo.size() > 0) {
				gradeview_alumevideo.setVisibility(View.VISIBLE);
			} else {
				gradeview_alumevideo.setVisibility(View.GONE);
			}

			img_shop_albumvideo.setImageDrawable(instance.getResources()
					.getDrawable(R.drawable.shop_img_commodity_light));
			text_shop_albumvideo.setTextColor(instance.getResources().getColor(R.color.chengse));

			break;
		case R.id.layout_detaildeinfo:

			GoneEvery_ShopModel();

			GoneEvery_ShopModel_Img_Text();

			layout_detail_info.setVisibility(View.VISIBLE);

			img_shop_detaildeinfo.setImageDrawable(instance.getResources()
					.getDrawable(R.drawable.shop_img_commodity_light));
			text_shop_detaildeinfo.setTextColor(instance.getResources().getColor(R.color.chengse));

			break;
		case R.id.layout_user_comment:

			GoneEvery_ShopModel();

			GoneEvery_ShopModel_Img_Text();

			lauout_user_comment_info.setVisibility(View.VISIBLE);
			img_shop_user_comment.setImageDrawable(instance.getResources().getDrawable(
					R.drawable.shop_img_commodity_light));
			text_shop_user_comment.setTextColor(instance.getResources().getColor(R.color.chengse));

			break;
		default:
			break;
		}

	}

	/**
	 * Hides all four section panels and also the album grid. That is why the album case has to
	 * decide the grid's visibility again afterwards.
	 */
	public void GoneEvery_ShopModel() {
		layout_commodity_info.setVisibility(View.GONE);
		layout_albumvideo_info.setVisibility(View.GONE);
		layout_detail_info.setVisibility(View.GONE);
		lauout_user_comment_info.setVisibility(View.GONE);

		gradeview_alumevideo.setVisibility(View.GONE);
	}

	/**
	 * Sets every tab back to its unlit icon and normal text color, so that exactly one tab is
	 * highlighted after a click.
	 */
	public void GoneEvery_ShopModel_Img_Text() {
		img_shop_commodity.setImageDrawable(instance.getResources().getDrawable(R.drawable.shop_img_commodity_unlight));
		img_shop_albumvideo.setImageDrawable(instance.getResources()
				.getDrawable(R.drawable.shop_img_albumvideo_unlight));
		img_shop_detaildeinfo.setImageDrawable(instance.getResources().getDrawable(
				R.drawable.shop_img_detailed_info_unlight));
		img_shop_user_comment.setImageDrawable(instance.getResources().getDrawable(
				R.drawable.shop_img_user_comont_unlight));
		text_shop_commodity.setTextColor(instance.getResources().getColor(R.color.textcolor));
		text_shop_albumvideo.setTextColor(instance.getResources().getColor(R.color.textcolor));
		text_shop_detaildeinfo.setTextColor(instance.getResources().getColor(R.color.textcolor));
		text_shop_user_comment.setTextColor(instance.getResources().getColor(R.color.textcolor));

	}

	@OnClick({ R.id.btn_user_comment_speed, R.id.btn_user_comment_quality, R.id.btn_user_comment_service })
	public void UserComment_Look_Star(View v) {

		switch (v.getId()) {
		case R.id.btn_user_comment_speed:

			break;
		case R.id.btn_user_comment_quality:

			break;

		case R.id.btn_user_comment_service:

			break;

		default:
			break;
		}

	}

	/**
	 * Selecting a filter sets ParamCommentType before calling getComment, because getJsonParam
	 * reads the field when the request is built. Colors are reset for all four filters before the
	 * chosen label and count are highlighted.
	 */
	@OnClick({ R.id.layout_user_comment_layout_all, R.id.layout_user_comment_layout_goodcomment,
			R.id.layout_user_comment_layout_midcomment, R.id.layout_user_comment_layout_badcomment })
	public void UserComment_CommentType(View v) {

		switch (v.getId()) {
		case R.id.layout_user_comment_layout_all:
			ParamCommentType = 0;
			UserComment_TypeText();
			text_user_comment_all.setTextColor(instance.getResources().getColor(R.color.chengse));
			text_user_comment_all_num.setTextColor(instance.getResources().getColor(R.color.chengse));
			getComment();
			break;
		case R.id.layout_user_comment_layout_goodcomment:

			ParamCommentType = 1;
			UserComment_TypeText();
			text_user_comment_good.setTextColor(instance.getResources().getColor(R.color.chengse));
			text_user_comment_good_num.setTextColor(instance.getResources().getColor(R.color.chengse));

			getComment();
			break;

		case R.id.layout_user_comment_layout_midcomment:

			ParamCommentType = 2;
			UserComment_TypeText();
			text_user_comment_mid.setTextColor(instance.getResources().getColor(R.color.chengse));
			text_user_comment_mid_num.setTextColor(instance.getResources().getColor(R.color.chengse));
			getComment();
			break;

		case R.id.layout_user_comment_layout_badcomment:

			ParamCommentType = 3;
			UserComment_TypeText();
			text_user_comment_bad.setTextColor(instance.getResources().getColor(R.color.chengse));
			text_user_comment_bad_num.setTextColor(instance.getResources().getColor(R.color.chengse));
			getComment();
			break;
		default:
			break;
		}

	}

	/**
	 * Sets the label and count of all four comment filters back to the normal text color.
	 */
	public void UserComment_TypeText() {

		text_user_comment_all.setTextColor(instance.getResources().getColor(R.color.textcolor));
		text_user_comment_all_num.setTextColor(instance.getResources().getColor(R.color.textcolor));

		text_user_comment_good.setTextColor(instance.getResources().getColor(R.color.textcolor));
		text_user_comment_good_num.setTextColor(instance.getResources().getColor(R.color.textcolor));

		text_user_comment_mid.setTextColor(instance.getResources().getColor(R.color.textcolor));
		text_user_comment_mid_num.setTextColor(instance.getResources().getColor(R.color.textcolor));

		text_user_comment_bad.setTextColor(instance.getResources().getColor(R.color.textcolor));
		text_user_comment_bad_num.setTextColor(instance.getResources().getColor(R.color.textcolor));

	}

	/**
	 * Splits today's date into year, month and day. The "yyyy-M-d" pattern does not zero-pad, so
	 * month 3, day 5 formats as yyyy-3-5, and the split on "-" gives 3 and 5 directly.
	 */
	public void getCurrentDate() {
		Date date = new Date();
		SimpleDateFormat MySimpleDateFormat = new SimpleDateFormat("yyyy-M-d");
		currentDate = MySimpleDateFormat.format(date);

		MyNowYear = Integer.parseInt(currentDate.split("-")[0]);
		MyNowMonth = Integer.parseInt(currentDate.split("-")[1]);
		MyNowDay = Integer.parseInt(currentDate.split("-")[2]);
	}

	@Override
	public void onStatus(int statusCode, String body) {

	}

	/**
	 * Called by Shop_MyProject_Adapter through ListViewHeight. It passes listview_commodity to
	 * ToolUtils.setListViewHeightBasedOnChildren so the nested list's height follows its rows.
	 */
	@Override
	public void resultHight() {
		ToolUtils.setListViewHeightBasedOnChildren(listview_commodity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and resume here pair with the matching page end and pause in onPause, so the
		// analytics session opens and closes with the visible activity.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Mirrors onResume. The same page name has to be used on both sides for the page end to
		// match its start.
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

}
