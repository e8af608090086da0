/*
 * Shows the shop's goods in two tabs, one pull-to-refresh list per tab, with a single shared
 * backing list and adapter. The field type selects the tab: "1" uses the Sale/index endpoint and
 * the first list, and "2" uses Sale/has_failed and the second. Resuming the screen, tab clicks,
 * pulls and successful row actions all go through sahngpingliebiao(page), which GETs one page for
 * the current type. A page-1 response replaces list and attaches the adapter, and later pages
 * append. Each row opens a confirm dialog that posts a delete or shelf-change request for that
 * row's id, and a success status reloads page 1 of the same tab.
 */
package com.renbetia.organization.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.Shangping_liebiao;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.pulltorefresh.PullToRefreshBase;
import com.renbetia.organization.pulltorefresh.PullToRefreshBase.Mode;
import com.renbetia.organization.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.renbetia.organization.pulltorefresh.PullToRefreshListView;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.util.down.ViewUtil;
import com.renbetia.organization.view.JsonHttp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

//商品管理界面
public class ShangPing_GunaliActivity extends Activity implements OnClickListener {
	/**
	 * back_title_edit works as the back button and you_title opens the add-goods screen, both
	 * through onClick below.
	 */
	TextView back_title_edit, you_title;
	/**
	 * Tab indicators: exactly one is VISIBLE, and onClick switches them together with type.
	 */
	TextView sahnping_liebiao_view, guoqi_shangping_view;
	// 商品列表
	LinearLayout shanping_liebiao_liner, guoqi_sahnping_liner;
	/**
	 * List shown while type is "1".
	 */
	PullToRefreshListView shangping_liebiao_list;
	/**
	 * List shown while type is "2"; it shares the same refresh listener and adapter as the first
	 * list.
	 */
	PullToRefreshListView guoqi_shangping_list;
	/**
	 * Switched between VISIBLE and GONE in step with the tab indicators, so only the current tab's
	 * area is shown.
	 */
	LinearLayout layout1, layout2;
	/**
	 * A single adapter and a single backing list serve both tabs. Switching tabs reloads page 1
	 * into list and reattaches the adapter to the visible list.
	 */
	ShangPing_LieBieoAdapter shangPing_LieBieoAdapter;
	/**
	 * sp_id and gq_id hold the id of the last row acted on in tab "1" and tab "2". shop_status is
	 * re-read on every resume and decides whether the add button opens the add screen.
	 */
	String sp_id, gq_id, shop_status;
	/**
	 * Only "1" or "2" is ever assigned in this class; it picks the endpoint, which list gets the
	 * adapter, and the row buttons drawn by the adapter.
	 */
	String type = "1";
	List<Shangping_liebiao> list = new ArrayList<Shangping_liebiao>();
	/**
	 * Page number of the most recent list request; pulls, tab switches, resume and successful row
	 * actions all update it.
	 */
	int p = 1;

	/**
	 * onCreate must call refresh() before onResume runs, because every load response calls
	 * notifyDataSetChanged on the adapter that refresh() creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shanpingg_guanli_layout);
		back_title_edit = (TextView) findViewById(R.id.back_title_edit);
		you_title = (TextView) findViewById(R.id.you_title);
		back_title_edit.setText("商品管理");
		you_title.setText("添加商品");

		back_title_edit.setOnClickListener(this);
		you_title.setOnClickListener(this);
		shanping_liebiao_liner = (LinearLayout) findViewById(R.id.shanping_liebiao_liner);
		shanping_liebiao_liner.setOnClickListener(this);
		guoqi_sahnping_liner = (LinearLayout) findViewById(R.id.guoqi_sahnping_liner);
		guoqi_sahnping_liner.setOnClickListener(this);

		sahnping_liebiao_view = (TextView) findViewById(R.id.sahnping_liebiao_view);
		guoqi_shangping_view = (TextView) findViewById(R.id.guoqi_shangping_view);

		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout2 = (LinearLayout) findViewById(R.id.layout2);

		shangping_liebiao_list = (PullToRefreshListView) findViewById(R.id.shangping_liebiao_list);
		guoqi_shangping_list = (PullToRefreshListView) findViewById(R.id.guoqi_shangping_list);

		refresh();
		ViewUtil.addEmptyView(this, shangping_liebiao_list);
		// Both lists get an empty view, so an empty list shows a placeholder instead of a blank
		// area.
		ViewUtil.addEmptyView(this, guoqi_shangping_list);

	}

	/**
	 * Builds one OnRefreshListener2 and registers it on both lists, so a pull on either list
	 * drives the same p and type.
	 */
	private void refresh() {
		// 下拉刷新 / 上拉加载
		OnRefreshListener2<ListView> lin = new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at page 1 so the response replaces list instead of appending
				// to it.
				p = 1;
				sahngpingliebiao(p);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the next page: after page 1 has loaded, p becomes 2 and the
				// response is appended.
				p++;
				sahngpingliebiao(p);

			}

		};

		// The adapter is created here but attached to a list only when a page-1 response arrives
		// in sahngpingliebiao.
		shangPing_LieBieoAdapter = new ShangPing_LieBieoAdapter();
		// Mode.BOTH turns on both pull-down (refresh) and pull-up (load more).
		shangping_liebiao_list.setMode(Mode.BOTH);
		guoqi_shangping_list.setMode(Mode.BOTH);

		shangping_liebiao_list.setOnRefreshListener(lin);
		guoqi_shangping_list.setOnRefreshListener(lin);

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back_title_edit:
			finish();
			break;
		case R.id.you_title:
			// shop_status comes from Config in onResume. "0", "2" and "3" show a refusal toast,
			// "1" opens the add screen, and any other value does nothing.
			if (shop_status.equals("0") || shop_status.equals("2") || shop_status.equals("3")) {
				Toast.makeText(getApplicationContext(), "您的店铺未开通，不能添加商品", 300).show();
			} else if (shop_status.equals("1")) {
				intent = new Intent(getApplicationContext(), TianJia_ShangPingActivity.class);
				// The extra "t" tells TianJia_ShangPingActivity to open in add mode. The row edit
				// button passes "x" together with an Id.
				intent.putExtra("tianjia", "t");
				startActivity(intent);
			}
			break;
		case R.id.shanping_liebiao_liner:
			// Switching tabs resets p to 1, so the request below replaces list with the new tab's
			// first page instead of appending to the other tab's rows.
			type = "1";
			p = 1;
			sahnping_liebiao_view.setVisibility(View.VISIBLE);
			guoqi_shangping_view.setVisibility(View.GONE);
			layout1.setVisibility(View.VISIBLE);
			layout2.setVisibility(View.GONE);
			sahngpingliebiao(p);
			Log.i("Tag", type);
			break;
		case R.id.guoqi_sahnping_liner:
			type = "2";
			p = 1;
			sahnping_liebiao_view.setVisibility(View.GONE);
			guoqi_shangping_view.setVisibility(View.VISIBLE);
			layout1.setVisibility(View.GONE);
			layout2.setVisibility(View.VISIBLE);
			sahngpingliebiao(p);
			Log.i("Tag", type);

			break;

		default:
			break;
		}

	}

	// 商品列表
	private void sahngpingliebiao(int p) {
		// url stays null only if type is neither "1" nor "2", which no code in this class assigns.
		String url = null;
		if (type.equals("1")) {
			url = Config.webServer_zhaoqun + "Appmerchant/Sale/index";
		} else if (type.equals("2")) {
			url = Config.webServer_zhaoqun + "Appmerchant/Sale/has_failed";
		}
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		// Shop id, member id, key and shop status are read from Config on every call. The delete
		// and shelf requests send the same five parameters.
		params.put("home_shop_id", Config.getHOME_SHOP_ID(getApplicationContext()));
		params.put("home_member_id", Config.getUid(getApplicationContext()));
		params.put("key", Config.getTOKEY(getApplicationContext()));
		params.put("shop_status", Config.getShop_STATUS(getApplicationContext()));

		// This p is the method parameter, which shadows the field of the same name.
		params.put("p", p);
		Log.i("Tag", url + "```");

		// onStart shows the loading dialog and onFinish closes it, so one dialog covers each
		// request whether it succeeds or fails.
		client.get(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				MyDialog.dg(ShangPing_GunaliActivity.this, "数据正在加载中");
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				JsonHttp jsons = new JsonHttp();
				Log.i("Tag", response + "");
				String status = response.optString("status");
				// status "1" carries rows, "0" means no data, and "-1" opens ShowDialog's exit
				// dialog. Any other value only refreshes the adapter.
				if (status.equals("1")) {
					List<Shangping_liebiao> dingdan_liebiao_add = jsons.shangping_liebiao(response);
					// The p tested here is the page number this request was sent with (the method
					// parameter), not the field, so a later pull that changes the field does not
					// affect how this response is merged. Page 1 replaces list and attaches the
					// shared adapter to the list of the current type; later pages append.
					if (p == 1 || shangPing_LieBieoAdapter == null) {
						list.clear();
						list.addAll(dingdan_liebiao_add);
						if (type.equals("1")) {
							shangping_liebiao_list.setAdapter(shangPing_LieBieoAdapter);
						} else if (type.equals("2")) {
							guoqi_shangping_list.setAdapter(shangPing_LieBieoAdapter);
						}

					} else if (p > 1) {
						// An empty later page leaves list unchanged and shows an end-of-list
						// toast. The field p keeps the incremented value.
						if (dingdan_liebiao_add == null || dingdan_liebiao_add.size() == 0) {
							Toast.makeText(getApplicationContext(), "已到最底部", 300).show();
						} else {
							list.addAll(dingdan_liebiao_add);
						}
					}

				} else if (status.equals("0")) {
					// On page 1, "0" empties list so the old tab's rows do not remain. On later
					// pages, the rows already loaded stay.
					if (p == 1) {
						list.clear();
					}
					Toast.makeText(getApplicationContext(), "没有更多数据", 2).show();
				} else if (status.equals("-1")) {
					ShowDialog showDialog = new ShowDialog();
					showDialog.showExitDialog(ShangPing_GunaliActivity.this);
				}

				// This runs for every status, including "-1" and unrecognised values, so the view
				// always reflects list after a response.
				shangPing_LieBieoAdapter.notifyDataSetChanged();
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFinish() {
				MyDialog.dgn();
				// No record is kept of which list was pulled, so both are told the refresh is
				// complete. Calling this on a list that was not refreshing is harmless to the
				// display here.
				shangping_liebiao_list.onRefreshComplete();
				guoqi_shangping_list.onRefreshComplete();
				super.onFinish();
			}
		});

	}

	// 删除商品
	private void sahngpingliebiao_del(final int position) {
		// The id is read from list at click time using the captured row position. If list has
		// changed since the row was drawn, the position may refer to another row.
		if (type.equals("1")) {
			// The id goes into sp_id or gq_id depending on the tab, and the matching field is sent
			// as ids below.
			sp_id = list.get(position).getSpids();
		} else if (type.equals("2")) {
			gq_id = list.get(position).getSpids();
		}
		String url = Config.webServer_zhaoqun + "Appmerchant/Sale/del";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("home_shop_id", Config.getHOME_SHOP_ID(getApplicationContext()));
		params.put("home_member_id", Config.getUid(getApplicationContext()));
		params.put("key", Config.getTOKEY(getApplicationContext()));
		params.put("shop_status", Config.getShop_STATUS(getApplicationContext()));
		if (type.equals("1")) {
			params.put("ids", sp_id);
			Log.i("Tag", sp_id + ("aaa"));
		} else if (type.equals("2")) {
			params.put("ids", gq_id);
			Log.i("Tag", gq_id + ("bbb"));
		}
		Log.i("Tag", url + "```");

		// Uses POST, while the list load uses GET.
		client.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				MyDialog.dg(ShangPing_GunaliActivity.this, "数据正在加载中");
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Log.i("Tag", response + "");
				String status = response.optString("status");
				String info = response.optString("info");
				Toast.makeText(getApplicationContext(), info + "", 2).show();
				if (status.equals("1")) {
					// Resetting the field p to 1 means a later pull-up continues from page 2 of
					// the reloaded data.
					p = 1;
					sahngpingliebiao(p);
				}
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFinish() {
				MyDialog.dgn();
				super.onFinish();
			}
		});

	}

	// 商品下架 / 上架
	private void sahngpingliebiao_xaijia(final int position) {
		String url = null;
		if (type.equals("1")) {
			url = Config.webServer_zhaoqun + "Appmerchant/Sale/less_shelf";
			sp_id = list.get(position).getSpids();
		} else if (type.equals("2")) {
			url = Config.webServer_zhaoqun + "Appmerchant/Sale/added_shelf";
			gq_id = list.get(position).getSpids();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("home_shop_id", Config.getHOME_SHOP_ID(getApplicationContext()));
		params.put("home_member_id", Config.getUid(getApplicationContext()));
		params.put("key", Config.getTOKEY(getApplicationContext()));
		params.put("shop_status", Config.getShop_STATUS(getApplicationContext()));
		if (type.equals("1")) {
			params.put("ids", sp_id);
		} else if (type.equals("2")) {
			params.put("ids", gq_id);
		}
		Log.i("Tag", url + "```");

		client.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				MyDialog.dg(ShangPing_GunaliActivity.this, "数据正在加载中");
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Log.i("Tag", response + "");
				String status = response.optString("status");
				// Both branches below do the same thing, reloading page 1 of whichever tab is
				// current.
				if (status.equals("1")) {

					if (type.equals("1")) {
						if (list != null) {
							p = 1;
							sahngpingliebiao(p);
						}
					} else if (type.equals("2")) {
						if (list != null) {
							p = 1;
							sahngpingliebiao(p);
						}
					}
				}
				// The info toast is shown after the reload has been started, for both success and
				// failure statuses.
				String info = response.optString("info");
				Toast.makeText(getApplicationContext(), info + "", 2).show();
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFinish() {
				MyDialog.dgn();
				super.onFinish();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking starts here, and onPause reports the pause.
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this);
		// Page 1 of the current tab is reloaded each time the screen returns, for example after
		// the add or edit screen closes (a later page would be appended twice).
		sahngpingliebiao(p = 1);
		// Re-read after the reload has been started. It is not used by that request, which reads
		// shop status from Config itself.
		shop_status = Config.getShop_STATUS(getApplicationContext(), shop_status);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onPause(this);
	}

	/**
	 * Draws rows from the outer list and reads the outer type at draw time, so the same adapter
	 * shows different buttons depending on which tab is current.
	 */
	public class ShangPing_LieBieoAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// The row count follows list directly, so each change to list must be followed by
			// notifyDataSetChanged, which sahngpingliebiao's onSuccess does.
			return list.size();
		}

		@Override
		public Object getItem(int position) {

			// getItem returns the position itself, not the row object; rows are read from list
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {

			// Ids are row positions, so they change when list is reloaded.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Every call inflates a new row and holder and ignores convertView. Each row's
			// listeners therefore capture the position they were drawn for.
			ViewHolder holder = new ViewHolder();
			convertView = getLayoutInflater().inflate(R.layout.shangping_guanli_item_layout, null);
			holder.yuyan_yv = (TextView) convertView.findViewById(R.id.yuyan_yv);
			holder.mubiao_yuyan = (TextView) convertView.findViewById(R.id.mubiao_yuyan);
			holder.kouytv = (TextView) convertView.findViewById(R.id.kouytv);
			holder.zt3 = (TextView) convertView.findViewById(R.id.zt3);
			holder.kejie_leixing = (TextView) convertView.findViewById(R.id.kejie_leixing);
			holder.nandu_dengji = (TextView) convertView.findViewById(R.id.nandu_dengji);
			holder.kejie_lingyu = (TextView) convertView.findViewById(R.id.kejie_lingyu);
			holder.shangping_miaoxu = (TextView) convertView.findViewById(R.id.shangping_miaoxu);
			holder.shangping_zahnkai = (TextView) convertView.findViewById(R.id.shangping_zahnkai);
			holder.xaioshi = (TextView) convertView.findViewById(R.id.xaioshi);
			holder.xaijia_tv = (TextView) convertView.findViewById(R.id.xaijia_tv);
			holder.sahnchu_tv = (TextView) convertView.findViewById(R.id.sahnchu_tv);
			holder.xiugai_tv = (TextView) convertView.findViewById(R.id.xiugai_tv);

			// The icon font is loaded from assets for each row and applied only to zt3.
			Typeface iconfont = Typeface.createFromAsset(getApplicationContext().getAssets(), "iconfont/iconfont.ttf");
			holder.zt3.setTypeface(iconfont);

			holder.yuyan_yv.setText(list.get(position).getYuyan_yv());
			holder.mubiao_yuyan.setText(list.get(position).getMubiao_yuyan());
			holder.kouytv.setText(list.get(position).getKouyi());
			holder.kejie_leixing.setText(list.get(position).getKejie_leixing());
			holder.nandu_dengji.setText(list.get(position).getNandu_dengji());
			holder.kejie_lingyu.setText(list.get(position).getKejie_lingyu());
			holder.shangping_miaoxu.setText(list.get(position).getShangping_miaoxu());
			// The value is shown with a per-hour suffix, for example 50 becomes "50/小时".
			holder.xaioshi.setText(list.get(position).getXaioshi() + "/小时");

			// Tab "1" rows get a take-off-shelf button and a visible edit button. Tab "2" rows
			// hide the edit button and relabel the same button as put-on-shelf.
			if (type.equals("1")) {
				holder.xaijia_tv.setText("下架");
				holder.xaijia_tv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// A confirm dialog whose dimAmount of 0 leaves the screen behind it
						// undimmed. Tapping outside cancels it.
						final AlertDialog dlg = new AlertDialog.Builder(ShangPing_GunaliActivity.this).create();
						Window window = dlg.getWindow();
						// 改变透明度
						// 获取对话框属性
						WindowManager.LayoutParams lp = window.getAttributes();
						// 设置透明度(0.0～1.0)
						lp.dimAmount = 0f;
						window.setGravity(Gravity.CENTER);
						// 设置属性
						window.setAttributes(lp);

						dlg.show();
						dlg.setCanceledOnTouchOutside(true);
						// The custom layout is set after show(), and the buttons are then looked
						// up in the dialog window.
						window.setContentView(R.layout.clean_dialog);
						Button cacle_btn = (Button) window.findViewById(R.id.cacle_btn);
						Button sure_btn = (Button) window.findViewById(R.id.sure_btn);
						TextView title = (TextView) window.findViewById(R.id.title);
						TextView message = (TextView) window.findViewById(R.id.message);
						title.setText("提示信息");
						message.setText("确定下架吗？");
						sure_btn.setText("确定");
						cacle_btn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Toast.makeText(getApplicationContext(), "已取消", 300).show();
								dlg.dismiss();
							}
						});
						sure_btn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Confirming posts the shelf change for the captured row position.
								// The dialog closes right away, and the response reloads the list.
								sahngpingliebiao_xaijia(position);
								dlg.dismiss();

							}
						});

					}
				});

				holder.xiugai_tv.setVisibility(View.VISIBLE);
				holder.xiugai_tv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(getApplicationContext(), TianJia_ShangPingActivity.class);
						intent.putExtra("tianjia", "x");
						// The edit screen gets the row's id, read from list when the button is
						// tapped.
						intent.putExtra("Id", list.get(position).getSpids());
						Log.i("Tag", list.get(position).getSpids() + ".......");
						startActivity(intent);
					}
				});
			} else if (type.equals("2")) {
				// Edit is hidden in tab "2", so only tab "1" rows can open the edit screen.
				holder.xiugai_tv.setVisibility(View.GONE);
				holder.xaijia_tv.setText("上架");
				holder.xaijia_tv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						final AlertDialog dlg = new AlertDialog.Builder(ShangPing_GunaliActivity.this).create();
						Window window = dlg.getWindow();
						// 改变透明度
						// 获取对话框属性
						WindowManager.LayoutParams lp = window.getAttributes();
						// 设置透明度(0.0～1.0)
						lp.dimAmount = 0f;
						window.setGravity(Gravity.CENTER);
						// 设置属性
						window.setAttributes(lp);

						dlg.show();
						dlg.setCanceledOnTouchOutside(true);
						window.setContentView(R.layout.clean_dialog);
						Button cacle_btn = (Button) window.findViewById(R.id.cacle_btn);
						Button sure_btn = (Button) window.findViewById(R.id.sure_btn);
						TextView title = (TextView) window.findViewById(R.id.title);
						TextView message = (TextView) window.findViewById(R.id.message);
						title.setText("提示信息");
						message.setText("确定上架吗？");
						sure_btn.setText("确定");
						cacle_btn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Toast.makeText(getApplicationContext(), "已取消", 300).show();
								dlg.dismiss();
							}
						});
						sure_btn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The same method as in tab "1", which picks the put-on-shelf
								// endpoint because type is "2".
								sahngpingliebiao_xaijia(position);
								dlg.dismiss();

							}
						});

					}
				});

			}

			// The delete button shows the same confirm dialog in both tabs, with only the message
			// changed.
			holder.sahnchu_tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final AlertDialog dlg = new AlertDialog.Builder(ShangPing_GunaliActivity.this).create();
					Window window = dlg.getWindow();
					// 改变透明度
					// 获取对话框属性
					WindowManager.LayoutParams lp = window.getAttributes();
					// 设置透明度(0.0～1.0)
					lp.dimAmount = 0f;
					window.setGravity(Gravity.CENTER);
					// 设置属性
					window.setAttributes(lp);

					dlg.show();
					dlg.setCanceledOnTouchOutside(true);
					window.setContentView(R.layout.clean_dialog);
					Button cacle_btn = (Button) window.findViewById(R.id.cacle_btn);
					Button sure_btn = (Button) window.findViewById(R.id.sure_btn);
					TextView title = (TextView) window.findViewById(R.id.title);
					TextView message = (TextView) window.findViewById(R.id.message);
					title.setText("提示信息");
					message.setText("确定删除吗？");
					sure_btn.setText("确定");
					cacle_btn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Toast.makeText(getApplicationContext(), "已取消", 300).show();
							dlg.dismiss();
						}
					});
					sure_btn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Both branches make the same call, and sahngpingliebiao_del itself
							// reads type to choose sp_id or gq_id.
							if (type.equals("1")) {
								sahngpingliebiao_del(position);
							} else if (type.equals("2")) {
								sahngpingliebiao_del(position);

							}
							dlg.dismiss();

						}
					});

				}
			});
			return convertView;
		}

		/**
		 * Holds one row's views. A new holder is filled on every getView call and is not stored on
		 * the view as a tag.
		 */
		class ViewHolder {
			TextView xaioshi, yuyan_yv, mubiao_yuyan, kouytv, zt3, kejie_leixing, nandu_dengji, kejie_lingyu,
					shangping_miaoxu, shangping_zahnkai;
			TextView xaijia_tv, sahnchu_tv, xiugai_tv;
		}
	}

}
