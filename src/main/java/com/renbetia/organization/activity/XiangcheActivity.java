/*
 * Shows a shop's media in two paged grids, one for images and one for videos, each loaded from its
 * own server endpoint and switched with two tabs. The field type ("1" or "2") picks which grid the
 * shared title, add and delete controls act on, and pageNo is shared by both grids and reset to 1
 * on a tab switch. Adding an image goes camera or gallery, then a crop that writes to picFile,
 * then a multipart upload and a list reload; adding a video picks a file and uploads it. Delete
 * posts the checked ids from the current tab's adapter and reloads page 1.
 */
package com.renbetia.organization.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.Xiangce;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.pulltorefresh.PullToRefreshBase;
import com.renbetia.organization.pulltorefresh.PullToRefreshBase.Mode;
import com.renbetia.organization.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.renbetia.organization.pulltorefresh.PullToRefreshGridView;
import com.renbetia.organization.util.DrawableUtils;
import com.renbetia.organization.util.Logger;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.util.down.EaseMobApplication;
import com.renbetia.organization.util.down.ViewUtil;
import com.renbetia.organization.view.JsonHttp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 相册视屏
 */
public class XiangcheActivity extends Activity implements OnClickListener{
	TextView back_title_edit,you_title;
	LinearLayout xiangcheview,shipinview,xiangche_tv,shipin_tv;
	TextView view1,view2;
	PullToRefreshGridView xiangche,shipin;
	Xiangc_Adapter xiangc_Adapter;
	ShipAdapter ship_Adapter;
	/**
	 * Odd means normal view and even means edit mode for the album grid. Starting at 1 makes the
	 * first press of you_title enter edit mode. albumEditMode mirrors the parity and is the flag
	 * Xiangc_Adapter reads.
	 */
	int albumEditToggleCount=1;
	Boolean albumEditMode=false;
	/**
	 * Same parity rule for the video grid; videoEditMode is the flag ShipAdapter reads.
	 */
	int videoEditToggleCount=1;
	Boolean videoEditMode=false;
	TextView x_tianjia_tv,x_delet;
	/**
	 * Selects the active tab: "1" routes refresh, edit, add and delete to the image grid and
	 * xiangces, "2" to the video grid and shipngs; it starts at "1" to match the first load in
	 * onCreate.
	 */
	String type="1";
	ImageView xx_tu1,xx_bo1,xx_tu2,xx_bo2;
	/**
	 * Backing lists read directly by Xiangc_Adapter and ShipAdapter; each is created lazily by its
	 * list request, so neither adapter exists before its list has been loaded once.
	 */
	List<Xiangce> xiangces;
	List<Xiangce> shipngs;
	ImageView tuxiang_img;
	TextView xx_name1,xx_name2;
	AlertDialog photoChoiceDialog, spareDialog;
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * Request codes matched in onActivityResult: camera capture leads to a crop, and the crop
	 * result (from either camera or gallery) leads to the image upload.
	 */
	private final int activity_result_camara_with_data = 1006;
	private final int activity_result_cropimage_with_data = 1007;
	byte[] mediaBytes;
	String photoFileName;
	String videoFileName;
	/**
	 * Target file for the current image pick, shared by doTakePhoto, doCropPhoto, the crop step,
	 * the upload and onActivityResult; it is saved in onSaveInstanceState so a recreated activity
	 * still knows where the crop was written.
	 */
	private File picFile;
	private File videoFile;
	private Uri photoUri;
	private Uri videoUri;
	
	private final int activity_result_vidro = 1008;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.xiangche_layout);
	inview();
	// 相机或裁剪时被回收重建：取回要上传的图片文件
	if (savedInstanceState!=null&&savedInstanceState.getSerializable("picFile")!=null) {
		picFile=(File) savedInstanceState.getSerializable("picFile");
		photoFileName=picFile.getName();
		photoUri=Uri.fromFile(picFile);
	}
	
	// Loads page 1 of the image grid, since the activity opens on the image tab.
	xiangce_liebiao(1);

}
@Override
protected void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	// picFile is null until the first image pick, so the restore in onCreate checks for null
	// before using it.
	outState.putSerializable("picFile", picFile);
}
private void inview()
{
back_title_edit=(TextView) findViewById(R.id.back_title_edit);
back_title_edit.setOnClickListener(this);
back_title_edit.setText("相册视频");
you_title=(TextView) findViewById(R.id.you_title);
you_title.setOnClickListener(this);
you_title.setVisibility(View.VISIBLE);
xiangcheview=(LinearLayout) findViewById(R.id.xiangcheview);
xiangcheview.setOnClickListener(this);
shipinview=(LinearLayout) findViewById(R.id.shipinview);
shipinview.setOnClickListener(this);
xiangche_tv=(LinearLayout) findViewById(R.id.xiangche_tv);
xiangche_tv.setOnClickListener(this);
shipin_tv=(LinearLayout) findViewById(R.id.shipin_tv);
shipin_tv.setOnClickListener(this);
view1=(TextView)findViewById(R.id.view1);
view2=(TextView) findViewById(R.id.view2);
x_tianjia_tv=(TextView) findViewById(R.id.x_tianjia_tv);
x_tianjia_tv.setOnClickListener(this);
x_delet=(TextView) findViewById(R.id.x_delet);
x_delet.setOnClickListener(this);
xiangche=(PullToRefreshGridView) findViewById(R.id.xiangche);
shipin=(PullToRefreshGridView) findViewById(R.id.shipin);
// Tapping an image opens a preview dialog built from the whole xiangces list and the tapped
// position. The close button's listener reads the dialog field when clicked, so it cancels the
// dialog assigned just below.
xiangche.setOnItemClickListener(new OnItemClickListener() {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		View dialogView = DrawableUtils.createView(getApplicationContext(), xiangces, position, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog = DrawableUtils.createDialog(XiangcheActivity.this, dialogView);

	}
});
// refresh registers the pull listener but leaves both grids in Mode.DISABLED, so the pull gestures
// stay off unless a mode is enabled later.
refresh();
ViewUtil.addEmptyView(this, xiangche);
ViewUtil.addEmptyView(this, shipin);
}
Dialog dialog;
int  pageNo=1;
private void refresh()
{
	// One listener serves both grids and branches on type rather than on which view was pulled.
	// Pull-down resets pageNo to 1 so the list is replaced; pull-up increments it, for example
	// from 2 to 3, so the next page is appended.
	OnRefreshListener2<GridView> lin=new OnRefreshListener2<GridView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<GridView> refreshView) {
			if (type.equals("1")) {
				pageNo=1;
				xiangce_liebiao(pageNo);
			} else if(type.equals("2")) {
				pageNo=1;
				shiping_liebiao(pageNo);
			}
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<GridView> refreshView) {

			if (type.equals("1")) {
				pageNo++;
				xiangce_liebiao(pageNo);
			}else if(type.equals("2")){
				pageNo++;
				shiping_liebiao(pageNo);
			}
		}
	};
	xiangche.setMode(Mode.DISABLED);
	shipin.setMode(Mode. DISABLED);
	xiangche.setOnRefreshListener(lin);
	shipin.setOnRefreshListener(lin);
}
 
  
   /**
    * 
    *显示弹出窗口
    * 
    */
   private void showDialog() {
       // Builds an undimmed, centered chooser. The custom layout is set after show() because
       // AlertDialog installs its own content when it is first shown, and that would replace a
       // layout set earlier.
       photoChoiceDialog = new AlertDialog.Builder(this).create();
       Window window = photoChoiceDialog.getWindow();
       WindowManager.LayoutParams lp = window.getAttributes();
       lp.dimAmount = 0f;
       window.setGravity(Gravity.CENTER);
       window.setAttributes(lp);
       photoChoiceDialog.show();
       photoChoiceDialog.setCanceledOnTouchOutside(true);
       window.setContentView(R.layout.dialog_tuxaing);
       RelativeLayout paizhao_layout = (RelativeLayout) window.findViewById(R.id.paizhao_layout);
       RelativeLayout xaingce_layout = (RelativeLayout) window.findViewById(R.id.xaingce_layout);

       // Camera option: doTakePhoto starts the capture into a new picFile and the chooser closes.
       paizhao_layout.setOnClickListener(new OnClickListener() {
           @Override
           public void onClick(View v) {
               doTakePhoto();
               photoChoiceDialog.dismiss();
           }
       });
       // Gallery option: doCropPhoto starts a pick-and-crop into a new picFile.
       xaingce_layout.setOnClickListener(new OnClickListener() {
           @Override
           public void onClick(View v) {
               doCropPhoto();
               photoChoiceDialog.dismiss();
           }
       });

   }
   @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_title_edit:
			finish();
			break;
		case R.id.you_title://编辑
			//按点击次数的奇偶切换编辑状态
			if (type.equals("1")) {
				albumEditToggleCount++;
				if (albumEditToggleCount%2==0) {
					albumEditMode=true;
					if (xiangc_Adapter!=null ) {
						xiangc_Adapter.notifyDataSetChanged();
					}
					you_title.setText("取消");
					x_delet.setVisibility(View.VISIBLE);
					x_tianjia_tv.setVisibility(View.GONE);
				} else {
						albumEditMode=false;
					if (xiangc_Adapter!=null ) {
						xiangc_Adapter.notifyDataSetChanged();
					}
					you_title.setText("编辑");
					x_delet.setVisibility(View.GONE);
					x_tianjia_tv.setVisibility(View.VISIBLE);
				}
			} else if (type.equals("2")) {
				videoEditToggleCount++;
				if (videoEditToggleCount%2==0) {
					videoEditMode=true;
					if (ship_Adapter!=null ) {
					ship_Adapter.notifyDataSetChanged();
					}
					you_title.setText("取消");
					x_delet.setVisibility(View.VISIBLE);
					x_tianjia_tv.setVisibility(View.GONE);
				} else {
					videoEditMode=false;
					if (ship_Adapter!=null ) {
						ship_Adapter.notifyDataSetChanged();
					}
					you_title.setText("编辑");
					x_delet.setVisibility(View.GONE);
					x_tianjia_tv.setVisibility(View.VISIBLE);
				}
			}
			break;
		// Add shows the camera/gallery chooser on the image tab and goes straight to the video
		// picker on the video tab.
		case R.id.x_tianjia_tv:
		if (type.equals("1")) {
	        showDialog();
		} else if (type.equals("2")) {
			dovideo();
	    	}
			break;
		case R.id.x_delet:
			// 列表没加载出来时没有可删的项
			if (type.equals("1")&&xiangc_Adapter!=null) {
		          // Posts the ids checked in the current adapter; with nothing checked, getSid
		          // returns "" and the request is still sent.
		          takephoto_del();
			} else if (type.equals("2")&&ship_Adapter!=null) {
				  takephoto_del();
			}
			break;
		case R.id.xiangche_tv:
			// Switching to the image tab restarts paging at 1 and resets only the image tab's edit
			// state, then reloads page 1 into xiangces.
			pageNo=1;
			albumEditToggleCount=1;
			x_delet.setVisibility(View.GONE);
			albumEditMode = false;
			type="1";
			x_tianjia_tv.setVisibility(View.VISIBLE);
			xiangcheview.setVisibility(View.VISIBLE);
			shipinview.setVisibility(View.GONE);
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.GONE);
			
			xiangce_liebiao(pageNo);
			break;
		case R.id.shipin_tv:
			// Same reset for the video tab, then page 1 of the video list replaces shipngs.
			pageNo=1;
			videoEditToggleCount=1;
			x_delet.setVisibility(View.GONE);
			x_tianjia_tv.setVisibility(View.VISIBLE);
			videoEditMode=false;
			type="2";
			xiangcheview.setVisibility(View.GONE);
			shipinview.setVisibility(View.VISIBLE);
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);
			shiping_liebiao(pageNo);
			break;

		}
}

  /**
   * 相册列表
   */
private void xiangce_liebiao(final int pageNo)
	{
	// The page number goes in the query string as p; the member id, key and shop id from Config
	// are sent as request params. The parameter pageNo shadows the field, so the callbacks below
	// see the page that was requested.
	String url=Config.webServer_zhaoqun+"Appmerchant/VideoAlbum/show_shop_album"+"?p="+pageNo;
	Log.e("xiangce_liebiao","url"+url);
	AsyncHttpClient client=new AsyncHttpClient();
	RequestParams params=new RequestParams();
	params.put("apptype", Config.apptype);
	params.put("home_member_id",Config.getUid(getApplicationContext()));
	params.put("key",Config.getTOKEY(getApplicationContext()));
	params.put("home_shop_id", Config.getHOME_SHOP_ID(getApplicationContext()));
	// Created before the request so that the callbacks and the adapter can use the list.
	if (xiangces==null) {
		xiangces=new ArrayList<Xiangce>();
	}
	AsyncHttpClient.getUrlWithQueryString(true, url, params);
	Log.i("xiangce_liebiao","params"+params.toString());
	client.get(url , params,new JsonHttpResponseHandler(){
		public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject response) {
			Log.i("Tag", response+"");
			String status=response.optString("status");
			List<Xiangce> list_add=new ArrayList<Xiangce>();
			// Status "1": page 1 replaces the list and shows the edit button if anything came
			// back; a later page is appended, and an empty later page only shows a toast.
			if (status.equals("1")) {
				JsonHttp jsons=new JsonHttp();
				list_add=jsons.xiangce_liebiao(response);
				if (pageNo==1) {
					xiangces.clear();
					xiangces.addAll(list_add);
					if (xiangces.size()>0) {
						you_title.setVisibility(View.VISIBLE);
						you_title.setText("编辑");
					}
				} else if(pageNo>1){
					if (list_add==null||list_add.size()==0) {
						Toast.makeText(getApplicationContext(), "已到最底部", 300).show();
					} else {
						xiangces.addAll(list_add);
					}
				}
				// The adapter is created and bound on the first successful load; after that it
				// only needs notifying because it reads xiangces directly.
				if (xiangc_Adapter==null) {
					xiangc_Adapter=new Xiangc_Adapter();
					xiangche.setAdapter(xiangc_Adapter);
				} else {
					xiangc_Adapter.notifyDataSetChanged();
				}
			} else if(status.equals("0")){
				// Status "0" means no data: page 1 is cleared (only once an adapter exists), the
				// edit button is hidden when the list is empty, and the server's info text is
				// shown. Status "-1" opens the exit dialog from ShowDialog.
				if (pageNo==1) {
					if (xiangc_Adapter!=null) {
						xiangces.clear();
						xiangc_Adapter.notifyDataSetChanged();
					}
				}
				if (xiangces.size()==0) {
				 you_title.setVisibility(View.GONE);
				}
				String message=response.optString("info");
				Log.e("xiangce_liebiao","info2"+response.toString());
				Toast.makeText(getApplicationContext(), message+"", 2).show();
			} else if(status.equals("-1")){
				ShowDialog.showExitDialog(XiangcheActivity.this);
			}
			super.onSuccess(statusCode, headers, response);
		};


		@Override
		public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString,
				Throwable throwable) {
			super.onFailure(statusCode, headers, responseString, throwable);
		}
		// onFinish runs after both success and failure, so the loading dialog opened in onStart
		// and the grid's refresh indicator are closed either way.
		@Override
		public void onFinish() {
			MyDialog.dgn();
			xiangche.onRefreshComplete();
			super.onFinish();
		}
		@Override
		public void onStart() {
			MyDialog.dg(XiangcheActivity.this, "等待中");
			super.onStart();
		}	
	});
}
	
	/**
	 * 视屏列表
	 */
private void shiping_liebiao(final int pageNo)
	
	{
	// Same request protocol as xiangce_liebiao, against the video endpoint, filling shipngs.
	String url=Config.webServer_zhaoqun+"Appmerchant/VideoAlbum/show_shop_video"+"?p="+pageNo;
	AsyncHttpClient client=new AsyncHttpClient();
	RequestParams params=new RequestParams();
	params.put("apptype", Config.apptype);
	params.put("home_member_id",Config.getUid(getApplicationContext()));
	params.put("key",Config.getTOKEY(getApplicationContext()));
	params.put("home_shop_id", Config.getHOME_SHOP_ID(getApplicationContext()));
	if (shipngs==null) {
		shipngs=new ArrayList<Xiangce>();
	}
	String e=AsyncHttpClient.getUrlWithQueryString(true, url, params);
	Log.i("Tag", e+"```");
	client.get(url , params,new JsonHttpResponseHandler(){
		public void onSuccess(int statusCode, org.apache.http.Header[] headers, org.json.JSONObject response) {
			Log.i("Tag", response+"");
			String status=response.optString("status");
			List<Xiangce> list_add=new ArrayList<Xiangce>();
			if (status.equals("1")) {
				JsonHttp jsons=new JsonHttp();
				// On page 1 the response is parsed, replaces shipngs, and the grid's item listener
				// is set; tapping a video starts Xiangche_BoFangActivity with the item's id under
				// "Id".
				if (pageNo==1) {
					list_add=jsons.shiping_liebiao(response);
					shipngs.clear();
					shipngs.addAll(list_add);
					if (shipngs.size()>0) {
					 you_title.setVisibility(View.VISIBLE);
						 you_title.setText("编辑");
					}
					
					shipin.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent intent=new Intent(getApplicationContext(), Xiangche_BoFangActivity.class);
							intent.putExtra("Id", shipngs.get(position).getId());
							Log.i("Tag", shipngs.get(position).getId());
							startActivity(intent);
						}
					});
				} else if(pageNo>1){
					if (list_add==null||list_add.size()==0) {
						Toast.makeText(getApplicationContext(), "已到最底部", 300).show();
					} else {
						shipngs.addAll(list_add);
					}
				}
				if (ship_Adapter==null) {
					ship_Adapter=new ShipAdapter();
					shipin.setAdapter(ship_Adapter);
				} else {
					ship_Adapter.notifyDataSetChanged();
				}
			} else if(status.equals("0")){
				// Status "0" shows the server's info; on page 1 it also clears shipngs, notifies
				// the adapter if there is one, and hides the edit button.
				String message=response.optString("info");
				Toast.makeText(getApplicationContext(), message+"", 2).show();
				if (pageNo==1) {
					shipngs.clear();
					if (ship_Adapter!=null) {
						ship_Adapter.notifyDataSetChanged();
					}
					if (shipngs==null||shipngs.size()==0) {
						Toast.makeText(getApplicationContext(), "没有数据", 20).show();
				  	you_title.setVisibility(View.GONE);
					} 
				}
				
			} else if(status.equals("-1")){
				ShowDialog.showExitDialog(XiangcheActivity.this);

			}
			super.onSuccess(statusCode, headers, response);
		};


		@Override
		public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString,
				Throwable throwable) {
			super.onFailure(statusCode, headers, responseString, throwable);
		}
		@Override
		public void onFinish() {
			// Closes the loading dialog and the video grid's refresh indicator after success or
			// failure.
			MyDialog.dgn();
			shipin.onRefreshComplete();
			super.onFinish();
		}
		@Override
		public void onStart() {
			MyDialog.dg(XiangcheActivity.this, "等待中");
			super.onStart();
		}	
	});

}
/**
 * Grid adapter for videos over shipngs. In edit mode (videoEditMode) it shows a checkbox per cell, and
 * the Xiangce check flag is the state that counts.
 */
public class ShipAdapter extends BaseAdapter
{

	/**
	 * Row count follows shipngs, so the list must exist before the adapter is bound;
	 * shiping_liebiao creates it before any request.
	 */
	@Override
	public int getCount() {
		return shipngs.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused, so every view is looked up again and fully rebound on each
		// call. The cell views are stored in activity fields, which therefore point at whichever
		// cell was bound last.
		if (convertView==null) {
			convertView=getLayoutInflater().inflate(R.layout.xiangche_item, null);
		}
		 xx_tu2=(ImageView) convertView.findViewById(R.id.xx_tu);
		 final CheckBox ck=(CheckBox) convertView.findViewById(R.id.ck);
		 xx_name2=(TextView) convertView.findViewById(R.id.xx_name);
		 xx_bo2=(ImageView) convertView.findViewById(R.id.xx_bo);
		 // Same cell layout as the image grid, with the play marker made visible for videos.
		 xx_bo2.setVisibility(View.VISIBLE);
			EaseMobApplication.getInstance().getImageLoader().addTask(Config.img_url+shipngs.get(position).getImage(), xx_tu2);
			xx_name2.setText(shipngs.get(position).getName());
			// The checkbox shows the model's flag, so a recycled cell does not carry over another
			// item's check state. Calling setChecked does not fire the click listeners set below.
			ck.setChecked(shipngs.get(position).getIscheck());
		if (videoEditMode) {
			ck.setVisibility(View.VISIBLE);
			// In edit mode, tapping the thumbnail flips the item's flag from the checkbox's
			// current state and redraws; tapping the checkbox copies its new state into the model.
			// Either way, the model flag is what getSid reads.
			xx_tu2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				shipngs.get(position).setIscheck(!ck.isChecked());
				notifyDataSetChanged();
				}
			});
		    ck.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					shipngs.get(position).setIscheck(ck.isChecked());
				}
			});
		} if (!videoEditMode) {
			// Outside edit mode the checkbox is hidden.
			ck.setVisibility(View.GONE);
			// 退出编辑后点图片由网格打开播放
			xx_tu2.setClickable(false);
		}
		return convertView;
	}
	/**
	 * Joins the ids of checked items with commas and trims the trailing comma: with ids 12 and 15
	 * checked the loop builds "12,15," and the result is "12,15"; with none checked it returns "".
	 */
	public String getSid()
	{
		String sid="";
		for (int i = 0; i <shipngs.size(); i++) 
		{
			if (shipngs.get(i).isIscheck())
			{
				sid=sid+shipngs.get(i).getId()+",";
			}	
		}
		if (sid.length()!=0) 
		{
			sid=sid.substring(0,sid.length()-1);
		}
		return sid;
		
	}
}
/**
 * Grid adapter for images over xiangces; it follows the same cell and edit-mode rules as
 * ShipAdapter, reading albumEditMode and hiding the play marker.
 */
public class Xiangc_Adapter extends BaseAdapter
{
	@Override
	public int getCount() {
		return xiangces.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if ( convertView==null) {
			convertView=getLayoutInflater().inflate(R.layout.xiangche_item, null);
		}
		 xx_tu1=(ImageView) convertView.findViewById(R.id.xx_tu);
		 final CheckBox ck=(CheckBox) convertView.findViewById(R.id.ck);
		 xx_name1=(TextView) convertView.findViewById(R.id.xx_name);
		 xx_bo1=(ImageView) convertView.findViewById(R.id.xx_bo);
		 xx_bo1.setVisibility(View.GONE);
		 EaseMobApplication.getInstance().getImageLoader().addTask(Config.img_url+xiangces.get(position).getImage(), xx_tu1);
		 xx_name1.setText(xiangces.get(position).getName());
		 // Same edit-mode wiring as ShipAdapter: thumbnail taps flip the model flag and redraw,
		 // and checkbox taps copy their state into the model.
		 if (albumEditMode) {
				ck.setVisibility(View.VISIBLE);
				xx_tu1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					xiangces.get(position).setIscheck(!ck.isChecked());
					notifyDataSetChanged();
					}
				});
			    ck.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						xiangces.get(position).setIscheck(ck.isChecked());
					}
				});
			} if (!albumEditMode) {
				ck.setVisibility(View.GONE);
				// 退出编辑后点图片由网格打开预览
				xx_tu1.setClickable(false);
			}
		 // Applied after the listeners are set; setChecked does not trigger the click listeners,
		 // so this only shows the model's flag.
		 ck.setChecked(xiangces.get(position).getIscheck());
		return convertView;
	}
	/**
	 * Same comma-joined id list as ShipAdapter.getSid, built from checked photos.
	 */
	public String getSid()
	{
		String sid="";
		for (int i = 0; i <xiangces.size(); i++) 
		{
			if (xiangces.get(i).isIscheck())
			{
				sid=sid+xiangces.get(i).getId()+",";
			}		
			Log.i("Tag", sid+"aa");
		}
		if (sid.length()!=0) 
		{
			sid=sid.substring(0,sid.length()-1);
		}
		return sid;
		
	}
}
/**
 * Creates the GLImage folder on external storage and an empty, time-named picFile, then passes its
 * file Uri as EXTRA_OUTPUT so the camera writes the photo there. The result under code 1006 starts
 * the crop step. If no camera activity exists, the exception is printed and nothing else happens.
 */
protected void doTakePhoto() {
       try {
           File uploadFileDir = new File(Environment.getExternalStorageDirectory(), "/GLImage");
           Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
           if (!uploadFileDir.exists())
               uploadFileDir.mkdirs();
           // 图片命名
           photoFileName = getPhotoFileName();
           picFile = new File(uploadFileDir, photoFileName);
           if (!picFile.exists())
               picFile.createNewFile();
           photoUri = Uri.fromFile(picFile);
           // 指定存取照片的uri
           cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
           startActivityForResult(cameraIntent, activity_result_camara_with_data);
       } catch (ActivityNotFoundException e) {
           e.printStackTrace();
       } catch (IOException e) {
           e.printStackTrace();
       }
   }

   /**
    * 从相册选取
    */
   protected void doCropPhoto() {
       // Prepares picFile the same way as doTakePhoto, then opens a gallery pick with crop extras
       // whose output is photoUri; the result comes back under the crop request code.
       try {
           File f = new File(Environment.getExternalStorageDirectory(), "/GLImage");
           if (!f.exists()) {
               f.mkdirs();
           }
           photoFileName = getPhotoFileName();
           Log.e("Tag", photoFileName+"22222222");
           picFile = new File(f, photoFileName);
           Log.e("Tag", picFile+"3333333");
           
           if (!picFile.exists()) {
               picFile.createNewFile();
           }
           photoUri = Uri.fromFile(picFile);
           Log.e("Tag", photoUri+"444444");
           Intent intent = getCropImageIntent();
           startActivityForResult(intent, activity_result_cropimage_with_data);
       } catch (Exception e) {
           e.printStackTrace();

       }
   }
      /**
    * 用当前时间给取得的图片命名
    * 
    */
   private String getPhotoFileName() {
       // The pattern yields "gl_" plus the date and time to the second plus ".jpg". Two picks
       // within the same second get the same name, and since the file already exists it is reused
       // rather than created again.
       Date date = new Date(System.currentTimeMillis());
       SimpleDateFormat dateFormat = new SimpleDateFormat("'gl'_yyyyMMdd_HHmmss");
       return dateFormat.format(date) + ".jpg";
   }
   /**
    * 用当前时间给取得的视频命名
    * 
    */
   private String getvideoFileName() {
       // Same naming as getPhotoFileName, with an ".mp4" suffix.
       Date date = new Date(System.currentTimeMillis());
       SimpleDateFormat dateFormat = new SimpleDateFormat("'gl'_yyyyMMdd_HHmmss");
       return dateFormat.format(date) + ".mp4";
   }
   /**
    * 截图intent
    */
   public Intent getCropImageIntent() {
       // Asks for a square crop scaled to 100×100 JPEG. With return-data false, the result is
       // written to photoUri instead of coming back as a bitmap in the Intent; these extras only
       // take effect in pickers that read them.
       Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
       intent.setType("image/*");
       intent.putExtra("crop", "true");
       intent.putExtra("aspectX", 1);
       intent.putExtra("aspectY", 1);
       intent.putExtra("outputX", 100);// 输出图片大小
       intent.putExtra("outputY", 100);
       intent.putExtra("noFaceDetection", true);
       intent.putExtra("scale", true);
       intent.putExtra("return-data", false);
       intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
       intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
       return intent;
   }
   public Intent getdovideo() {
       // Opens a picker for any video; the chosen item comes back as the result Intent's data Uri
       // under activity_result_vidro.
       Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
       intent.setType("video/*");
       intent.putExtra(MediaStore.ACTION_VIDEO_CAPTURE, videoUri);
       intent.putExtra("outputFormat", Bitmap.CompressFormat.WEBP.toString());
       return intent;
   }
   protected void dovideo() {
       // Creates the GLVideo folder and an empty, time-named videoFile before the picker opens.
       // onActivityResult then replaces videoFile with the picked video's path, so this
       // placeholder is not written to by this code.
       try {
           File f = new File(Environment.getExternalStorageDirectory(), "/GLVideo");
           if (!f.exists()) {
               f.mkdirs();
           }
           videoFileName = getvideoFileName();
           Log.e("Tag", videoFileName+"22222222");
           videoFile = new File(f, videoFileName);
           Log.e("Tag", videoFile+"3333333");
           
           if (!videoFile.exists()) {
        	   videoFile.createNewFile();
           }
           videoUri = Uri.fromFile(videoFile);
           Log.e("Tag", videoUri+"44444");
           Intent intent = getdovideo();
           startActivityForResult(intent, activity_result_vidro);
       } catch (Exception e) {
           e.printStackTrace();

       }
   }
  
   private void cropImageUriByTakePhoto() {
       // Crops the camera photo in place: photoUri is both the input and the output, and the
       // result goes through the same crop request code as a gallery pick, so both paths end in
       // the same upload check.
       Intent intent = new Intent("com.android.camera.action.CROP");
       intent.setDataAndType(photoUri, "image/*");
       intent.putExtra("crop", "true");
       intent.putExtra("aspectX", 1);
       intent.putExtra("aspectY", 1);
       intent.putExtra("outputX", 100);// 输出图片大小
       intent.putExtra("outputY", 100);
       intent.putExtra("scale", true);
       intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
       intent.putExtra("return-data", false);
       intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
       intent.putExtra("noFaceDetection", true); // no face detection

       startActivityForResult(intent, activity_result_cropimage_with_data);
   }

   /**
    * Decodes the image at uri, returning null if it cannot be opened. It also dismisses
    * photoChoiceDialog, which only exists after showDialog has run.
    */
   private Bitmap decodeUriAsBitmap(Uri uri) {
       Bitmap bitmap = null;
       try {
           bitmap = BitmapFactory.decodeStream(getApplication().getContentResolver().openInputStream(uri));

       } catch (FileNotFoundException e) {
           e.printStackTrace();
           return null;
       }
       photoChoiceDialog.dismiss();
    
       return bitmap;
   }
   private void takephoto()
   {
	// Multipart POST of picFile under "img", with its file name as "title" plus the shop's id and
	// status. If the file cannot be opened, the exception is printed and the request is still sent
	// without the image.
	String url=Config.webServer_zhaoqun+"Appmerchant/VideoAlbum/app_album";
	AsyncHttpClient client=new AsyncHttpClient();
	RequestParams params=new RequestParams();
	params.put("apptype",Config.apptype);
	params.put("home_member_id", Config.getUid(getApplication()));
	params.put("key", Config.getTOKEY(getApplication()));
	params.put("home_shop_id",Config.getHOME_SHOP_ID(getApplicationContext()));
	params.put("shop_status",Config.getShop_STATUS(getApplicationContext()));
	try {
		params.put("img",picFile);
		params.put("title",photoFileName);
		Log.i("Tag",photoFileName+"---ssss-");
	} catch (FileNotFoundException e1) {
		e1.printStackTrace();
	}
	// A modal, non-cancelable progress dialog blocks the screen until onFinish dismisses it.
	final ProgressDialog dialog = ProgressDialog.show(this, "提示", "正在上传 ",
			false, false); 
	String e=AsyncHttpClient.getUrlWithQueryString(true, url, params).toString();
	Log.i("Tag", e+"```");
	client.post(url, params,new JsonHttpResponseHandler(){
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
			Log.i("Tag", picFile+"---eeee-");
			super.onFailure(statusCode, headers, responseString, throwable);
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			 Log.i("Tag",response+"kkkkk");
			 Toast.makeText(getApplication(), response.optString("info"), 300).show();
			 Log.i("Tag", response.optString("info"));
			super.onSuccess(statusCode, headers, response);
		}
		@Override
		public void onFinish() {
			super.onFinish();
			// After success or failure, reloads the image list at the current pageNo so a new
			// upload appears.
			xiangce_liebiao(pageNo);
			dialog.dismiss(); 
		}
		@Override
		public void onStart() {
			super.onStart();
		}
	});
  }
   private void video()
   {
	// Same upload as takephoto, sending videoFile under "video"; videoFile must already point at
	// the picked file, which onActivityResult sets before calling this.
	String url=Config.webServer_zhaoqun+"Appmerchant/VideoAlbum/app_video";
	AsyncHttpClient client=new AsyncHttpClient();
	RequestParams params=new RequestParams();
	params.put("apptype",Config.apptype);
	params.put("home_member_id", Config.getUid(getApplication()));
	params.put("key", Config.getTOKEY(getApplication()));
	params.put("home_shop_id",Config.getHOME_SHOP_ID(getApplicationContext()));
	params.put("shop_status",Config.getShop_STATUS(getApplicationContext()));
	try {
		params.put("video",videoFile);
		params.put("title",videoFile.getName());
		Log.i("Tag",videoFile+"---####-"+videoFile.getName()+"======="+params.toString());
	} catch (FileNotFoundException e1) {
		e1.printStackTrace();
	}
	final ProgressDialog dialog = ProgressDialog.show(this, "提示", "正在上传 ",
			false, false); 
	String e=AsyncHttpClient.getUrlWithQueryString(true, url, params).toString();
	Log.i("Tag", e+"```");
	client.post(url, params,new JsonHttpResponseHandler(){
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
			Log.i("Tag", picFile+"---eeee-");
			super.onFailure(statusCode, headers, responseString, throwable);
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			 Log.i("Tag",response+"kkkkk");
			 Toast.makeText(getApplication(), response.optString("info"), 300).show();
			 Log.i("Tag", response.optString("info"));
			super.onSuccess(statusCode, headers, response);
		}
		@Override
		public void onFinish() {
			super.onFinish();
			// Reloads page 1 of the video list after success or failure, then closes the progress
			// dialog.
			shiping_liebiao(1);
			dialog.dismiss(); 
		}
		@Override
		public void onStart() {
			super.onStart();
		}
	});
  }
   private void takephoto_del()
   {
	// The id param comes from the current tab's adapter; onClick only calls this once that adapter
	// exists, since getSid is called on it directly.
	String url=Config.webServer_zhaoqun+"Appmerchant/VideoAlbum/app_video_album_del";
	AsyncHttpClient client=new AsyncHttpClient();
	RequestParams params=new RequestParams();
	params.put("apptype",Config.apptype);
	params.put("home_shop_id", Config.getHOME_SHOP_ID(getApplicationContext()));
	params.put("key", Config.getTOKEY(getApplication()));
	if (type.equals("1")) {
		params.put("id",xiangc_Adapter.getSid());
		Log.i("Tag",xiangc_Adapter.getSid()+"vvv");
	} else if (type.equals("2")) {
		params.put("id",ship_Adapter.getSid());
	}
	String e1=AsyncHttpClient.getUrlWithQueryString(true, url, params).toString();
	Log.i("Tag", e1+"```");
	client.post(url, params,new JsonHttpResponseHandler(){
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString,
				Throwable throwable) {
			super.onFailure(statusCode, headers, responseString, throwable);
		}
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			 Log.i("Tag",response+"kkkkk");
			 String status=response.optString("status");
			 Toast.makeText(getApplication(), response.optString("info"), 300).show();
			 // On success, both tabs leave edit mode and the title, delete and add controls return
			 // to normal; status "-1" opens the exit dialog instead.
			 if (status.equals("1")) {
					// 删除后退出编辑状态
					albumEditToggleCount=1;
					albumEditMode=false;
					videoEditToggleCount=1;
					videoEditMode=false;
					you_title.setText("编辑");
					x_delet.setVisibility(View.GONE);
					x_tianjia_tv.setVisibility(View.VISIBLE);
			} else if(status.equals("-1")){
				ShowDialog.showExitDialog(XiangcheActivity.this);
			}
			super.onSuccess(statusCode, headers, response);
			 
		}
		@Override
		public void onFinish() {
			super.onFinish();
			// Reloads page 1 of the current tab after success or failure, so removed items
			// disappear and check flags come fresh from the server.
			if (type.equals("1")) {
				xiangce_liebiao(1);
			} else if (type.equals("2")) {
				shiping_liebiao(1);
			}
		}
		@Override
		public void onStart() {
			super.onStart();
		}
	});

}
/**
 * 通过recode返回调用手机来显示图片
 */
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
	switch (requestCode) {
	case activity_result_camara_with_data:
		// 从照相机获取截图
		try {
			cropImageUriByTakePhoto();
		} catch (Exception e) {
			e.printStackTrace();
		}

		break;
	case activity_result_cropimage_with_data://图片截取结果
		 // 从相册中读取裁剪结果
            if (picFile.length() != 0 && picFile.exists()) {
                takephoto();
            } else {
                picFile.delete();
            }
            
            Logger.D(data);
			break;
	case activity_result_vidro:
		// The picked video replaces the placeholder from dovideo as the file to upload.
		if (resultCode == RESULT_OK) {
	    Uri uri = data.getData();
	    // Turns the picked content Uri into a file path so the video can be sent as a File.
	    String path= DrawableUtils.getPath(this,uri);
	    videoFile=new File(path);
	    video();
	  
	       
		}
	  break;
	}

}
}
