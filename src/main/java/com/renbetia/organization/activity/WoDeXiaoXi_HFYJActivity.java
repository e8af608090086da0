/*
 * Composes and sends an in-app message, either as a reply or as a new message, with optional file
 * attachments. onCreate reads the "hh" extra to pick a mode. "hui" fetches the original message to
 * get the reply target sjrid. "xie" lets the user pick a contact or type a phone number that is
 * resolved to an id. "xie2" takes the recipient name and id straight from the intent. Attachments
 * from the system chooser collect in files, which the list adapter shows. The send button posts
 * the text fields, the files and the recipient id for the current mode. Because sjrid and
 * lianxirenid are written by asynchronous callbacks and activity results, a send before those
 * finish goes without a recipient id.
 */
package com.renbetia.organization.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.adapter.FileAdapter;
import com.renbetia.organization.adapter.Lianxixuanz_Adapter;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.LianXiRen;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.sortlistview.SortModel;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.util.down.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles its own clicks. Mode-dependent state lives in the fields below and is read back when
 * sending.
 */
public class WoDeXiaoXi_HFYJActivity extends Activity implements View.OnClickListener {
	/** 上传的附件 **/
	@ViewInject(R.id.file_list)
	protected ListView file_list;
	@ViewInject(R.id.upload)
	protected Button upload;
	/**
	 * Filled from the contacts response, one LianXiRen per entry, in server order.
	 */
	List<LianXiRen> listm = new ArrayList<LianXiRen>();
	FileAdapter adapter;
	/**
	 * The same list instance is handed to FileAdapter. Its order sets the index i in the
	 * files_url{i} upload keys.
	 */
	List<File> files = new ArrayList<File>();
	String name, lianxiren;
	RelativeLayout dibu;
	String id;// 被选中的id
	/**
	 * Recipient id for the "xie" and "xie2" modes. It comes from the intent, the contact picker or
	 * the phone lookup, and stays null until one of them has run.
	 */
	String lianxirenid;
	private String url;
	private PopupWindow pop;
	TextView fajianren_tv;// 显示的是自己账号。
	EditText shoujianren_tv;// 选择充收件人
	TextView back_title_edit;// 返回键
	TextView you_title;// 发送按钮
	EditText fanyizhuti_tv;// 译主题
	EditText fanyi_content_edit;// 译内容

	TextView qingxuanze_tv;// 请先择联系人
	TextView sjr, fjr, zt;
	String hh;// 判断是否是回信，也判断是否是我的消息的加号进来的
	Lianxixuanz_Adapter lianxiadAdapter;
	List<SortModel> filterDateList;
	String sid;//接收回信的id
	String sjrid;
	String to_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huifu_youjian_layout);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		dibu = (RelativeLayout) findViewById(R.id.dibu);

		shoujianren_tv = (EditText) findViewById(R.id.shoujianren_tv);
		// The lookup runs only when the field loses focus. In the "hui" and "xie2" modes the field
		// is made non-focusable, so it never fires there.
		shoujianren_tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 失去焦点时按手机号查询联系人
				if (hasFocus == false) {
                    id_and_name();

				}
				
			}
		});

		sjr = (TextView) findViewById(R.id.sjr);
		fjr = (TextView) findViewById(R.id.fjr);
		zt = (TextView) findViewById(R.id.zt);

		qingxuanze_tv = (TextView) findViewById(R.id.qingxuanze_tv);
		qingxuanze_tv.setOnClickListener(this);

		fajianren_tv = (TextView) findViewById(R.id.fajianren_tv);
		fajianren_tv.setText(Config.getNAME(WoDeXiaoXi_HFYJActivity.this
				.getApplicationContext()));
		fanyizhuti_tv = (EditText) findViewById(R.id.fanyizhuti_tv);
		fanyi_content_edit = (EditText) findViewById(R.id.fanyi_content_edit);
		back_title_edit = (TextView) findViewById(R.id.back_title_edit);
		back_title_edit.setOnClickListener(this);

		you_title = (TextView) findViewById(R.id.you_title);
		you_title.setText("发送");
		you_title.setOnClickListener(this);

		upload.setOnClickListener(this);
		// 判断是否是回复消息

		hh = intent.getStringExtra("hh");
		// Any other "hh" value leaves the screen in its default layout, and the send request then
		// carries no to_member_id.
		if (hh.equals("hui")) {
			back_title_edit.setText("回复消息");
			qingxuanze_tv.setVisibility(View.GONE);
			sid = getIntent().getStringExtra("Id");
			// Locks the recipient to the original sender so the phone lookup cannot overwrite it.
			shoujianren_tv.setFocusable(false);
			wodexiaoxi_xiangqing();// 获取个人消息详情
		} else if (hh.equals("xie")) {
			back_title_edit.setText("发送消息");
			dibu.setVisibility(View.GONE);

		}
		// 判断是否是头像进入
		else if (hh.equals("xie2")) {
			back_title_edit.setText("发送消息");
			shoujianren_tv.setText(intent.getStringExtra("Name"));
			lianxirenid = intent.getStringExtra("Id");
			shoujianren_tv.setFocusable(false);
			qingxuanze_tv.setVisibility(View.GONE);
			dibu.setVisibility(View.GONE);
		}
		// The adapter shares the files list, so adding to it and calling notifyDataSetChanged is
		// enough to show a new attachment.
		file_list.setAdapter(adapter = new FileAdapter(
				WoDeXiaoXi_HFYJActivity.this, files));
		// Contacts are requested in every mode, after the mode setup above.
		lianxiren();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_title_edit:// 返回按钮
			finish();
			break;
		case R.id.you_title:// 发送
			fasong_youjian();
			break;

		case R.id.qingxuanze_tv:// 请选择联系人
			Intent i = new Intent(getApplicationContext(),
					XuanZe_LianXiRenActivity.class);// 选择联系人按钮
			// Request code 10001 is matched in onActivityResult, where the picker's result code
			// must be 1000 for the choice to be taken.
			startActivityForResult(i, 10001);
			break;
		case R.id.upload:
			// 若点击了选择文件，则直接打开文件浏览器
			showFileChooser();
			break;
		default:
			break;
		}

	}

	// 发送邮件
	private void fasong_youjian() {

		// The current user's uid is sent as both home_member_id and from_member_id, together with
		// the stored token as key.
		String url = Config.webServer_zhaoqun
				+ "Appusercommon/Message/newMessage";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("home_member_id",
				Config.getUid(WoDeXiaoXi_HFYJActivity.this.getApplicationContext()));
		params.put("key", Config.getTOKEY(WoDeXiaoXi_HFYJActivity.this
				.getApplicationContext()));
		params.put("from_member_id",
				Config.getUid(WoDeXiaoXi_HFYJActivity.this.getApplicationContext()));
		params.put("title", fanyizhuti_tv.getText().toString());
		params.put("content", fanyi_content_edit.getText().toString());
		// Attachments are added before the recipient, so a file that cannot be opened does not
		// stop the request from being sent.
		addFile(params, files);
		// 回信时传来信人的ID，否则传选择联系人的ID
		if (hh.equals("hui")) {
			params.put("to_member_id", sjrid);
			Log.i("Tag", lianxirenid+"qqqq");
		} else if (hh.equals("xie")) {
			params.put("to_member_id", lianxirenid);
			Log.i("Tag", lianxirenid+"iiiii");
		} else if (hh.equals("xie2")) {
			params.put("to_member_id", lianxirenid);
			Log.i("Tag", lianxirenid+"iiiii");
		}
		
		

		Log.i("Tag", "=============" + url + "```");
		client.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				// The waiting dialog is shown here and dismissed in onFinish, which runs after
				// success or failure alike.
				MyDialog.dg(WoDeXiaoXi_HFYJActivity.this, "等待中");
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.i("Tag", response + "");
				String status = response.optString("status");
				String info = response.optString("info");
				// Status "1" closes the screen, and "-1" shows ShowDialog's exit dialog. The
				// server's info text is toasted in every case, including success.
				if (status.equals("1")) {
					finish();
				} else if (status.equals("-1")) {
					ShowDialog sd = new ShowDialog();
					sd.showExitDialog(WoDeXiaoXi_HFYJActivity.this);
				}
				Toast.makeText(WoDeXiaoXi_HFYJActivity.this.getApplicationContext(),
						info+"" , 300).show();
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

		});

	}

	// 联系人
	private void lianxiren() {

		// Stores the endpoint in the url field rather than a local, and id_and_name later
		// overwrites it.
		url = Config.webServer_zhaoqun + "Appusercommon/Contacts/getContacts/";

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
				// Each my_contacts entry becomes one LianXiRen. For example, two entries add two
				// items to listm in array order.
				if (status.equals("1")) {
					JSONObject infojo = response.optJSONObject("info");
					JSONArray my_contacts = infojo.optJSONArray("my_contacts");
					for (int i = 0; i < my_contacts.length(); i++) {
						JSONObject objectjo = my_contacts.optJSONObject(i);
						String friend_id = objectjo.optString("friend_id");
						String friend_name = objectjo.optString("friend_name");
						String avatar = objectjo.optString("avatar");
						LianXiRen lianxiren = new LianXiRen(friend_id, avatar,
								friend_name);
						listm.add(lianxiren);
					}

				} else if (status.equals("0")) {
					String info = response.optString("info");
					Toast.makeText(WoDeXiaoXi_HFYJActivity.this,
							info + "", 2).show();
				} else if (status.equals("-1")) {
					ShowDialog sd = new ShowDialog();
					sd.showExitDialog(WoDeXiaoXi_HFYJActivity.this);
				}

			}

			public void onStart() {
				super.onStart();
				Log.i("Tag", "onstart");
			};

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});

	}

//	通过手机号获取联系人自己的id和昵称
	private void id_and_name() {

		// Resolves the phone number typed into the recipient field into a member id and nickname.
		url = Config.webServer_zhaoqun
				+ "Appusercommon/Member/getIdByTelephone";

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("telephone", shoujianren_tv.getText().toString());
		// The query-string form is built only for the log line; the request itself is a POST with
		// the same params.
		String string = AsyncHttpClient.getUrlWithQueryString(true, url, params);
		Log.i("Tag", string + "```");
		client.post(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);

				Log.i("Tag", response + "'''");

				String status = response.optString("status");
				if (status.equals("1")) {
					JSONObject infojo = response.optJSONObject("info");
					JSONObject member_info = infojo
							.optJSONObject("member_info");
					// On a match, the field text changes from the phone number to the nickname,
					// and the member id becomes the recipient id used by send.
					shoujianren_tv.setText(member_info.optString("nicheng"));
					lianxirenid = member_info.optString("id");

				} else if (status.equals("0")) {
					String info = response.optString("info");
					Toast.makeText(WoDeXiaoXi_HFYJActivity.this,
							info + "", 2).show();
				} else if (status.equals("-1")) {
					ShowDialog sd = new ShowDialog();
					sd.showExitDialog(WoDeXiaoXi_HFYJActivity.this);
				}

			}

			public void onStart() {
				super.onStart();
				Log.i("Tag", "onstart");
			};

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});

	}
	
	
	/**
	 * Loads the message being replied to by sid. It fills the recipient field and the quoted
	 * header, and stores the sender's id for the reply.
	 */
	private void wodexiaoxi_xiangqing() {

		String url = Config.webServer_zhaoqun
				+ "Appusercommon/Message/getMessageDetails";

		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("home_member_id",
				Config.getUid(WoDeXiaoXi_HFYJActivity.this.getApplicationContext()));
		params.put("message_id", sid);// 传过来的id
		String string = AsyncHttpClient.getUrlWithQueryString(true, url, params);
		Log.i("Tag", string + "```xq");
		client.post(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {

				Log.d("Tag", response + "");

				String status = response.optString("status");

				if (status.equals("1")) {
					JSONObject infos = response.optJSONObject("info");

					JSONObject messageDetails = infos
							.optJSONObject("message_details");
					// The quoted header shows the user as receiver (sjr) and the original sender
					// (fjr), while the editable recipient shows that same sender.
					shoujianren_tv.setText(messageDetails
							.optString("from_username"));
					sjr.setText(Config
							.getNAME(WoDeXiaoXi_HFYJActivity.this
									.getApplicationContext()));
					fjr.setText(messageDetails.optString("from_username"));
					zt.setText(messageDetails.optString("message_title"));
					// sjrid and to_id are kept from the original message. A reply is sent to sjrid.
					sjrid = messageDetails.optString("from_member_id");
					to_id = messageDetails.optString("to_member_id");

				} else if (status.equals("0")) {
					String text = response.optString("info");
					Toast.makeText(
							WoDeXiaoXi_HFYJActivity.this.getApplicationContext(),
							text + "", 2).show();

				} else if (status.equals("-1")) {
					ShowDialog sd = new ShowDialog();
					sd.showExitDialog(WoDeXiaoXi_HFYJActivity.this);
				}

				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onStart() {
				// Same dialog pairing as in fasong_youjian: shown on start, dismissed in onFinish.
				MyDialog.dg(WoDeXiaoXi_HFYJActivity.this, "等待中");
				super.onStart();
			}

			@Override
			public void onFinish() {
				MyDialog.dgn();
				super.onFinish();
			}

		});

	}



	/**
	 * Opens any openable content type through a chooser under request code 11. If no app can
	 * handle it, a toast is shown instead.
	 */
	private void showFileChooser() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);

		try {
			startActivityForResult(Intent.createChooser(intent,
					"Select a File to Upload"), 11);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(WoDeXiaoXi_HFYJActivity.this,
					"Please install a File Manager.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 添加文件
	 * 
	 * @param params
	 * @param files
	 */
	public void addFile(RequestParams params, List<File> files) {
		try {
			for (int i = 0; i < files.size(); i++) {
				// add appends another value under the same key, where put would replace the
				// earlier file name.
				params.add("attachment", files.get(i).getName()); // 附件(文件名)
				params.put(String.format("files_url%d", i), files.get(i));
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// RESULT_OK gates only the file branch. The contact branch below checks the picker's own
		// result code 1000 instead.
		if (resultCode == RESULT_OK) {

			// 加载文件
			if (requestCode == 11) {
				Uri originalUri = data.getData();
				// The returned content Uri is turned into a filesystem path so it can be wrapped
				// in a File for upload.
				String path = FileUtils.getPath(this, originalUri);

				if (path.endsWith("")) {
					files.add(new File(path));
				}
				// Refreshes the attachment list after the new file is added.
				adapter.notifyDataSetChanged();
			}
		}

		// 联系人
		if (requestCode == 10001) {

			// The picker returns the contact in the "Id" and "Name" extras. The id becomes the
			// recipient for send, and the name is shown in the recipient field.
			if (resultCode == 1000) {
				id = data.getStringExtra("Id");
				name = data.getStringExtra("Name");
				Log.i("Tag", id + name+"LLLLL");
				lianxirenid = id;
				shoujianren_tv.setText(name);

			}
		}
	}
}
