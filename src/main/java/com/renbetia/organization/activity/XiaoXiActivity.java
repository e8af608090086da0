/*
 * Shows a two-tab screen: a paged message list and a contact list indexed by letter, with batch
 * delete. Tapping a tab header sets the `type` flag to "1" (messages) or "2" (contacts), swaps the
 * visible layouts and fetches that tab's data by POST with the app type, user id and key. Messages
 * reload on every onResume and on pull-to-refresh; pageNo moves forward on pull-up and steps back
 * when a page comes back empty or fails. Contacts are sorted by the first letter of their pinyin
 * and drawn by the inner SortAdapter_lxr over the shared filterDateList. Edit mode shows
 * checkboxes, and the ids of checked contacts are sent for deletion, after which the list reloads.
 */
package com.renbetia.organization.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.adapter.XiaoxiAdapter;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.Xiaoxi;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.pulltorefresh.PullToRefreshBase;
import com.renbetia.organization.pulltorefresh.PullToRefreshListView;
import com.renbetia.organization.sortlistview.CharacterParser;
import com.renbetia.organization.sortlistview.PinyinComparator;
import com.renbetia.organization.sortlistview.SideBar;
import com.renbetia.organization.sortlistview.SortModel;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.util.down.EaseMobApplication;
import com.renbetia.organization.util.down.ViewUtil;
import com.renbetia.organization.view.JsonHttp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class XiaoXiActivity extends Activity implements View.OnClickListener {
	RelativeLayout layout2;
	LinearLayout layout1, xaioxi_tv, lianxiren_tv, changyong_lxr_layout;
	TextView xiaoxi_view, lian_view, lianxiren_shanchu, tvTitle, tvLetter,you_title;
	PullToRefreshListView xiaoxi;
	int bq = 2;
	XiaoxiAdapter adapter;

	/**
	 * Message rows shown by adapter. Page 1 replaces the contents and later pages append, so the
	 * adapter always keeps the same list object.
	 */
	List<Xiaoxi> listx = new ArrayList<Xiaoxi>();
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter_lxr lianXiRenAdapter;
	private CharacterParser characterParser;
	/**
	 * Contact list shared by reference with SortAdapter_lxr, so the row click handler, getSid and
	 * the adapter all index the same entries. It is cleared and refilled on each contacts load.
	 */
	List<SortModel> filterDateList = new ArrayList<SortModel>();
	private PinyinComparator pinyinComparator;
	ImageView imageView1;
	private String url;
	CheckBox lxr_cb;
	/**
	 * Active tab: "1" for messages, "2" for contacts. onClick reads it to decide what the
	 * title-bar button does.
	 */
	String type = "1";
	Boolean isEditMode = false;
	/**
	 * Edit mode is on when this count is even. It starts at 1 and is reset to 1 whenever edit mode
	 * must end, so the next toggle turns edit mode on.
	 */
	int editToggleCount = 1;
	/**
	 * One-based message page. It goes into the request URL and decides whether a response replaces
	 * or extends listx.
	 */
	int pageNo=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_three_layout);

		init();
	}

	public void init() {
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout2 = (RelativeLayout) findViewById(R.id.layout2);
		xaioxi_tv = (LinearLayout) findViewById(R.id.xaioxi_tv);
		xaioxi_tv.setOnClickListener(this);
		lianxiren_tv = (LinearLayout) findViewById(R.id.lianxiren_tv);
		lianxiren_tv.setOnClickListener(this);
		xiaoxi_view = (TextView) findViewById(R.id.xiaoxi_view);
		lian_view = (TextView) findViewById(R.id.lian_view);
		xiaoxi = (PullToRefreshListView) findViewById(R.id.xiaoxi);
		lianxiren_shanchu = (TextView) findViewById(R.id.lianxiren_shanchu);
		lianxiren_shanchu.setOnClickListener(this);
		changyong_lxr_layout = (LinearLayout) findViewById(R.id.changyong_lxr_layout);
		changyong_lxr_layout.setOnClickListener(this);
		you_title=(TextView) findViewById(R.id.you_title);
		you_title.setText("发消息");
		you_title.setOnClickListener(this);
		xiaoxi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(XiaoXiActivity.this,WoDeXiaoXi_XiangQingActivity.class);
				intent.putExtra("hh", "Y");
				// The pull-to-refresh list reports positions one higher than the matching index in
				// listx, so position - 1 maps the tapped row to its message.
				intent.putExtra("Id", listx.get(position - 1).getId());
				Log.d("Tag", listx.get(position - 1).getId());
				startActivity(intent);

			}
		});

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = lianXiRenAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Log.d("Tag", position + "");
				// Rows line up with filterDateList because the adapter renders that exact list
				// with no extra rows. In edit mode a row tap does nothing and selection is left to
				// the checkboxes.
				if (!isEditMode) {
					Intent intent = new Intent(XiaoXiActivity.this,WoDeXiaoXi_GRLBActivity.class);
					intent.putExtra("Id", filterDateList.get(position).getId());
					intent.putExtra("Name", filterDateList.get(position).getName());
					startActivity(intent);
				}
			}
		});

		xiaoxi.setMode(PullToRefreshBase.Mode.BOTH);// 都支持
		xiaoxi.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts from page 1, which makes the response replace listx.
				pageNo = 1;
				wodexiaoxiliebiao();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the next page. The response handlers undo this increment when
				// that page is empty or the request fails, so the next pull-up asks for the same
				// page again.
				pageNo++;
				wodexiaoxiliebiao();
			}

		});
		ViewUtil.addEmptyView(this, xiaoxi);
		ViewUtil.addEmptyView(this, sortListView);

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.you_title: 
			// On the messages tab, the title-bar button opens the compose screen.
			if (type.equals("1")) {
				you_title.setText("发消息");
				lianxiren_shanchu.setVisibility(View.GONE);				
				Intent intent =new Intent(this,WoDeXiaoXi_HFYJActivity.class);
				intent.putExtra("hh", "xie");
				startActivity(intent);
			} else if(type.equals("2")){
				// Edit mode can only be toggled while contacts exist. With editToggleCount
				// starting at 1, the first tap makes it 2 (edit on, checkboxes and delete button
				// shown) and the second tap makes it 3 (edit off).
				if(filterDateList.size()!=0){
				editToggleCount++;
				if (editToggleCount % 2 == 0) {
					isEditMode = true;
					you_title.setText("取消");
					lianxiren_shanchu.setVisibility(View.VISIBLE);
				} else {
					isEditMode = false;	
					you_title.setText("编辑");
					lianxiren_shanchu.setVisibility(View.GONE);
				}
				// 重绘各行，显示或隐藏勾选框
				lianXiRenAdapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.lianxiren_shanchu:
			shanchu();
			break;
		case R.id.xaioxi_tv:
			type = "1";
			lianxiren_shanchu.setVisibility(View.GONE);
			you_title.setVisibility(View.VISIBLE);
			you_title.setText("发消息");
			xiaoxi_view.setVisibility(View.VISIBLE);
			lian_view.setVisibility(View.GONE);
			layout1.setVisibility(View.VISIBLE);
			layout2.setVisibility(View.GONE);
			changyong_lxr_layout.setVisibility(View.GONE);
			wodexiaoxiliebiao();
			break;
		case R.id.lianxiren_tv:
			// Switching to contacts always leaves edit mode and resets the toggle counter before
			// the contacts reload.
			type = "2";
			you_title.setText("编辑");
			isEditMode=false;
			editToggleCount = 1;
			lian_view.setVisibility(View.VISIBLE);
			xiaoxi_view.setVisibility(View.GONE);
			layout1.setVisibility(View.GONE);
			layout2.setVisibility(View.VISIBLE);
			changyong_lxr_layout.setVisibility(View.VISIBLE);			
			lianxiren_liebiao();
			break;
		case R.id.changyong_lxr_layout:
			Intent intent = new Intent(XiaoXiActivity.this,ChangYong_lxrActivity.class);
			startActivity(intent);
			break;
		}
	}

	// 联系人适配器
	public class SortAdapter_lxr extends BaseAdapter implements SectionIndexer {
		/**
		 * Same list object as filterDateList when built from lianxiren_liebiao. updateListView can
		 * swap in another list.
		 */
		private List<SortModel> list = null;
		private final Context mContext;

		public SortAdapter_lxr(Context mContext, List<SortModel> list) {
			this.mContext = mContext;
			this.list = list;
		}

		/**
		 * 当ListView数据发生变化时,调用此方法来更新ListView
		 */
		public void updateListView(List<SortModel> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a JSON-style array of the checked contacts_id values. For example, with "5" and
		 * "9" checked, sid grows to ["5","9", and the trailing comma is then replaced by "]". With
		 * nothing checked, the result is "[]".
		 */
		public String getSid() {
			String sid = "[";
			for (int i = 0; i < list.size(); i++) {
				if (filterDateList.get(i).ischeck) {
					sid = sid + "\"" + filterDateList.get(i).getContacts_id()
							+ "\",";
				}
			}

			// A length of 1 means only the opening bracket was written, so no item was checked.
			return sid.length() == 1 ? "[]" : sid.substring(0, sid.length() - 1).concat("]");
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			final SortModel mContent = list.get(position);
			// Every call inflates a fresh row and does not reuse the passed view. Row state
			// therefore comes only from the model, for example the checkbox from ischeck.
			view = LayoutInflater.from(mContext).inflate(
					R.layout.fragment_three_lxr_item, null);
			// These activity fields are overwritten on each call and end up pointing at the most
			// recently built row.
			tvTitle = (TextView) view.findViewById(R.id.title);
			tvLetter = (TextView) view.findViewById(R.id.catalog);
			imageView1 = (ImageView) view.findViewById(R.id.image1);
			lxr_cb = (CheckBox) view.findViewById(R.id.lxr_cb);
			tvTitle.setText(this.list.get(position).getName());
			lxr_cb.setChecked(list.get(position).ischeck);
			EaseMobApplication
					.getInstance()
					.getImageLoader()
					.addTask(
							Config.img_url + this.list.get(position).getImage(),
							imageView1);

			// 根据position获取分类的首字母的Char ascii值
			int section = getSectionForPosition(position);

			// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
			if (position == getPositionForSection(section)) {
				// The letter header shows only on the first row of each letter group. This relies
				// on the list being sorted so that equal letters sit next to each other. For
				// example, with letters A, A, B, rows 0 and 2 show a header.
				tvLetter.setVisibility(View.VISIBLE);
				tvLetter.setText(mContent.getSortLetters());
			} else {
				tvLetter.setVisibility(View.GONE);
			}
			tvTitle.setText(this.list.get(position).getName());
			if (isEditMode) {
				lxr_cb.setVisibility(View.VISIBLE);
				lxr_cb.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Writing the choice back to the model keeps it across redraws and lets
						// getSid find it.
						list.get(position).ischeck = ((CheckBox) v)
								.isChecked();
					}

				});
			} else if (!isEditMode) {
				lxr_cb.setVisibility(View.GONE);
			}
			return view;

		}

		/**
		 * 根据ListView的当前位置获取分类的首字母的Char ascii值
		 */
		@Override
		public int getSectionForPosition(int position) {
			// Returns the char code of the first sort letter, for example 66 for "B". Sort letters
			// are always set to a single character when contacts load.
			return list.get(position).getSortLetters().charAt(0);
		}

		/**
		 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
		 */
		@Override
		public int getPositionForSection(int section) {
			// Linear scan that returns the first index whose upper-cased letter equals section, or
			// -1 when none does.
			for (int i = 0; i < getCount(); i++) {
				String sortStr = list.get(i).getSortLetters();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}

			return -1;
		}

		/**
		 * 提取英文的首字母，非英文字母用#代替。
		 */
		private String getAlpha(String str) {
			// Only the first non-blank character counts. A blank or empty string makes substring
			// throw StringIndexOutOfBoundsException.
			String sortStr = str.trim().substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortStr.matches("[A-Z]")) {
				return sortStr;
			} else {
				return "#";
			}
		}

		@Override
		public Object[] getSections() {
			// No section array is supplied. Letter lookups go through getPositionForSection and
			// getSectionForPosition instead.
			return null;
		}
	}

	// 联系人列表
	void lianxiren_liebiao() {
		this.url = Config.webServer_zhaoqun
				+ "Appusercommon/Contacts/getContacts/";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("home_member_id", Config.getUid(this));
		params.put("key", Config.getTOKEY(this));

		Log.i("Tag", url + "```");
		client.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.i("Tag", response + "'''");
				String status = response.optString("status");
				if (status.equals("1")) {
					sideBar.setVisibility(View.VISIBLE);
					you_title.setVisibility(View.VISIBLE);
					JSONObject info = response.optJSONObject("info");
					JSONArray my_contacts = info.optJSONArray("my_contacts");
					// Clearing first keeps repeated loads from duplicating contacts.
					filterDateList.clear();
					for (int i = 0; i < my_contacts.length(); ++i) {
						JSONObject contact = my_contacts.optJSONObject(i);
						try {
							// If any of the four fields is missing, getString throws. That contact
							// is skipped, because it is added only after all four reads succeed,
							// and the loop goes on with the rest.
							String id = contact.getString("friend_id");
							String name = contact.getString("friend_name");
							String image = contact.getString("avatar");
							String contacts_id = contact.getString("contacts_id");
							SortModel sortModel = new SortModel(id, name,image,contacts_id);
							filterDateList.add(sortModel);

							// 汉字转换成拼音
							String pinyin = characterParser.getSelling(name);
							// An empty name gives an empty pinyin string, which goes under "#".
							String sortString = pinyin.length() == 0 ? "#" : pinyin.substring(0, 1).toUpperCase();
							// 正则表达式，判断首字母是否是英文字母
							if (sortString.matches("[A-Z]")) {
								sortModel.setSortLetters(sortString.toUpperCase());
							} else {
								sortModel.setSortLetters("#");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Sorting groups contacts by letter, which the row headers and side-bar jumps
					// depend on.
					Collections.sort(filterDateList, pinyinComparator);
					// A new adapter is built on every successful load, so edit-mode checkbox state
					// starts fresh from the new models.
					lianXiRenAdapter = new SortAdapter_lxr(XiaoXiActivity.this,filterDateList);
					sortListView.setAdapter(lianXiRenAdapter);
				} else if (status.equals("0")) {
					if (pageNo==1) {	
						you_title.setVisibility(View.GONE);						
					}
					// An empty result hides the index bar and clears the list. The existing
					// adapter is notified so stale rows disappear.
					sideBar.setVisibility(View.GONE);
					String message = response.optString("info");
					filterDateList.clear();
					if (lianXiRenAdapter != null) {
						lianXiRenAdapter.notifyDataSetChanged();
					}
					Toast.makeText(XiaoXiActivity.this, message+ "", 2).show();
				} else if (status.equals("-1")) {
					// Status -1 shows the exit dialog instead of loading data.
					ShowDialog.showExitDialog(XiaoXiActivity.this);
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				Log.i("Tag", "onstart");

			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	// 我的消息的列表
	private void wodexiaoxiliebiao() {
		// The page number goes in the query string, while the credentials go in the POST body.
		String url = Config.webServer_zhaoqun + "Appusercommon/Message/getMessages?p="+pageNo;
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("home_member_id", Config.getUid(XiaoXiActivity.this));
		params.put("key", Config.getTOKEY(XiaoXiActivity.this));
		Log.i("Tag", url + "```");
		client.post(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.i("Tag", "" + response);
				String status = response.optString("status");
				if (status.equals("1")) {

					JsonHttp jsons = new JsonHttp();
					List<Xiaoxi> temp = jsons.wodexaioxi_liebiao(response);
					// Page 1 replaces the whole list. Later pages append only when they bring
					// rows.
					if (pageNo == 1) {
						listx.clear();
						listx.addAll(temp);
					} else if (pageNo > 1 && temp != null && temp.size() > 0) {
						listx.addAll(temp);
					}
					// The adapter is created once around listx; after that it only needs a
					// refresh.
					if (adapter == null) {
						adapter = new XiaoxiAdapter(XiaoXiActivity.this, listx);
						xiaoxi.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				} else if (status.equals("0")) {

					if (pageNo == 1) {
						listx.clear();
					}
					// An empty later page means the end of the data. Stepping pageNo back keeps it
					// on the last page that had rows.
					if (pageNo > 1) {
						Toast.makeText(XiaoXiActivity.this, "没有更多数据",300).show();
						pageNo--;
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}

				} else if (status.equals("-1")) {
					ShowDialog.showExitDialog(XiaoXiActivity.this);
				}

				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// 下一页没有取到，下次上拉重新请求这一页
				if (pageNo > 1) {
					pageNo--;
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				// 没有回答（断网、服务器不在）也一样
				onFailure(statusCode, headers, (String) null, throwable);
			}

			@Override
			public void onFinish() {
				// onFinish runs after either success or failure, so the waiting dialog is always
				// dismissed and the pull animation always stops here.
				MyDialog.dgn();
				xiaoxi.onRefreshComplete();
				super.onFinish();
			}

			@Override
			public void onStart() {
				// A waiting dialog stays up for the whole request.
				MyDialog.dg(XiaoXiActivity.this, "等待中");
				super.onStart();
			}
		});
	}

	// 删除联系人
	void shanchu() {
		// Deletion only runs once contacts have been loaded and an adapter exists.
		if (lianXiRenAdapter != null) {
			url = Config.webServer_zhaoqun
					+ "Appusercommon/Contacts/delContacts";
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("apptype", Config.apptype);
			params.put("home_member_id", Config.getUid(this));
			params.put("key", Config.getTOKEY(this));
			params.put("ids", lianXiRenAdapter.getSid());
			// "[]" means no contact is checked, so the user is prompted instead of a request being
			// sent.
			if("[]".equals(lianXiRenAdapter.getSid())){
				ViewUtil.shortM("请选择删除条目");
			}else{
			Log.i("Tag", url + "```");
			client.post(url, params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					Log.i("Tag", response + "kao");
					String status = response.optString("status");
					if (status.equals("1")) {
						// After a successful delete, edit mode ends, the counter resets and the
						// contacts are fetched again.
						isEditMode = false;
						editToggleCount = 1;
						you_title.setText("编辑");
						lianxiren_shanchu.setVisibility(View.GONE);
						lianxiren_liebiao();
					} else if (status.equals("0")) {

					}
					// The server's info text is toasted for every status, not only for success.
					String message = response.optString("info");
					Toast.makeText(XiaoXiActivity.this, message+ "", 2).show();
				}

				@Override
				public void onStart() {
					super.onStart();
					Log.i("Tag", "onstart");

				}

				@Override
				public void onFinish() {
					super.onFinish();
				}
			});
			}
		}
	}

	@Override
	public void onResume() {
		// onResume also runs right after onCreate, so this both loads the first page on launch and
		// reloads from page 1 each time the screen returns.
		pageNo=1;
		wodexiaoxiliebiao();
		super.onResume();
	}
}
