/*
 * Shows the messages exchanged with one contact, whose id arrives as the "Id" extra, in two paged
 * pull-to-refresh lists: sent and received. Tapping a tab layout swaps which list is visible,
 * resets that list's page counter and fetches it. Pulling down resets the page to 1, and pulling
 * up advances it. fasong() and jieshou() each send the current page number as "p". On success,
 * page 1 replaces the list and any later page is appended. pf and pj are the page counters, and
 * listfs and listjs are the row lists each adapter reads from.
 */
package com.renbetia.organization.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.adapter.WoFaSongDeAdapter;
import com.renbetia.organization.adapter.WoJieShouDeAdapter;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.Xiaoxi;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.pulltorefresh.PullToRefreshBase;
import com.renbetia.organization.pulltorefresh.PullToRefreshBase.Mode;
import com.renbetia.organization.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.renbetia.organization.pulltorefresh.PullToRefreshListView;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.view.JsonHttp;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * All clicks on the title bar and the two tab layouts are routed to the single onClick below
 * through this interface.
 */
public class WoDeXiaoXi_GRLBActivity extends Activity  implements OnClickListener{
	TextView back_title_edit,you_title;
	LinearLayout wofasongde_layout,wojiashoude_layout,fasong_liner,wojieshoude_liner;
	TextView wofasongde_view,wojieshoude_view;
	PullToRefreshListView wofasongde_list,wojieshoude_list;
	WoFaSongDeAdapter woFaSongDeAdapter ;
	WoJieShouDeAdapter woJieShouDeAdapter;
	
	/**
	 * listfs and listjs are the same list objects handed to the adapters. Responses mutate them in
	 * place and then call notifyDataSetChanged; they are never reassigned.
	 */
	List<Xiaoxi> listfs=new ArrayList<Xiaoxi>();
	List<Xiaoxi> listjs=new ArrayList<Xiaoxi>();
	/**
	 * id is the contact's id. It is sent as friend_id on both requests and forwarded with name to
	 * the compose screen.
	 */
	String id,name;
	/**
	 * Page counters start at 1: pj is for the received list, pf for the sent list. Each counter is
	 * read when its request is built and adjusted again when the response comes back.
	 */
	int pj=1,pf=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wodexaioxi_gerenliebiao_layout);
		Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and that null would then be sent
        // as friend_id.
        id = intent.getStringExtra("Id");
        name = intent.getStringExtra("Name");
		back_title_edit=(TextView) findViewById(R.id.back_title_edit);
		you_title=(TextView) findViewById(R.id.you_title);
		you_title.setBackgroundResource(R.drawable.three_xiexiaoxi);
		you_title.setOnClickListener(this);
		back_title_edit.setText("我的个人消息列表");
		back_title_edit.setOnClickListener(this);
		wofasongde_layout=(LinearLayout) findViewById(R.id.wofasongde_layout);
		wofasongde_layout.setOnClickListener(this);
		wojiashoude_layout=(LinearLayout) findViewById(R.id.wojiashoude_layout);
		wojiashoude_layout.setOnClickListener(this);
		
		wofasongde_view=(TextView) findViewById(R.id.wofasongde_view);
		wojieshoude_view=(TextView) findViewById(R.id.wojieshoude_view);
		
		fasong_liner=(LinearLayout) findViewById(R.id.fasong_liner);
		wojieshoude_liner=(LinearLayout) findViewById(R.id.wojieshoude_liner);
		
		wofasongde_list=(PullToRefreshListView) findViewById(R.id.wofasongde_list);
		wojieshoude_list=(PullToRefreshListView) findViewById(R.id.wojieshoude_list);
		
		
		wofasongde_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getApplicationContext(), WoDeXiaoXi_XiangQingActivity.class);
				// Subtracts one from the clicked position before indexing listfs, so row position
				// 1 opens listfs.get(0).
				intent.putExtra("Id",listfs.get(position-1).getId());
				intent.putExtra("hh", "N");
				startActivity(intent);
				
			}
		});
		// BOTH enables the pull-down (refresh) and pull-up (next page) gestures handled below.
		wofasongde_list.setMode(Mode.BOTH);
		wofasongde_list.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Resetting to 1 makes the success handler clear listfs instead of appending to
				// it.
				pf=1;
				fasong();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The counter moves before the request is sent. If the page comes back empty or
				// fails, the handler steps it back, e.g. 3 becomes 4, the result is empty, and it
				// returns to 3.
				pf++;
				fasong();				
			}
		});

		wojieshoude_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getApplicationContext(), WoDeXiaoXi_XiangQingActivity.class);
				intent.putExtra("Id",listjs.get(position-1).getId());
				intent.putExtra("hh", "N");
				startActivity(intent);
				
			}
		});

		wojieshoude_list.setMode(Mode.BOTH);
		wojieshoude_list.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Same reset as the sent list, for the received list.
				pj=1;
				jieshou();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Same advance-and-roll-back scheme as pf, applied to pj.
				pj++;
				jieshou();				
			}
		});

	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_title_edit:
			finish();
			break;
		case R.id.you_title:
			// Opens the compose screen with the contact's id and name, so a new message goes to
			// the same contact.
			Intent intent = new Intent(getApplicationContext(), WoDeXiaoXi_HFYJActivity.class);
			intent.putExtra("hh", "xie2");
			intent.putExtra("Id", id);
			intent.putExtra("Name", name);
			startActivity(intent);
			break;
		case R.id.wofasongde_layout:
			// The indicator and container visibilities are swapped so that only the chosen list
			// and its underline show, and the first page is reloaded.
			pf=1;
			wojieshoude_view.setVisibility(View.GONE);
			wofasongde_view.setVisibility(View.VISIBLE);
			fasong_liner.setVisibility(View.VISIBLE);
			wojieshoude_liner.setVisibility(View.GONE);
			fasong();
			break;
		case R.id.wojiashoude_layout:
			// Mirror of the sent tab for the received list.
			pj=1;	
			wojieshoude_view.setVisibility(View.VISIBLE);
			wofasongde_view.setVisibility(View.GONE);
			fasong_liner.setVisibility(View.GONE);
			wojieshoude_liner.setVisibility(View.VISIBLE);
			jieshou();
			break;
		default:
			break;
		}
	}

	/**
	 * 我发送的
	 */
	private void fasong() {
		String url = Config.webServer_zhaoqun + "Appusercommon/Message/getMySent";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("home_member_id", Config.getUid(this));
		// Sends the page number that the caller just set or incremented.
		params.put("p", pf);
		params.put("key", Config.getTOKEY(this));
		params.put("friend_id", id);
		// the query string carries the session key, so only the bare URL is logged
		Log.i("Tag", url + "```");
		client.get(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.i("Tag", response+"fs");
				// A status of "1" carries data, "0" shows the server's info text, and "-1" shows
				// the exit dialog. Any other value leaves the list and adapter untouched.
				String status = response.optString("status");
				if (status.equals("1")) {
					JsonHttp jsons=new JsonHttp();
					List<Xiaoxi> temp=jsons.wofasong(response);
					// Page 1 replaces the whole list, so a pull-down or tab switch never
					// duplicates rows.
					if (pf==1) {
						listfs.clear();
						listfs.addAll(temp);
					}else if (pf>=1) {
						// An empty later page is not appended, and the counter is rolled back so
						// the next pull-up asks for the same page number again.
						if (temp!=null&&temp.size()>0) {							
							listfs.addAll(temp);
						}else {
							pf--;
						}
					}
					// The adapter is created on the first successful load only. Later loads just
					// notify it, because it already holds listfs.
					if (woFaSongDeAdapter==null) {
						woFaSongDeAdapter=new WoFaSongDeAdapter(getApplicationContext(), listfs);
						wofasongde_list.setAdapter(woFaSongDeAdapter);
					}else {
						woFaSongDeAdapter.notifyDataSetChanged();
					}
				} else if (status.equals("0")) {
					String info = response.optString("info");
					Toast.makeText(WoDeXiaoXi_GRLBActivity.this,
							info + "", 2).show();
				} else if (status.equals("-1")) {
					ShowDialog.showExitDialog(WoDeXiaoXi_GRLBActivity.this);
				}

				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// 下一页没有取到，下次上拉重新请求这一页
				if (pf > 1) {
					pf--;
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
				// onFinish follows both success and failure, so the waiting dialog is always
				// closed here and the list leaves its refreshing state.
				MyDialog.dgn();
				wofasongde_list.onRefreshComplete();
				super.onFinish();
			}

			@Override
			public void onStart() {
					// A waiting dialog is shown for every request, including pulls and tab taps.
					MyDialog.dg(WoDeXiaoXi_GRLBActivity.this,"等待中");
				super.onStart();
			}
		});
	
	}
	
	/**
	 * 我接收的
	 */
	private void jieshou(){
		// Same request shape as fasong(), against the received-messages endpoint and paged by pj.
		String url = Config.webServer_zhaoqun + "Appusercommon/Message/getMyReceived";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("home_member_id", Config.getUid(this));
		params.put("p", pj);
		params.put("key", Config.getTOKEY(this));
		params.put("friend_id", id);
		// the query string carries the session key, so only the bare URL is logged
		Log.i("Tag", url + "```");
		client.get(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.i("Tag", response+"fs");
				String status = response.optString("status");
				if (status.equals("1")) {
					JsonHttp jsons=new JsonHttp();
					// Parsed with wojieshou instead of wofasong. The replace/append rules below
					// match the sent list.
					List<Xiaoxi> temp=jsons.wojieshou(response);
					if (pj==1) {
						listjs.clear();
						listjs.addAll(temp);
					}else if (pj>=1) {
						if (temp!=null&&temp.size()>0) {							
							listjs.addAll(temp);
						}else {
							pj--;
						}
					}
					// The received adapter is created lazily too, so the received list stays empty
					// until its first successful load.
					if (woJieShouDeAdapter==null) {
						woJieShouDeAdapter=new WoJieShouDeAdapter(getApplicationContext(), listjs);
						wojieshoude_list.setAdapter(woJieShouDeAdapter);
					}else {
						woJieShouDeAdapter.notifyDataSetChanged();
					}
					
				} else if (status.equals("0")) {
					String info = response.optString("info");
					Toast.makeText(WoDeXiaoXi_GRLBActivity.this,
							info + "", 2).show();
				} else if (status.equals("-1")) {
					ShowDialog.showExitDialog(WoDeXiaoXi_GRLBActivity.this);
				}

				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// 下一页没有取到，下次上拉重新请求这一页
				if (pj > 1) {
					pj--;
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
				MyDialog.dgn();
				// Stops the refresh indicator on the received list, not the sent one.
				wojieshoude_list.onRefreshComplete();
				super.onFinish();
			}

			@Override
			public void onStart() {
					MyDialog.dg(WoDeXiaoXi_GRLBActivity.this,"等待中");
				super.onStart();
			}
		});

	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so this is the first load of the sent list, and a
		// return reloads it from page 1; the received list loads only when its tab is tapped or pulled.
		pf=1;
		// Each return to this screen reloads the sent list from page 1, while the received list
		// keeps its last rows.
		fasong();
		super.onResume();
	}
}
