/*
 * Merchant screen for viewing customer comments and replying to them. On every resume, pull-down
 * or comment-type change, getComment fetches page p of comments, filtered by ParamCommentType, on
 * a worker thread. Back on the main thread it replaces or extends mComments, and DataHandler shows
 * the four counts and installs a fresh PingJia_ZhuiPingAdapter over that shared list; a pull-up
 * increments p to append the next page. A row's reply button stores the comment id (and, when
 * editing, the first reply's id) in fields and opens an input dialog, and reply_comment posts the
 * text. On success DataHandler reloads page 1, and the two tab layouts only swap visible panels
 * and recolor their labels.
 */
package com.renbetia.organization.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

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
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.PingJia_GuanLi;
import com.renbetia.organization.been.ShopComment;
import com.renbetia.organization.fragmentdemo.BaseActivity;
import com.renbetia.organization.netdata.JsonLoader;
import com.renbetia.organization.pulltorefresh.PullToRefreshBase;
import com.renbetia.organization.pulltorefresh.PullToRefreshListView;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.util.ToolUtils;
import com.renbetia.organization.util.down.EaseMobApplication;
import com.renbetia.organization.util.down.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 评价管理
 * 
 */
public class PingJia_GuangLiActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Tab button: this and huifu_layout get the activity as click listener in onCreate, and
	 * onClick swaps the two panels below.
	 */
	@ViewInject(value = R.id.zhuiping_layout)
	LinearLayout zhuiping_layout;
	@ViewInject(value = R.id.huifu_layout)
	LinearLayout huifu_layout;

	@ViewInject(value = R.id.pingjia_huifu_layout)
	LinearLayout pingjia_huifu_layout;
	@ViewInject(value = R.id.pingjia_zhuiping_layout)
	LinearLayout pingjia_zhuiping_layout;
	@ViewInject(value = R.id.gei_mai_tv)
	TextView gei_mai_tv;// 给买家
	@ViewInject(value = R.id.laizi_mai_tv)
	TextView laizi_mai_tv;// 来自买家

	@ViewInject(value = R.id.pingjia_zhuiping_list)
	PullToRefreshListView pingjia_zhuiping_list;

	String type_pingjia = "1"; // 回复传参
	private ImageLoader imageviewloader;
	String typeString = "2";
	/**
	 * Used both as the Message.what codes DataHandler switches on and as the selector passed to
	 * getJsonParam, so one value picks a request's parameters and the step handled after it.
	 */
	private final int ParamComment = 105, ParamReply = 108;
	/**
	 * Written on the worker thread in getComment before the UI runnable is posted, then read by
	 * DataHandler on the main thread; optString yields an empty string for a missing key, so an
	 * absent count shows as "()".
	 */
	private String totalCount, goodCount, middleCount, badCount; // 评价个数
	List<PingJia_GuanLi> list2 = new ArrayList<PingJia_GuanLi>();
	@ViewInject(R.id.layout_user_comment_layout_all)
	private LinearLayout layout_user_comment_layout_all; // 全部评论布局
	@ViewInject(R.id.layout_user_comment_layout_goodcomment)
	private LinearLayout layout_user_comment_layout_goodcomment; // 好评
	@ViewInject(R.id.layout_user_comment_layout_midcomment)
	private LinearLayout layout_user_comment_layout_midcomment; // 中评
	@ViewInject(R.id.layout_user_comment_layout_badcomment)
	private LinearLayout layout_user_comment_layout_badcomment; // 差评
	@ViewInject(R.id.text_user_comment_all)
	private TextView text_user_comment_all; // 评论类型
	@ViewInject(R.id.text_user_comment_good)
	private TextView text_user_comment_good;
	@ViewInject(R.id.text_user_comment_mid)
	private TextView text_user_comment_mid;
	@ViewInject(R.id.text_user_comment_bad)
	private TextView text_user_comment_bad;
	@ViewInject(R.id.text_user_comment_all_num)
	private TextView text_user_comment_all_num; // 评论个数
	@ViewInject(R.id.text_user_comment_good_num)
	private TextView text_user_comment_good_num;
	@ViewInject(R.id.text_user_comment_mid_num)
	private TextView text_user_comment_mid_num;
	@ViewInject(R.id.text_user_comment_bad_num)
	private TextView text_user_comment_bad_num;
	@ViewInject(R.id.img_user_comment_all)
	private ImageView img_user_comment_all; // 评论类型图标
	@ViewInject(R.id.img_user_comment_good)
	private ImageView img_user_comment_good;
	@ViewInject(R.id.img_user_comment_mid)
	private ImageView img_user_comment_mid;
	@ViewInject(R.id.img_user_comment_bad)
	private ImageView img_user_comment_bad;

	/**
	 * Only set by the second tab click; after each successful load DataHandler puts its own new
	 * adapter on the list in place of this one.
	 */
	PingJia_ZhuiPingAdapter zhuiPingAdapter;
	/**
	 * Created once in onCreate and never replaced, so every adapter instance reads the same list;
	 * page 1 clears it and later pages append to it.
	 */
	private List<ShopComment> mComments;
	/**
	 * Set only by UserComment_CommentType and kept across reloads, so a pull or a resume refetches
	 * the currently chosen type.
	 */
	private int ParamCommentType = 0;
	/**
	 * 1-based page number sent as "p". Pull-down, type changes, tab clicks, resume and a
	 * successful reply reset it to 1; pull-up increments it. getComment reads it when building
	 * params and again on the main thread to choose between clearing and appending.
	 */
	int p = 1;

	/**
	 * Renders the activity's mComments rows; count and items come straight from that list, so the
	 * adapter holds no copy of its own.
	 */
	public class PingJia_ZhuiPingAdapter extends BaseAdapter {
		/**
		 * Caches the views looked up for one inflated row; the annotations are not processed here,
		 * since getView fills each field with findViewById itself.
		 */
		class ViewHolder {
			@ViewInject(R.id.layout_ordercode)
			LinearLayout layout_ordercode; // 订单编号布局
			@ViewInject(R.id.text_ordercode)
			TextView text_ordercode; // 订单编号

			@ViewInject(R.id.layout_yuanlang)
			LinearLayout layout_yuanlang;
			@ViewInject(R.id.text_yuanlang)
			TextView text_yuanlang;

			@ViewInject(R.id.layout_aimlang)
			LinearLayout layout_aimlang;
			@ViewInject(R.id.text_aimlang)
			TextView text_aimlang;

			@ViewInject(R.id.text_name)
			TextView text_name; // 昵称
			@ViewInject(R.id.text_msg)
			TextView text_msg; // 评论内容
			@ViewInject(R.id.text_servise)
			TextView text_servise; // 服务
			@ViewInject(R.id.text_data)
			TextView text_data; // 评论时间
			@ViewInject(R.id.text_huifu)
			TextView text_huifu;
			@ViewInject(R.id.layout_shangjianhuifu)
			LinearLayout layout_shangjianhuifu; // 商家回复布局
			@ViewInject(R.id.text_repuse)
			TextView text_repuse; // 商家回复
		}

		@Override
		public int getCount() {
			return mComments.size();
		}

		@Override
		public Object getItem(int position) {
			return mComments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Only a newly inflated row gets its views looked up and the reply listener attached;
			// a recycled row reuses both through its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.pingjia_guangli_zhuiping_item_layout, null);
				holder.layout_ordercode = (LinearLayout) convertView
						.findViewById(R.id.layout_ordercode);
				holder.text_ordercode = (TextView) convertView
						.findViewById(R.id.text_ordercode);
				holder.layout_yuanlang = (LinearLayout) convertView
						.findViewById(R.id.layout_yuanlang);
				holder.text_yuanlang = (TextView) convertView
						.findViewById(R.id.text_yuanlang);
				holder.layout_aimlang = (LinearLayout) convertView
						.findViewById(R.id.layout_aimlang);
				holder.text_aimlang = (TextView) convertView
						.findViewById(R.id.text_aimlang);
				holder.text_name = (TextView) convertView
						.findViewById(R.id.text_name);
				holder.text_msg = (TextView) convertView
						.findViewById(R.id.text_msg);
				holder.text_servise = (TextView) convertView
						.findViewById(R.id.text_servise);
				holder.text_data = (TextView) convertView
						.findViewById(R.id.text_data);
				holder.text_huifu = (TextView) convertView
						.findViewById(R.id.text_huifu);
				holder.layout_shangjianhuifu = (LinearLayout) convertView
						.findViewById(R.id.layout_shangjianhuifu);
				holder.layout_shangjianhuifu = (LinearLayout) convertView
						.findViewById(R.id.layout_shangjianhuifu);
				holder.text_repuse = (TextView) convertView
						.findViewById(R.id.text_repuse);

				final ViewHolder finalHolder = holder;

				// The listener is attached once per row view, so it cannot capture a position; it
				// reads the position from the tag set on every bind, so a recycled row acts on the
				// comment it currently shows.
				holder.text_huifu.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						int mposition = Integer.valueOf(finalHolder.text_huifu
								.getTag().toString());
						huifuid = mComments.get(mposition).getId();

						/**
						 * 判断回复传参
						 */
						if (finalHolder.text_huifu.getText().equals("回复")) {
							// Mode 1 makes getJsonParam send only comment_id, which adds a new
							// reply.
							ParamsReplyORChange = 1;

						} else if (finalHolder.text_huifu.getText()
								.equals("修改回复")) {
							ParamsReplyORChange = 2;
							// Mode 2 also sends reply_id; this label is only set when getReplies()
							// is non-empty and its first entry allows replying, so get(0) always
							// has an element here.
							huifupid = mComments.get(mposition).getReplies()
									.get(0).getId();
						}

						final AlertDialog dlg = new AlertDialog.Builder(
								PingJia_GuangLiActivity.this).create();
						Window window = dlg.getWindow();
						WindowManager.LayoutParams lp = window.getAttributes();
						// A dim amount of 0 leaves the screen behind the dialog undimmed.
						lp.dimAmount = 0f;
						window.setGravity(Gravity.CENTER);
						window.setAttributes(lp);
						dlg.show();
						dlg.setCanceledOnTouchOutside(true);
						// An AlertDialog window keeps these flags by default, which stops an
						// EditText in custom content from getting the soft keyboard; clearing them
						// and then asking for the keyboard lets the reply field take input.
						dlg.getWindow().clearFlags(
								WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
										| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
						dlg.getWindow().setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
						// The content is set after show() and replaces the dialog's default
						// layout, so the lookups below search this layout.
						window.setContentView(R.layout.pingjia_huifu_dialog);

						final EditText huifu_message_edi = (EditText) window
								.findViewById(R.id.huifu_msg_edi);
						Button huifu_queding_btn = (Button) window
								.findViewById(R.id.huifu_queding_btn);
						Button huifu_quxaio_btn = (Button) window
								.findViewById(R.id.huifu_quxaio_btn);

						RadioButton haoping_btn = (RadioButton) window
								.findViewById(R.id.r1_hp);
						RadioButton zhongping_btn = (RadioButton) window
								.findViewById(R.id.r2_zp);
						RadioButton chaping_btn = (RadioButton) window
								.findViewById(R.id.r3_cp);
						huifu_queding_btn
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										// Copied into a field first because getJsonParam reads
										// huifuzhiString while reply_comment builds its
										// parameters; empty text is still sent.
										huifuzhiString = huifu_message_edi
												.getText().toString();
										reply_comment();
										dlg.dismiss();
									}
								});
						huifu_quxaio_btn
								.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										dlg.dismiss();
									}
								});

					}
				});

				// The holder is stored on the row view so later binds skip the lookups.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Refreshed on every bind so the click listener resolves this row's current position.
			holder.text_huifu.setTag(position);

			holder.text_ordercode.setText(mComments.get(position)
					.getOrder_id());
			holder.text_yuanlang.setText(mComments.get(position)
					.getLanguage_text());
			holder.text_aimlang.setText(mComments.get(position)
					.getTo_language_text());
			holder.text_aimlang.setText(mComments.get(position)
					.getTo_language_text());

			holder.text_name.setText(mComments.get(position).getNickname());
			holder.text_msg.setText(mComments.get(position).getContent());
			holder.text_servise.setText(mComments.get(position).getServe_text());
			holder.text_data.setText(mComments.get(position).getAdd_time());

			// Three reply states: with none yet, a "回复" button shows and the merchant reply is
			// hidden; an editable first reply is shown with a "修改回复" button; a non-editable one is
			// shown and the button is hidden. Only the first reply is ever displayed.
			if (mComments.get(position).getReplies() == null
					|| mComments.get(position).getReplies().size() <= 0) {
				holder.text_huifu.setText("回复");
				holder.text_huifu.setVisibility(View.VISIBLE);
				holder.layout_shangjianhuifu.setVisibility(View.GONE);
			} else {
				if (mComments.get(position).getReplies().get(0).isCan_reply()) {
					holder.text_huifu.setText("修改回复");
					holder.text_huifu.setVisibility(View.VISIBLE);
					holder.layout_shangjianhuifu.setVisibility(View.VISIBLE);
					holder.text_repuse.setText(mComments.get(position)
							.getReplies().get(0).getContent());
				} else {
					holder.text_huifu.setVisibility(View.GONE);
					holder.layout_shangjianhuifu.setVisibility(View.VISIBLE);
					holder.text_repuse.setText(mComments.get(position)
							.getReplies().get(0).getContent());
				}
			}

			return convertView;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isTemplate = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingjia_guangli_layout);
		// instance has to be set before ViewUtils.inject, which fills the @ViewInject fields and
		// binds the @OnClick handler of this activity.
		instance = this;
		ViewUtils.inject(instance);
		tex_con.setText("评价管理");
		imageviewloader = EaseMobApplication.getInstance().getImageLoader();

		// Created before any request; the first load comes from onResume, which runs after
		// onCreate.
		mComments = new ArrayList<ShopComment>();

		huifu_layout.setOnClickListener(this);
		zhuiping_layout.setOnClickListener(this);

		// Only installs the pull listeners and starts no fetch.
		refresh();

		/**
		 * 暂无数据
		 */
		ViewUtil.addEmptyView(PingJia_GuangLiActivity.this,
				pingjia_zhuiping_list, "暂无数据");
	}

	/**
	 * Mode.BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
	 */
	private void refresh() {
		PullToRefreshBase.OnRefreshListener2<ListView> lin = new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Reset before the call so the request sends p=1 and the result clears the list.
				p = 1;
				getComment();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The next page is loaded and appended, because p is no longer 1.
				p = p + 1;
				getComment();
			}
		};
		pingjia_zhuiping_list.setMode(PullToRefreshBase.Mode.BOTH);
		pingjia_zhuiping_list.setOnRefreshListener(lin);
	}

	@Override
	public void onClick(View v) {
		// Tab clicks switch panels and colors and reset p, but neither one starts a request; the
		// second tab also attaches a new adapter over the current mComments.
		switch (v.getId()) {
		case R.id.huifu_layout:
			typeString = "1";
			p = 1;
			pingjia_zhuiping_layout.setVisibility(View.GONE);
			pingjia_huifu_layout.setVisibility(View.VISIBLE);
			gei_mai_tv.setBackgroundResource(R.color.chengse);
			gei_mai_tv.setTextColor(Color.WHITE);
			laizi_mai_tv.setBackgroundResource(R.color.huise);
			laizi_mai_tv.setTextColor(Color.BLACK);
			break;
		case R.id.zhuiping_layout:
			typeString = "2";
			p = 1;
			pingjia_huifu_layout.setVisibility(View.GONE);
			pingjia_zhuiping_layout.setVisibility(View.VISIBLE);
			laizi_mai_tv.setBackgroundResource(R.color.chengse);
			laizi_mai_tv.setTextColor(Color.WHITE);
			gei_mai_tv.setBackgroundResource(R.color.huise);
			gei_mai_tv.setTextColor(Color.BLACK);
			zhuiPingAdapter = new PingJia_ZhuiPingAdapter();
			pingjia_zhuiping_list.setAdapter(zhuiPingAdapter);
			break;
		default:
			break;
		}
	}

	/**
	 * 来自买家的回复提交
	 */
	String huifuzhiString;
	/**
	 * huifuid holds the tapped comment's id and huifupid its first reply's id in mode 2; the row's
	 * reply button sets both before the dialog opens, and getJsonParam reads them.
	 */
	String huifuid, huifupid, huifuoid, huifuzhuipingid;

	private void laizi_maijia_huifupost() {
		String url = Config.webServer_zhaoqun
				+ "Appmerchant/index/app_merchant_to_comment";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("home_member_id", Config.getUid(getApplicationContext()));
		params.put("key", Config.getTOKEY(getApplicationContext()));
		params.put("home_shop_id",
				Config.getHOME_SHOP_ID(getApplicationContext()));
		params.put("shop_status",
				Config.getShop_STATUS(getApplicationContext()));
		params.put("content", huifuzhiString);
		params.put("type", type_pingjia);
		params.put("order_id", huifuoid);
		params.put("product_id", huifupid);

		if (typeString.equals("1")) {
			params.put("id", huifuid);
		} else if (typeString.equals("2")) {
			params.put("id", huifuzhuipingid);
		}

		Log.i("Tag", url + "```");
		client.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.i("Tag", response + "---");
				String message = response.optString("info");
				Toast.makeText(getApplicationContext(), message + "", 2).show();
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Log.i("Tag", "...fffffffff...");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

			}

			@Override
			public void onStart() {
				super.onStart();
			}
		});
	}

	/**
	 * 网络请求
	 */
	public void getComment() {
		// Parameters are built here on the caller's thread, so ParamCommentType and p are captured
		// at call time; the request runs on a new thread because JsonLoader returns the body
		// synchronously.
		final String url = Config.webServer_zhaoqun
				+ "Appusercommon/Index/app_get_comment";
		List<BasicNameValuePair> params = getJsonParam(ParamComment);
		Log.e("getComment", "type" + ParamCommentType);
		new Thread() {
			public void run() {
				try {
					String result = JsonLoader.getLoader(url, params, null)
							.getBodyString();
					if (!ToolUtils.isEmpty(result)) {
						JSONObject json = new JSONObject(result);
						String status = json.optString("status");
						String info = json.optString("info");
						String count = json.optString("count");
						// Status "1" carries the counts as a nested JSON string in "count" and the
						// page as a JSON array string in "info"; "-1" shows the exit dialog, "0"
						// toasts info, and any other status does nothing.
						if (status.equals("1")) {
							JSONObject object = new JSONObject(count);
							totalCount = object.optString("totalCount");// 全部评论
							goodCount = object.optString("goodCount");// 好评
							middleCount = object.optString("middleCount");// 中评
							badCount = object.optString("badCount");// 差评

							// The TypeToken keeps the List<ShopComment> element type so Gson
							// builds ShopComment objects rather than maps.
							Type data_type = new TypeToken<List<ShopComment>>() {
							}.getType();
							final List<ShopComment> pageComments = new Gson().fromJson(
									info, data_type);

							// Page 1 replaces the list, and later pages append to it. For example,
							// 10 items on p=1 gives 10 rows, and 10 more on p=2 gives 20. The list
							// changes on the main thread, in the same step as the new adapter, since
							// the list view reads it there.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (p == 1) {
										mComments.clear();
										mComments.addAll(pageComments);
									} else {
										mComments.addAll(pageComments);
									}
									// Called directly rather than sent, since this already runs on
									// the main thread; the counts and the new adapter are applied
									// right after the list changes.
									DataHandler.handleMessage(DataHandler
											.obtainMessage(ParamComment));
								}
							});
						} else if (status.equals("-1")) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ShowDialog.showExitDialog(instance);
								}
							});
						} else if (status.equals("0")) {
							// Toast 需在主线程显示
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(getApplicationContext(),
											info, Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// 加载失败也要结束刷新并提示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pingjia_zhuiping_list.onRefreshComplete();
							Toast.makeText(getApplicationContext(), "加载失败",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			};
		}.start();
	}

	/**
	 * Created as a field, so it binds to the looper of the thread that constructs the activity,
	 * the main thread. ParamComment arrives by a direct call from getComment's UI runnable, and
	 * ParamReply by sendEmptyMessage from the reply worker thread.
	 */
	private final Handler DataHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ParamComment:
				text_user_comment_all_num.setText("(" + totalCount + ")");
				text_user_comment_good_num.setText("(" + goodCount + ")");
				text_user_comment_mid_num.setText("(" + middleCount + ")");
				text_user_comment_bad_num.setText("(" + badCount + ")");
				// A new adapter per load makes the list redraw from the updated mComments.
				PingJia_ZhuiPingAdapter adapter_comment = new PingJia_ZhuiPingAdapter();
				pingjia_zhuiping_list.setAdapter(adapter_comment);
				// Ends the refresh indicator whichever pull direction started it.
				pingjia_zhuiping_list.onRefreshComplete();
				break;
			case ParamReply:
				// After a successful reply, reloading the first page shows the new reply text and
				// the updated button label on its row.
				p = 1;
				getComment();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 回复或修改回复标识
	 */
	private int ParamsReplyORChange;

	/**
	 * 商家回复 网络请求
	 */
	public void reply_comment() {
		// The parameters come from fields the reply button and dialog filled in (comment id, reply
		// id in edit mode, text) and are captured here before the worker thread starts.
		final String url = Config.webServer_zhaoqun
				+ "/Appusercommon/Index/reply";
		List<BasicNameValuePair> params = getJsonParam(ParamReply);
		Log.e("reply_comment", "reply_comment" + huifuid);
		new Thread() {
			public void run() {
				try {
					String result = JsonLoader.postLoader(url, params, null)
							.getBodyString();
					if (!ToolUtils.isEmpty(result)) {
						JSONObject json = new JSONObject(result);
						String status = json.optString("status");
						String info = json.optString("info");
						Log.e("reply_comment", "info" + info);
						if (status.equals("1")) {
							// Sent from the worker thread, so DataHandler runs the reload on the
							// main thread.
							DataHandler.sendEmptyMessage(ParamReply);
						} else if (status.equals("-1")) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ShowDialog.showExitDialog(instance);
								}
							});
						} else if (status.equals("0")) {
							// Toast 需在主线程显示
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(getApplicationContext(),
											info, Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				} catch (Exception e) {
					// A failure is only logged, with no toast and no reload, so the list keeps its
					// old reply state.
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * 请求参数
	 */
	public List<BasicNameValuePair> getJsonParam(int ParamDate) {
		// Both request kinds share member id, app type and key, read from Config on each call; any
		// other code yields an empty list.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		switch (ParamDate) {
		case ParamComment:
			params.add(new BasicNameValuePair("home_member_id", Config
					.getUid(getApplicationContext())));
			params.add(new BasicNameValuePair("apptype", Config.apptype));
			params.add(new BasicNameValuePair("key", Config
					.getTOKEY(getApplicationContext())));
			// 0全部 1好评 2中评 3差评
			params.add(new BasicNameValuePair("type", ParamCommentType + ""));
			params.add(new BasicNameValuePair("p", p + ""));
			break;
		case ParamReply:
			params.add(new BasicNameValuePair("home_member_id", Config
					.getUid(getApplicationContext())));
			params.add(new BasicNameValuePair("apptype", Config.apptype));
			params.add(new BasicNameValuePair("key", Config
					.getTOKEY(getApplicationContext())));
			params.add(new BasicNameValuePair("reply", huifuzhiString));
			params.add(new BasicNameValuePair("comment_level", "0"));
			// The row click sets the mode before the dialog opens; mode 2 adds reply_id so the
			// server edits the existing reply instead of adding one.
			if (ParamsReplyORChange == 1) {
				params.add(new BasicNameValuePair("comment_id", huifuid));
			} else if (ParamsReplyORChange == 2) {
				params.add(new BasicNameValuePair("comment_id", huifuid));
				params.add(new BasicNameValuePair("reply_id", huifupid));
			}
			break;
		default:
			break;
		}

		return params;
	}

	/**
	 * 评价分类
	 * 
	 * @param view
	 */
	@OnClick(value = { R.id.layout_user_comment_layout_all,
			R.id.layout_user_comment_layout_goodcomment,
			R.id.layout_user_comment_layout_midcomment,
			R.id.layout_user_comment_layout_badcomment })
	public void UserComment_CommentType(View view) {
		// A new type replaces the list from its first page.
		p = 1;
		// Each case resets all four labels and icons first and then highlights the chosen one; in
		// the other order the reset would undo the highlight.
		switch (view.getId()) {
		case R.id.layout_user_comment_layout_all: // 全部评论
			ParamCommentType = 0;
			UserComment_TypeText();
			clearImg();
			img_user_comment_all.setImageResource(R.drawable.comment_chosed);
			text_user_comment_all.setTextColor(instance.getResources().getColor(
					R.color.chengse));
			text_user_comment_all_num.setTextColor(instance.getResources()
					.getColor(R.color.chengse));
			getComment();
			break;
		case R.id.layout_user_comment_layout_goodcomment: // 好评
			ParamCommentType = 1;
			UserComment_TypeText();
			clearImg();
			img_user_comment_good.setImageResource(R.drawable.comment_chosed);
			text_user_comment_good.setTextColor(instance.getResources()
					.getColor(R.color.chengse));
			text_user_comment_good_num.setTextColor(instance.getResources()
					.getColor(R.color.chengse));
			getComment();
			break;
		case R.id.layout_user_comment_layout_midcomment: // 中评
			ParamCommentType = 2;
			UserComment_TypeText();
			clearImg();
			img_user_comment_mid.setImageResource(R.drawable.comment_chosed);
			text_user_comment_mid.setTextColor(instance.getResources().getColor(
					R.color.chengse));
			text_user_comment_mid_num.setTextColor(instance.getResources()
					.getColor(R.color.chengse));
			getComment();
			break;
		case R.id.layout_user_comment_layout_badcomment: // 差评
			ParamCommentType = 3;
			UserComment_TypeText();
			clearImg();
			img_user_comment_bad.setImageResource(R.drawable.comment_chosed);
			text_user_comment_bad.setTextColor(instance.getResources().getColor(
					R.color.chengse));
			text_user_comment_bad_num.setTextColor(instance.getResources()
					.getColor(R.color.chengse));
			getComment();
			break;
		default:
			break;
		}
	}

	/**
	 * 重置评价类型图标
	 */
	public void clearImg() {
		// Puts every type icon back to the unselected image before the caller marks one.
		img_user_comment_all.setImageResource(R.drawable.comment_chose);
		img_user_comment_mid.setImageResource(R.drawable.comment_chose);
		img_user_comment_bad.setImageResource(R.drawable.comment_chose);
		img_user_comment_good.setImageResource(R.drawable.comment_chose);
	}

	/**
	 * Resets all eight type and count labels to the normal text color; UserComment_CommentType
	 * then recolors the chosen pair.
	 */
	public void UserComment_TypeText() {
		text_user_comment_all.setTextColor(instance.getResources().getColor(
				R.color.textcolor));
		text_user_comment_all_num.setTextColor(instance.getResources()
				.getColor(R.color.textcolor));

		text_user_comment_good.setTextColor(instance.getResources().getColor(
				R.color.textcolor));
		text_user_comment_good_num.setTextColor(instance.getResources()
				.getColor(R.color.textcolor));

		text_user_comment_mid.setTextColor(instance.getResources().getColor(
				R.color.textcolor));
		text_user_comment_mid_num.setTextColor(instance.getResources()
				.getColor(R.color.textcolor));

		text_user_comment_bad.setTextColor(instance.getResources().getColor(
				R.color.textcolor));
		text_user_comment_bad_num.setTextColor(instance.getResources()
				.getColor(R.color.textcolor));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name passed to onPageStart must match the one passed to onPageEnd in onPause
		// for the page's time to be paired.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
		// The list reloads from page 1 every time the screen returns to the foreground, using the
		// current type.
		p = 1;
		getComment();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}

}
