/*
 * Shows a merchant's orders in a pull-to-refresh list, with a horizontal tab strip of six order
 * statuses above it. Choosing a tab shows any orders cached for that status at once and then
 * fetches page 1. Pull-down reloads page 1 and pull-up loads the next page. getDataList sends the
 * request on a new thread, parses the status/info JSON reply, merges the rows into mOrderList and
 * caches them per status. It then posts a result code to DataHandler, which updates the adapter
 * and ends the refresh on the main thread. Model_State, page and mOrderList are shared between the
 * UI thread and these worker threads.
 */
package com.renbetia.organization.fragmentdemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renbetia.organization.R;
import com.renbetia.organization.activity.DingDan_XianfQingActivity;
import com.renbetia.organization.activity.ShenQing_TuiKuanActivity;
import com.renbetia.organization.adapter.OrderAdapter;
import com.renbetia.organization.adapter.OrderHorAdapter;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.Dingdan;
import com.renbetia.organization.been.ProjectList;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.hlk.horizontallistview.view.HorizontalListView;
import com.renbetia.organization.netdata.JsonLoader;
import com.renbetia.organization.pulltorefresh.PullToRefreshBase;
import com.renbetia.organization.pulltorefresh.PullToRefreshListView;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.util.ToolUtils;
import com.renbetia.organization.util.down.ViewUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class OrderFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set in onActivityCreated and used as the context for toasts, dialogs and request parameters.
	 */
	private Activity instance;
	/**
	 * Created in init on the main thread, so runInMainThread posts its work there.
	 */
	private Handler mHandler;
	OrderAdapter mOrderAdapter;
	/**
	 * Holds the pages loaded so far for the current status. It is cleared when the status changes
	 * and replaced by a page-1 reply.
	 */
	List<Dingdan> mOrderList;
	@ViewInject(R.id.dingdan_henglist)
	private HorizontalListView mTabHorListView;
	private OrderHorAdapter mTabHorAdapter;
	/**
	 * The six labels line up by index with statusAyyay.
	 */
	List<String> mTabList;
	@ViewInject(R.id.dingdan_zonglist)
	PullToRefreshListView mOrderListView;

	/**
	 * Message codes DataHandler switches on: 201 success, 404 rejected reply, 505 no rows or an
	 * error.
	 */
	private final int ParamOrderList = 201,
			ParamOrderListFailed = 404,
			ParamOrderListEntityFailed = 505;

	/**
	 * Model_State is the selected status and Buf_State the status of the last request. Both start
	 * at -1, so the first request does not clear the list.
	 */
	int Model_State = -1,Buf_State = -1;
	/**
	 * Tab index maps to a status code: index 0 sends -1 for all orders, and index 5 sends 5, the
	 * refund tab.
	 */
	int[] statusAyyay = { -1, 1, 2, 3, 4, 5 }; //-1 全部订单 正整数
	/**
	 * Page numbers start at 1 and are sent as the p parameter.
	 */
	int page = 1;
	//处理订单请求的结果
	private final Handler DataHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ParamOrderList:
		
					if (mOrderAdapter == null) {
						mOrderAdapter = new OrderAdapter();
						mOrderListView.setAdapter(mOrderAdapter);
					} else {
						// The adapter gets the whole accumulated list, so appended pages show
						// below the earlier ones.
						mOrderAdapter.refush(mOrderList);
						mOrderAdapter.notifyDataSetChanged();
					}
					Log.e("getDataList", "onRefreshComplete");
					mOrderListView.onRefreshComplete();
					MyDialog.dgn();
				
				break;
			case ParamOrderListFailed:
				
				mOrderListView.onRefreshComplete();
				MyDialog.dgn();
				// Used for the "-1" and "0" replies; besides ending the refresh, it shows the exit
				// dialog.
				ShowDialog.showExitDialog(instance);
				
				break;
			// An empty order list, an empty reply or a failed request only ends the refresh
			// indicator and the dialog; the shown rows are left as they are.
			case ParamOrderListEntityFailed:
				
				mOrderListView.onRefreshComplete();//数据请求完毕将刷新头取消掉
				MyDialog.dgn();
				
				break;

			default:
				break;
			}
		};
	};

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View newsLayout = inflater.inflate(R.layout.dingdan_layout, container,
				false);
		return newsLayout;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Fills the @ViewInject fields, so it has to run before init touches the list views.
		ViewUtils.inject(this);
		// 获得Activity实例
		instance = getActivity();
		//最先调用上面的onCreateView方法的内容，在最后调用这个onActivityCreated，所以初始化的时候用这个方法
		init();
	}

	
	private void init() {

		mHandler = new Handler();
		mOrderList = new ArrayList<Dingdan>();
		mTabList = new ArrayList<String>();
		mTabList.add("全部");
		mTabList.add("未付款");
		mTabList.add("待接单");
		mTabList.add("进行中");
		mTabList.add("已完成");
		mTabList.add("退款单");
		
		// Sets up both pull directions and their listeners before the adapters are attached.
		refresh();
		mTabHorAdapter = new OrderHorAdapter(instance, mTabList);
		mTabHorListView.setAdapter(mTabHorAdapter);
		
		// Starts with Model_State -1, the all-orders tab.
		mOrderAdapter = new OrderAdapter(instance, mOrderList, Model_State);
		mOrderListView.getRefreshableView().setOnGenericMotionListener(new View.OnGenericMotionListener() {
			
			@Override
			public boolean onGenericMotion(View v, MotionEvent event) {
				return false;
			}
		});
		mOrderListView.setAdapter(mOrderAdapter);
	    
		mTabHorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				mTabHorAdapter.setSeclection(position);//获取你点击的位置信息
				mTabHorAdapter.notifyDataSetChanged();

		      // For example, tapping the fourth tab (position 3) sets Model_State to 3, and the
		      // adapter is told the same status.
		      Model_State = statusAyyay[position];//当前订单类型所对应的状态
			  mOrderAdapter.setState(Model_State);//设置该订单所对应的状态
			  page=1;//先显示第一页
			  // Restores both pull directions for the new tab.
			  mOrderListView.setMode(PullToRefreshBase.Mode.BOTH);
			  // A cached non-empty list for the status is shown right away; otherwise the rows are
			  // cleared. Either way a fresh page 1 is requested next.
			  if ((Config.getOrderList(Model_State) != null) && Config.getOrderList(Model_State).size()>0) {
				  Log.e("getDataList", "bufsize"+Config.getOrderList(Model_State).size());
                  mOrderAdapter.refush(Config.getOrderList(Model_State));//跟新缓存数据
                  
					} else {
						mOrderAdapter.removeall();//清空数据
					}
                   getDataList();  //获取新的网络数据
				
			}
			});
		//订单列表点击事件
		mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int listPosition,
					long id) {
				page = 1; //当单击查看详情后再返回订单列表的时候，显示第一页的数据
				// List positions count one header row ahead of the data, so row 1 maps to index 0
				// of the adapter's list, the rows shown.
				int position = listPosition-1;
				// A row of the refund tab opens the refund request instead of the details.
				Intent intent = new Intent(getActivity(), Model_State == statusAyyay[5]
						? ShenQing_TuiKuanActivity.class : DingDan_XianfQingActivity.class);
				// "Id" and "OrderID" both carry the order id.
				intent.putExtra("Id", mOrderAdapter.mOrderList.get(position).getOrder_id());
				intent.putExtra("OrderID", mOrderAdapter.mOrderList.get(position).getOrder_id());
				intent.putExtra("ShopID", mOrderAdapter.mOrderList.get(position).getShop_id());
				intent.putExtra("ProID", mOrderAdapter.mOrderList.get(position).getProduct_id());
				intent.putExtra("OrderStatus", mOrderAdapter.mOrderList.get(position).getOrder_status());
				intent.putExtra("OrderStatusText", mOrderAdapter.mOrderList.get(position).getOrder_status_text());
				startActivity(intent);
			}     
		});   
		 
	 // Attaches the no-data view shown while the list is empty.
	 ViewUtil.addEmptyView(getActivity(),mOrderListView);//显示暂无数据
		

	}

	private void refresh() {
		// Pull-down resets to page 1, and pull-up moves to the next page before requesting it.
		mOrderListView.setMode(PullToRefreshBase.Mode.BOTH);
		mOrderListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						page = 1;
						getDataList();
						
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						page++;
						getDataList();
					}

				});

	}
	@Override
	public void onClick(View v) {

		v.getId();
	}
	/**
	 * Used by the worker thread to show toasts on the main thread.
	 */
	public void runInMainThread(Runnable runnable) {
		// 数据请求在子线程中进行，刷新UI的操作需要放到主线程的消息队列中
		mHandler.post(runnable);
	}
	public void getDataList() {
		final String url;
		
		url = Config.webServer_zhaoqun + "Appmerchant/Shop/getOrders/";
		
		// Switching status drops the rows of the old status before the new request starts.
		if(Buf_State != Model_State){//每次点击时模型状态会改变，所以可以判断选中哪一个模块
			mOrderList.clear();
			Buf_State = Model_State;
		}
		
		// The parameters capture Model_State and page now, but the worker thread reads page again
		// when it merges the results. The rows of a status left meanwhile are dropped.
		final List<BasicNameValuePair> params=getJsonParam(ParamOrderList);
		final int Send_State = Model_State;
		
		Log.e("params", "status=" + Model_State + ", p=" + page);
		new Thread() {
			public void run() {
				try {
					String result = JsonLoader.getLoader(url, params, null)
							.getBodyString();
					if (!ToolUtils.isEmpty(result)) {
						JSONObject json = new JSONObject(result);
						String status = json.optString("status");
						final String info = json.optString("info");

						// A reply of "1" for the status still selected is decoded from info into
						// ProjectList with Gson. Any other status, or a "1" for a status left
						// meanwhile, sends no message.
						if (status.equals("1") && Send_State == Model_State) {
							List<Dingdan> mBufOrderList = new ArrayList<Dingdan>();
							Type data_type = new TypeToken<ProjectList>() {
							}.getType();
							ProjectList mProjectList = new Gson().fromJson(
									info, data_type);

							mBufOrderList = mProjectList.getOrders_list();
							if (mBufOrderList != null && mBufOrderList.size() > 0) {
								// Page 1 replaces the list and later pages append: for example, 10
								// rows already shown plus a page 2 of 10 gives 20.
								if (page == 1) {
									mOrderList.clear();
									mOrderList.addAll(mBufOrderList);
								} else {
									mOrderList.addAll(mBufOrderList);
								}
								// The merged list is cached under the current status and is what
								// the tab shows next time.
								Config.cacheOrderList(mOrderList, Model_State);
								DataHandler.sendEmptyMessage(ParamOrderList);
							} else {
								DataHandler.sendEmptyMessage(ParamOrderListEntityFailed);
							}
						}else if(status.equals("-1")){//登录错误信息
							DataHandler.sendEmptyMessage(ParamOrderListFailed);
						}else if(status.equals("0")){
							DataHandler.sendEmptyMessage(ParamOrderListFailed);
							runInMainThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(instance, info, Toast.LENGTH_SHORT).show();
								}
							});
						}
					}else{
						DataHandler.sendEmptyMessage(ParamOrderListEntityFailed);
					}
				} catch (Exception e) {
					// Network, JSON and Gson errors are logged and end the refresh.
					e.printStackTrace();
					DataHandler.sendEmptyMessage(ParamOrderListEntityFailed);
				}
			}
		}.start();
	}
	@SuppressWarnings("deprecation")
	public List<BasicNameValuePair> getJsonParam(final int ParamDate) {
		final List<BasicNameValuePair> PARAMS=new ArrayList<BasicNameValuePair>();
		switch (ParamDate) {
		case ParamOrderList:
			PARAMS.add(new BasicNameValuePair("home_shop_id", Config.getHOME_SHOP_ID(instance)));
			PARAMS.add(new BasicNameValuePair("home_member_id", Config.getUid(instance)));
			// The all-orders tab sends "-1".
			PARAMS.add(new BasicNameValuePair("status", Model_State+""));
			PARAMS.add(new BasicNameValuePair("apptype", Config.apptype));
			PARAMS.add(new BasicNameValuePair("key", Config.getTOKEY(instance)));
			PARAMS.add(new BasicNameValuePair("shop_status", Config.getShop_STATUS(instance)));
			PARAMS.add(new BasicNameValuePair("p", page+""));
			break;
	
		}
		return PARAMS;
	}
	
	@Override
	public void onResume() {
		// Every resume, including the first, reloads the first page of the current status.
		super.onResume();
		// Every resume, including the first, reloads the first page of the current status.
		page = 1;
		getDataList();
	}
}
