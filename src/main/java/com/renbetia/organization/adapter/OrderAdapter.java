/*
 * Shows orders (Dingdan) with languages, service type, prices, time and status text, plus one
 * action button whose label and visibility follow order_status. For status 2 the button opens a
 * confirm dialog. Confirming calls UpdateOrderStates, which posts the acceptance on a worker
 * thread. On a "1" status reply, DataHandler, on the thread that built the adapter, removes that
 * order from mOrderList and from Config's list for the current states, then redraws. Statuses 6,
 * 7, 9, 10 and 11 open a one-button notice dialog instead.
 */
package com.renbetia.organization.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renbetia.organization.R;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.Dingdan;
import com.renbetia.organization.netdata.JsonLoader;
import com.renbetia.organization.util.ToolUtils;
import com.renbetia.organization.view.AppTwoBtnMyDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

// 订单列表用到的adapter
@SuppressWarnings("deprecation")
public class OrderAdapter extends BaseAdapter {

	/**
	 * The adapter's own list. The constructor and refush copy entries into it, so removing an
	 * order here leaves the caller's list untouched.
	 */
	public List<Dingdan> mOrderList = new ArrayList<Dingdan>();
	public Context mContext;
	/**
	 * Passed to Config.removeList to select which of Config's lists mirrors this one; setState
	 * keeps it current.
	 */
	private int states;
	/**
	 * 401 serves both as the Message.what for an accepted order and as the selector in
	 * getJsonParam.
	 */
	private final int ParamPickOrder = 401;
	/**
	 * Leaves mContext null, and getView casts mContext to Activity, so this form must not be used
	 * to draw rows.
	 */
	public OrderAdapter() {

	}

	public OrderAdapter(Context mContext, List<Dingdan> mOrderList, int states) {
		
		this.mOrderList.addAll(mOrderList);
		this.mContext = mContext;
		this.states = states;
	}

	public void setState(int states) {
		this.states = states;
	}

	/**
	 * Copies the new orders in after clearing, so no rows are left over from the previous list.
	 */
	public void refush(List<Dingdan> mOrderList) {
		this.mOrderList.clear();
		this.mOrderList.addAll(mOrderList);
		this.notifyDataSetChanged();
		this.notifyDataSetInvalidated();
	}

	public void removeall() {
		mOrderList.clear();
		this.notifyDataSetChanged();
		this.notifyDataSetInvalidated();
	}

	public void addAllList() {
		mOrderList.addAll(mOrderList);
		this.notifyDataSetChanged();
		this.notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		return mOrderList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the Dingdan.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 接单结果的消息处理
	 */
	private final Handler DataHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			case ParamPickOrder:// 确认接单
				
				// Removed here on the main thread, by the order accepted: the list may have been
				// refreshed since the click, and the same index is removed from Config's list.
				int index = mOrderList.indexOf(msg.obj);
				// index is -1 when the order was null (no id matched) or has left the list since.
				// Then nothing is removed, but the list is still redrawn.
				if (index >= 0) {
					mOrderList.remove(index);
					// This relies on Config's list for states holding the same orders in the same
					// order as mOrderList, because the same index is removed from both.
					Config.removeList(states, index);
				}
				notifyDataSetChanged();
				
				break;

			default:
				break;
			}
		}
	};

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// The click listener is attached only when a row is first inflated. It reads the position
		// from the button's tag, which is reset on every bind, so a recycled row acts on the order
		// it currently shows.
		if (convertView == null) {
			Log.e("getDataList", "55555555");
			// mContext must be an Activity, or this cast throws.
			convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.shangpin_item_layout, null);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			
			final ViewHolder clickedHolder = holder;
			holder.btn_Operation.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					final int mposition = (Integer) clickedHolder.btn_Operation.getTag();
					String OrderStatus = mOrderList.get(mposition).getOrder_status();
					final String orderid = mOrderList.get(mposition).getOrder_id();
					
					// order_status must be a decimal integer string, or Integer.valueOf throws.
					switch (Integer.valueOf(OrderStatus)) {
					case 2:
						// 2 等待商家确认，确认接单

						final Dialog dialog = new AppTwoBtnMyDialog(mContext,
								R.style.MyDialog);
						dialog.show();	
						
						TextView text_mycon = (TextView) dialog.findViewById(R.id.text_mycon);
						ImageView img_remove = (ImageView) dialog.findViewById(R.id.img_remove);
						Button btn_sure = (Button) dialog.findViewById(R.id.btn_sure);
						Button btn_quit = (Button) dialog.findViewById(R.id.btn_quit);
						
						text_mycon.setText("是否确定接单");
						
						btn_sure.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								// Passes the order id, so UpdateOrderStates can find the order
								// even if the saved position is stale.
								UpdateOrderStates(orderid, mposition);
								
								dialog.dismiss();
							}
						});
						
						btn_quit.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								dialog.dismiss();
							}
						});
						
						img_remove.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								dialog.dismiss();
							}
						});
						
						break;
					case 6:
						
						ToastDialog("暂无此功能，请到N邦翻译官网");
						
						break;
					case 7:
						
						ToastDialog("暂无此功能，请到N邦翻译官网");
						
						break;
					case 9:
						
						ToastDialog("暂无此功能，请到N邦翻译官网");
						
						break;
					case 10:
						
						ToastDialog("暂无此功能，请到N邦翻译官网");
						
						break;
					case 11:
						
						ToastDialog("暂无此功能，请到N邦翻译官网");
						
						break;

					default:
						break;
					}

				}
			});
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Must be set on every bind, not only on inflate, or a recycled button would act on the
		// position it was first created for.
		holder.btn_Operation.setTag(position);
		holder.text_source_language.setText(mOrderList.get(position).getProduct_language_id_text());
		holder.text_aim_language.setText(mOrderList.get(position).getProduct_to_language_id_text());
		holder.text_servise_type.setText(mOrderList.get(position).getProduct_type_text());
		holder.text_servise_type_textcon.setText(mOrderList.get(position).getProduct_ability_id_text());
		// Prices are shown as returned, with the yuan sign appended, e.g. "120" becomes "120元".
		holder.text_all_price_con.setText(mOrderList.get(position).getProduct_price()+"元");
		holder.ttext_total_price_con.setText(mOrderList.get(position).getTotal_price()+"元");
		holder.text_add_time.setText(mOrderList.get(position).getAdd_time());
		holder.text_states_text.setText(mOrderList.get(position).getOrder_status_text());
		
		String OrderStatus = mOrderList.get(position).getOrder_status();
		Log.e("getDataList", "OrderStatus"+OrderStatus);
		// Status 2 shows "确认接单", and 6, 7, 9, 10 and 11 show "上传译稿". 0, 1, 3, 4 and 5 hide the
		// button. Any other value leaves the button as the recycled row last drew it.
		switch (Integer.valueOf(OrderStatus)) {
		case 0:
			
			holder.btn_Operation.setVisibility(View.GONE);
			
			break;
		case 1:
			
			holder.btn_Operation.setVisibility(View.GONE);
			
			break;
		case 2:// 2 等待商家确认，确认接单
			
			holder.btn_Operation.setVisibility(View.VISIBLE);
			holder.btn_Operation.setText("确认接单");
			
			break;
		case 3:
			
			holder.btn_Operation.setVisibility(View.GONE);
			
			break;
		case 4:
			
			holder.btn_Operation.setVisibility(View.GONE);
			
			break;
		case 5:
			
			holder.btn_Operation.setVisibility(View.GONE);
			
			break;
		case 6:// 上传译稿
			
			holder.btn_Operation.setVisibility(View.VISIBLE);
			
			holder.btn_Operation.setText("上传译稿");
			
			break;
		case 7:// 上传译稿
			
			holder.btn_Operation.setVisibility(View.VISIBLE);
			
			holder.btn_Operation.setText("上传译稿");
			
			break;
		case 9:// 上传译稿
			
			holder.btn_Operation.setVisibility(View.VISIBLE);
			
			holder.btn_Operation.setText("上传译稿");
			
			break;
		case 10:// 上传译稿
			
			holder.btn_Operation.setVisibility(View.VISIBLE);
			
			holder.btn_Operation.setText("上传译稿");
			
			break;
		case 11:// 上传译稿
			
			holder.btn_Operation.setVisibility(View.VISIBLE);
			
			holder.btn_Operation.setText("上传译稿");
			
			break;

		default:
			break;
		}

		
		return convertView;
	}

	/**
	 * 跳出的自定义Dialog
	 */
	public void ToastDialog(String con) {
		// 跳出一个Dialog提示
		final Dialog dialog = new AppTwoBtnMyDialog(mContext, R.style.MyDialog);
		dialog.show();
		
		TextView text_mycon = (TextView) dialog.findViewById(R.id.text_mycon);
		ImageView img_remove = (ImageView) dialog.findViewById(R.id.img_remove);
		Button btn_sure = (Button) dialog.findViewById(R.id.btn_sure);
		Button btn_quit = (Button) dialog.findViewById(R.id.btn_quit);
		RelativeLayout layout_btn_quit = (RelativeLayout) dialog.findViewById(R.id.layout_btn_quit);
		
		layout_btn_quit.setVisibility(View.GONE);
		text_mycon.setText(con);
		
		btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		btn_quit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		img_remove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 确认接单
	 */
	public void UpdateOrderStates(String OrderID, final int mposition){
		// The acceptance endpoint, under Config.webServer_zhaoqun.
		final String url = Config.webServer_zhaoqun+"Appusercommon/OrderApp/sellerStaus/";
		// ParamPickOrder selects the parameter set for accepting an order.
		final List<BasicNameValuePair> params = getJsonParam(ParamPickOrder, OrderID);
		// The order is found by its id: the list may have been refreshed since the row was tapped,
		// and then the saved index holds another order, or none.
		Dingdan found = null;
		// Keeps the last match. If no order has this id, order stays null and the handler removes
		// nothing.
		for (Dingdan d : mOrderList) {
			if (d.getOrder_id().equals(OrderID)) {
				found = d;
			}
		}
		final Dingdan order = found;
		Log.e("UpdateOrderStates", "order_id"+OrderID);
		// The POST runs off the calling thread, since Android disallows network calls on the main
		// thread. The result reaches the list only through DataHandler.
		new Thread() {
			public void run() {
				try {
					String result = JsonLoader.postLoader(url, params, null).getBodyString();
					// An empty body, a status other than "1" or any exception leaves the list
					// unchanged and gives the user no message; exceptions are only printed.
					if (!ToolUtils.isEmpty(result)) {
						Log.e("UpdateOrderStates", "UpdateOrderStates"+result);
						JSONObject jsonres = new JSONObject(result);
						// optString gives "" when status is missing, which counts as failure.
						String status = jsonres.optString("status");
						
						if (status.equals("1")) {// 1：成功
							
							// The handler removes the order clicked and redraws the list.
							DataHandler.obtainMessage(ParamPickOrder, order).sendToTarget();
							
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
    /**
     * 参数
     */
    public List<BasicNameValuePair> getJsonParam(int ParamDate, String OrderID) {
    	// For ParamPickOrder it sends apptype, member id, order id and key; any other code returns
    	// an empty list.
    	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
    	
    	switch (ParamDate) {
		case ParamPickOrder:// 确认接单
			
            params.add(new BasicNameValuePair("apptype", Config.apptype));
            params.add(new BasicNameValuePair("home_member_id", Config.getUid(mContext)));
            params.add(new BasicNameValuePair("order_id",OrderID));
            params.add(new BasicNameValuePair("key", Config.getTOKEY(mContext)));	
			
			break;

		default:
			break;
		}

        
        return params;
    } 
    
	class ViewHolder {
		@ViewInject(R.id.btn_Operation)
		Button btn_Operation;
		
		@ViewInject(R.id.img_cuthead)
		ImageView img_cuthead;
		@ViewInject(R.id.text_source_language)
		TextView text_source_language;
		@ViewInject(R.id.text_aim_language)
		TextView text_aim_language;
		@ViewInject(R.id.text_servise_type)
		TextView text_servise_type;
		@ViewInject(R.id.text_servise_type_textcon)
		TextView text_servise_type_textcon;
		@ViewInject(R.id.text_all_price_con)
		TextView text_all_price_con;
		@ViewInject(R.id.ttext_total_price_con)
		TextView ttext_total_price_con;
		@ViewInject(R.id.text_add_time)
		TextView text_add_time;
		@ViewInject(R.id.text_states_text)
		TextView text_states_text;
		
	}
}
