/*
 * Shows the user's contacts as a pinyin-sorted list with letter headers and a side letter bar, and
 * returns the tapped contact to the caller. onCreate wires the side bar and item clicks, then
 * loads the contacts with a single POST. The reply refills filterDateList, gives each entry a sort
 * letter, sorts the list with PinyinComparator and wraps it in a new SortAdapter_lxr. The adapter
 * and the click handler share filterDateList, so a row position is an index into that list.
 * Tapping a row returns result code 1000 with Id and Name extras and finishes the activity.
 */
package com.renbetia.organization.activity;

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
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.sortlistview.CharacterParser;
import com.renbetia.organization.sortlistview.PinyinComparator;
import com.renbetia.organization.sortlistview.SideBar;
import com.renbetia.organization.sortlistview.SortModel;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.util.down.EaseMobApplication;
import com.renbetia.organization.util.down.ViewUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 类描述：选择联系人
 *
 */

public class XuanZe_LianXiRenActivity extends Activity implements View.OnClickListener {
	TextView xuanze_lainxiren_tv;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter_lxr lianXiRenAdapter;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * This is the same list object that is passed to the adapter. The response handler fills it
	 * and the item click handler reads from it.
	 */
	List<SortModel> filterDateList = new ArrayList<SortModel>();
	/**
	 * tvTitle, tvLetter, imageView1 and lxr_cb are reassigned on every getView call, so they only
	 * point at the views of the last row built.
	 */
	TextView tvTitle;
	TextView tvLetter;
	ImageView imageView1;
	private PinyinComparator pinyinComparator;
	CheckBox lxr_cb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xuanze_lianxiren_layout);
		xuanze_lainxiren_tv=(TextView)findViewById(R.id.xuanze_lainxiren_tv);
		xuanze_lainxiren_tv.setOnClickListener(this);
		sortListView = (ListView)findViewById(R.id.country_lvcountry);
	
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);

		dialog = (TextView) findViewById(R.id.dialog);
		// While a letter on the side bar is touched, it is shown in the dialog view.
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 列表数据尚未加载时没有适配器
				if (lianXiRenAdapter == null) {
					return;
				}
				// The section is the letter's char code. For example, touching "B" gives 66, which
				// maps to the first row whose sort letter is B. The result is -1 when no contact
				// has that letter, and then the list stays where it is.
				int position = lianXiRenAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent();
				// The adapter was built over filterDateList, so this position indexes the same
				// entry that was drawn.
				it.putExtra("Id", filterDateList.get(position).getId());
				it.putExtra("Name", filterDateList.get(position).getName());
				Log.i("Tag", filterDateList.get(position).getId() + filterDateList.get(position).getName() + "//");	
				setResult(1000,it);
				finish();
			}
		});

		lianxiren_liebiao();
		// This is called right after the asynchronous request is sent, before any reply has
		// arrived.
		ViewUtil.addEmptyView(getApplicationContext(), sortListView);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xuanze_lainxiren_tv:
			finish();
			break;
		default:
			break;
		}
	
	}
	/*
	 联系人数据
	 */
	void lianxiren_liebiao() {
		String url = Config.webServer_zhaoqun + "Appusercommon/Contacts/getContacts/";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		// 参数列表
		params.put("home_member_id", Config.getUid(getApplicationContext()));
		params.put("key", Config.getTOKEY(getApplicationContext()));
		Log.i("Tag", url + "```");
		client.post(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.i("Tag", response + "'''");
				String status = response.optString("status");
				// A status of "1" carries an info object that holds the my_contacts array.
				if (status.equals("1")) {
					JSONObject info = response.optJSONObject("info");
					JSONArray my_contacts = info.optJSONArray("my_contacts");
					// The list is cleared before refilling so that a repeated load does not
					// duplicate entries.
					filterDateList.clear();
					for (int i = 0; i < my_contacts.length(); i++) {
						JSONObject objectjo = my_contacts.optJSONObject(i);
						try {
							// getString throws JSONException when a key is missing. The entry is
							// then skipped before it is added, and the stack trace is printed.
							String friend_id = objectjo.getString("friend_id");
							String friend_name = objectjo.getString("friend_name");
							String avatar = objectjo.getString("avatar");
							String contacts_id = objectjo.getString("contacts_id");
							SortModel sortModel = new SortModel(friend_id, friend_name, avatar, contacts_id);
							filterDateList.add(sortModel);
							Log.i("Tag", avatar + "......");
							// 汉字转换成拼音
							String pinyin = characterParser.getSelling(friend_name);
							// The sort letter is the first pinyin character in upper case. For
							// example, "zhang" gives "Z". Empty pinyin, or a first character
							// outside A–Z such as a digit, gives "#". The model is already in the
							// list, and because it is the same object the letter applies there
							// too.
							String sortString = pinyin.length() == 0 ? "#" : pinyin.substring(0, 1).toUpperCase();

							if (sortString.matches("[A-Z]")) {
								sortModel.setSortLetters(sortString.toUpperCase());
							} else {
								sortModel.setSortLetters("#");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// The sort groups equal letters together. Headers and side-bar jumps look for
					// the first row with a letter, so they rely on this order.
					Collections.sort(filterDateList, pinyinComparator);
					lianXiRenAdapter = new SortAdapter_lxr(getApplicationContext(), filterDateList);
					sortListView.setAdapter(lianXiRenAdapter);

				} else if (status.equals("0")) {
					String info = response.optString("info");
					// A status of "0" empties the list and refreshes any existing adapter, so
					// earlier contacts disappear.
					filterDateList.clear();
					if (lianXiRenAdapter != null) {
						lianXiRenAdapter.notifyDataSetChanged();
					}
				} else if (status.equals("-1")) {
					// A status of "-1" shows the exit dialog.
					ShowDialog.showExitDialog(XuanZe_LianXiRenActivity.this);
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

	/**
	 * The adapter works on the list reference it is given. Its section numbers are the char codes
	 * of the sort letters, and getSections returns null.
	 */
	public class SortAdapter_lxr extends BaseAdapter implements SectionIndexer {
		private List<SortModel> list = null;
		private final Context mContext;

		public SortAdapter_lxr(Context mContext, List<SortModel> list) {
			this.mContext = mContext;
			this.list = list;
		}

		public void updateListView(List<SortModel> filterDateList) {
			this.list =filterDateList;
			notifyDataSetChanged();
		}

		public int getCount() {
			return this.list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		/**
		 * Builds JSON-style array text of contacts_id for checked entries. For example, checked
		 * ids 5 and 9 give ["5","9"], and no checked entries give []. It loops up to the adapter
		 * list's size but reads ischeck and contacts_id from filterDateList.
		 */
		public String getSid(){
			String sid="[";
			for(int i=0;i<list.size();i++){
				if(filterDateList.get(i).ischeck){
					sid= sid+"\""+filterDateList.get(i).getContacts_id()+"\",";
				}
			}

			// A length of 1 means only "[" was written. Otherwise the trailing comma is replaced
			// by "]".
			if(sid.length()==1){
				sid= "[]";
			}else{
				sid= sid.substring(0,sid.length()-1).concat("]");
			}

			return sid;
		}

		public View getView(final int position, View view, ViewGroup parent) {
			final SortModel mContent = list.get(position);
			// A fresh row is inflated on every call, and the recycled view is not reused.
			view = LayoutInflater.from(this.mContext).inflate(R.layout.fragment_three_lxr_item, null);
			tvTitle = (TextView)view.findViewById(R.id.title);
			tvLetter = (TextView)view.findViewById(R.id.catalog);
			imageView1 = (ImageView)view.findViewById(R.id.image1);

			lxr_cb= (CheckBox)view.findViewById(R.id.lxr_cb);
			tvTitle.setText(this.list.get(position).getName());
			lxr_cb.setChecked(list.get(position).ischeck);
			lxr_cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click writes the checkbox state back to the model, so it survives row
					// rebuilds and can be read by getSid.
					list.get(position).ischeck= ((CheckBox) v).isChecked();
				}
			});

			//头像
			EaseMobApplication.getInstance().getImageLoader().addTask(Config.webServer_zhaoqun + list.get(position).getImage(), imageView1);
			int section = getSectionForPosition(position);
			// The header letter shows only on the first row of its section. For sorted letters A,
			// A, B, row 2 is the first B row, so it shows "B" and row 1 hides its header.
			if (position == getPositionForSection(section)) {
				tvLetter.setVisibility(View.VISIBLE);
				tvLetter.setText(mContent.getSortLetters());
			} else {
				tvLetter.setVisibility(View.GONE);
			}
			tvTitle.setText(this.list.get(position).getName());
			// The checkbox is set up and then hidden, so rows show only the name, avatar and
			// header.
			lxr_cb.setVisibility(View.GONE);
			return view;

		}

		/**
		 * 根据ListView的当前位置获取分类的首字母的Char ascii值
		 */
		public int getSectionForPosition(int position) {
			// Returns the char code of the sort letter, for example 65 for "A".
			return list.get(position).getSortLetters().charAt(0);
		}

		/**
		 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
		 */
		public int getPositionForSection(int section) {
			for (int i = 0; i < getCount(); i++) {
				String sortStr = list.get(i).getSortLetters();
				// The letter is upper-cased before it is compared with the section code.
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
			// The string needs at least one non-space character for substring to succeed. Only A–Z
			// letters are kept and everything else maps to "#".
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
			return null;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page and session analytics are reported on resume and on pause.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onPause(this);
	}


}
