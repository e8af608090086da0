/*
 * Screen for filling in and submitting a shop's details: a company name, two other text fields, a
 * description, two category grids and ten document photo slots. On start it reads a cached shop
 * status. Status "0" loads the saved shop data and status "3" loads only the category lists; both
 * fill the grids through DianPuFWLBAdapter, and the "0" path also fills the slots through the
 * shared ImageLoader. Tapping a slot stores its number 1 to 10 in the field i. doTakePhoto,
 * doCropPhoto and onActivityResult all read i to pick the picFile and ImageView, so i must not
 * change between the pick and its result. Saving posts every field plus, for each slot, either the
 * new picture file or the previously loaded server path.
 */
package com.renbetia.organization.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.Imageloader.ImageLoader;
import com.renbetia.organization.R;
import com.renbetia.organization.adapter.DianPuFWLBAdapter;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.Zilaio_Shezhi;
import com.renbetia.organization.dialog.MyDialog;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.util.down.EaseMobApplication;
import com.renbetia.organization.view.JsonHttp;
import com.renbetia.organization.view.SodukuGridView;
import com.umeng.analytics.MobclickAgent;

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
 * Implements View.OnClickListener itself so that one onClick switch on view id serves the back
 * title, the save button and all ten photo slots.
 */
public class DianPu_GuanLi_KaiTongActivity extends Activity implements View.OnClickListener {
	TextView dianpujieshao_tv, shenfenzheng_zheng_tv, shenfenzheng_fan_tv,
			xuelizhengshu_tv, baocun_tv, back_title_edit, you_title;
	SodukuGridView yewufanwei_grid, fuwuleibie_grid;
	/**
	 * Replaced on each successful load response. ylist backs yewufanwei_grid and flist backs
	 * fuwuleibie_grid through the adapters built from them.
	 */
	List<Zilaio_Shezhi> ylist = new ArrayList<Zilaio_Shezhi>();
	List<Zilaio_Shezhi> flist = new ArrayList<Zilaio_Shezhi>();
	/**
	 * Both stay null until a load request returns status "1". dianpu_kaitongpost checks them first
	 * and returns without sending if either is null.
	 */
	DianPuFWLBAdapter yewuleibieadapter, fuwuleibieadapter;
	/**
	 * type comes from Config.getType, and only the value "2" changes labels. dianpuguanlitype is
	 * the cached shop status that picks which load request inview starts.
	 */
	String type, fuwuid, yewuid, dianpuguanlitype;
	EditText fanyinianxian_edi, rifanyiliang_edi, gonsi_mingcheng_edi,
			gongsijieshao_edi;
	ImageView img1, img2, img3, img4, img5, img6, img7, img8, img9, img10;
	/**
	 * Request codes for onActivityResult. 1006 marks a finished camera capture, which then starts
	 * a crop. 1007 marks a finished crop or gallery pick, and only that code decodes the image
	 * into a slot.
	 */
	private final int activity_result_camara_with_data = 1006;
	private final int activity_result_cropimage_with_data = 1007;
	String photoFileName;
	/**
	 * The picture-source dialog from showDialog. Only decodeUriAsBitmap dismisses it in code,
	 * after a decode, so it stays open underneath the camera and crop screens.
	 */
	Dialog dlg;
	/**
	 * One target file per slot, created empty in /GLImage before the picker starts. A length of
	 * zero at save time means nothing was written into it, for example after a cancelled pick, and
	 * the slot then falls back to its loaded path.
	 */
	private File picFile1, picFile2, picFile3, picFile4, picFile5, picFile6,
			picFile7, picFile8, picFile9, picFile10;
	/**
	 * Output location handed to the camera and crop intents. It always points at the file of the
	 * slot chosen last and is decoded when request 1007 returns.
	 */
	private Uri photoUri;
	ImageView[] img = new ImageView[2];
	/**
	 * Slot number of the last tapped photo view, 0 before any tap. Slots 1-2 are the
	 * yingye_zhizhao views, 3-6 the shuiwu_dengjizhao views and 7-10 the fanyizigezhengshu views.
	 */
	int i = 0;
	/**
	 * Server paths of the saved pictures, set only by dianpu_xinxiget. Each is appended to
	 * webServer_zhaoqun for display and sent back as-is when its slot has no new file. They remain
	 * null when dianpu_kaitonget did the loading.
	 */
	String shop_license, shop_license1, shop_tax1, shop_tax2, shop_tax3,
			shop_tax4, tran_tax1, tran_tax2, tran_tax3, tran_tax4;
	private ImageLoader imageviewloader;
	TextView fanyi_zgzs_btn;
	ImageView fanyi_zgzs_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dianpu_guangli_kaitong_layout);
		inview();
	}

	/**
	 * Binds the views, reads the cached type and shop status, and starts at most one load request.
	 * A status other than "0" or "3" starts none. Both adapters then stay null, so every save
	 * returns early.
	 */
	private void inview() {
		// The loader comes from the application object, so image tasks queued here share it with
		// the rest of the app.
		imageviewloader = EaseMobApplication.getInstance().getImageLoader();
		type = Config.getType(getApplicationContext());
		dianpuguanlitype = Config.getShop_STATUS(getBaseContext(), "0");
		fuwuleibie_grid = (SodukuGridView) findViewById(R.id.fuwuleibie_grid);
		yewufanwei_grid = (SodukuGridView) findViewById(R.id.yewufanwei_grid);
		gongsijieshao_edi = (EditText) findViewById(R.id.gongsijieshao_edi);
		rifanyiliang_edi = (EditText) findViewById(R.id.rifanyiliang_edi);
		fanyinianxian_edi = (EditText) findViewById(R.id.fanyinianxian_edi);
		back_title_edit = (TextView) findViewById(R.id.back_title_edit);
		back_title_edit.setOnClickListener(this);
		back_title_edit.setText("店铺管理");
		you_title = (TextView) findViewById(R.id.you_title);
		you_title.setOnClickListener(this);
		you_title.setVisibility(View.VISIBLE);
		gonsi_mingcheng_edi = (EditText) findViewById(R.id.gonsi_mingcheng_edi);
		img1 = (ImageView) findViewById(R.id.yingye_zhizhao_img);
		img1.setOnClickListener(this);
		img2 = (ImageView) findViewById(R.id.yingye_zhizhao_img1);
		img2.setOnClickListener(this);
		img3 = (ImageView) findViewById(R.id.shuiwu_dengjizhao_img1);
		img3.setOnClickListener(this);
		img4 = (ImageView) findViewById(R.id.shuiwu_dengjizhao_img2);
		img4.setOnClickListener(this);
		img5 = (ImageView) findViewById(R.id.shuiwu_dengjizhao_img3);
		img5.setOnClickListener(this);
		img6 = (ImageView) findViewById(R.id.shuiwu_dengjizhao_img4);
		img6.setOnClickListener(this);
		img7 = (ImageView) findViewById(R.id.fanyizigezhengshu_img1);
		img7.setOnClickListener(this);
		img8 = (ImageView) findViewById(R.id.fanyizigezhengshu_img2);
		img8.setOnClickListener(this);
		img9 = (ImageView) findViewById(R.id.fanyizigezhengshu_img3);
		img9.setOnClickListener(this);
		img10 = (ImageView) findViewById(R.id.fanyizigezhengshu_img4);
		img10.setOnClickListener(this);

		baocun_tv = (TextView) findViewById(R.id.baocun_tv);
		baocun_tv.setOnClickListener(this);
		// Only type "2" relabels these four headings. For any other type they keep the text from
		// the layout.
		if (type.equals("2")) {
			dianpujieshao_tv = (TextView) findViewById(R.id.dianpujieshao_tv);
			dianpujieshao_tv.setText(" 店铺介绍");
			shenfenzheng_zheng_tv = (TextView) findViewById(R.id.shenfenzheng_zheng_tv);
			shenfenzheng_zheng_tv.setText("身份证正面");
			shenfenzheng_fan_tv = (TextView) findViewById(R.id.shenfenzheng_fan_tv);
			shenfenzheng_fan_tv.setText("身份证反面");
			xuelizhengshu_tv = (TextView) findViewById(R.id.xuelizhengshu_tv);
			xuelizhengshu_tv.setText("学历证书");
		}
		// Status "0" loads texts, pictures and both category lists. Status "3" loads only the two
		// category lists, leaving the text fields and slots as the layout has them.
		if (dianpuguanlitype.equals("0")) {
			dianpu_xinxiget();
		} else if (dianpuguanlitype.equals("3")) {
			dianpu_kaitonget();
		}
		Log.i("Tag", dianpuguanlitype + "vvvvv");
	}

	@Override
	public void onClick(View v) {
		// Each photo view only records its slot number in i and opens the source dialog. The file
		// for the slot is created later in doTakePhoto or doCropPhoto, which read i.
		switch (v.getId()) {
		case R.id.yingye_zhizhao_img:
			i = 1;
			showDialog();
			break;
		case R.id.yingye_zhizhao_img1:
			i = 2;
			showDialog();
			break;
		case R.id.shuiwu_dengjizhao_img1:
			i = 3;
			showDialog();
			break;
		case R.id.shuiwu_dengjizhao_img2:
			i = 4;
			showDialog();
			break;
		case R.id.shuiwu_dengjizhao_img3:
			i = 5;
			showDialog();
			break;
		case R.id.shuiwu_dengjizhao_img4:
			i = 6;
			showDialog();
			break;
		case R.id.fanyizigezhengshu_img1:
			i = 7;
			showDialog();
			break;
		case R.id.fanyizigezhengshu_img2:
			i = 8;
			showDialog();
			break;
		case R.id.fanyizigezhengshu_img3:
			i = 9;
			showDialog();
			break;
		case R.id.fanyizigezhengshu_img4:
			i = 10;
			showDialog();
			break;
		case R.id.baocun_tv:
			// On the exception the save is dropped with only a stack trace. The button is never
			// disabled because the request's onStart did not run.
			try {
				dianpu_kaitongpost();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case R.id.back_title_edit:
			finish();
			break;
		}
	}

	/**
	 * GETs show_shop with the member id and key. On status "1" the whole response, not its info
	 * object, goes to the JsonHttp list parsers, and each list gets a fresh adapter on its grid.
	 * Status "0" toasts the info string and "-1" shows ShowDialog's exit dialog.
	 */
	private void dianpu_kaitonget() {
		String url = Config.webServer_zhaoqun
				+ "Appmerchant/StoreSetting/show_shop";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("home_member_id", Config.getUid(getApplicationContext()));
		params.put("key", Config.getTOKEY(getApplicationContext()));
		Log.i("Tag", url + "```");
		client.get(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.i("Tag", response + "");
				String status = response.optString("status");
				JSONObject info = response.optJSONObject("info");
				if (status.equals("1")) {
					JsonHttp jsonHttp = new JsonHttp();
					ylist = jsonHttp.yewufanwei_liebiao(response);
					yewuleibieadapter = new DianPuFWLBAdapter(
							getApplicationContext(), ylist);
					yewufanwei_grid.setAdapter(yewuleibieadapter);
					flist = jsonHttp.fuwuleibie_liebiao(response);
					fuwuleibieadapter = new DianPuFWLBAdapter(
							getApplicationContext(), flist);
					fuwuleibie_grid.setAdapter(fuwuleibieadapter);
				} else if (status.equals("0")) {
					String message = response.optString("info");
					Toast.makeText(getApplicationContext(), message + "",
							2).show();
				} else if (status.equals("-1")) {
					ShowDialog.showExitDialog(DianPu_GuanLi_KaiTongActivity.this);
				}
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * RequestParams.put with a File throws FileNotFoundException when the file is missing, which
	 * is why this method declares IOException. getSid is called on both adapters, so saving does
	 * nothing until one of the two loading requests has succeeded.
	 */
	private void dianpu_kaitongpost() throws IOException {
		// After a failed load, or when inview started no load at all, this stays true for the
		// whole visit and the save button does nothing.
		if (yewuleibieadapter == null || fuwuleibieadapter == null) {
			return;
		}
		String url = Config.webServer_zhaoqun
				+ "Appmerchant/StoreSetting/index";
		// Text fields are read as typed. No trimming or validation happens before they are put
		// into the request.
		String gongsimingcheng = gonsi_mingcheng_edi.getText().toString();
		String rifanyiliang = rifanyiliang_edi.getText().toString();
		String fanyinianxian = fanyinianxian_edi.getText().toString();
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("home_member_id", Config.getUid(getApplicationContext()));
		// shop_status is always "3" in this request, whichever cached status chose the load path.
		params.put("shop_status", "3");
		params.put("key", Config.getTOKEY(getApplicationContext()));
		params.put("title", gongsimingcheng);
		// operate_type takes getSid from the yewufanwei_grid adapter and servece_type takes getSid
		// from the fuwuleibie_grid adapter.
		params.put("operate_type", yewuleibieadapter.getSid());
		params.put("servece_type", fuwuleibieadapter.getSid());
		params.put("translate_num", rifanyiliang);
		params.put("translate_year", fanyinianxian);
		params.put("content", gongsijieshao_edi.getText().toString());
		// Each slot sends one of two things. If no new picture was picked, picFileN is null or
		// empty and the path string loaded by dianpu_xinxiget goes under a text field. Otherwise the file
		// itself is sent under a separate field name. The two names differ on purpose for each
		// slot, so keep each pair together when renaming.
		if (picFile1 == null || picFile1.length() == 0) {
			params.put("yingye_zhizhao_zhengmian", shop_license);
		} else {
			params.put("shop_license", picFile1);
			Log.i("Tag", picFile1 + "");
		}
		if (picFile2 == null || picFile2.length() == 0) {
			params.put("yingye_zhizhao_fanmian", shop_license1);
		} else {
			params.put("shop_license_1", picFile2);
			Log.i("Tag", picFile2 + "");
		}
		// Slots 3-6 load from shop_tax_0 to shop_tax_3 in the response, but a new file is uploaded
		// under shop_tax_1 to shop_tax_4. Slot 3, for example, reads index 0 and writes index 1.
		if (picFile3 == null || picFile3.length() == 0) {
			params.put("shuiwudengji_1", shop_tax1);
		} else {
			params.put("shop_tax_1", picFile3);
			Log.i("Tag", picFile3 + "");
		}
		if (picFile4 == null || picFile4.length() == 0) {
			params.put("shuiwudengji_2", shop_tax2);
		} else {
			params.put("shop_tax_2", picFile4);
			Log.i("Tag", picFile4 + "");
		}
		if (picFile5 == null || picFile5.length() == 0) {
			params.put("shuiwudengji_3", shop_tax3);
		} else {
			params.put("shop_tax_3", picFile5);
			Log.i("Tag", picFile5 + "");
		}
		if (picFile6 == null || picFile6.length() == 0) {
			params.put("shuiwudengji_4", shop_tax4);
		} else {
			params.put("shop_tax_4", picFile6);
			Log.i("Tag", picFile6 + "");
		}
		// Slots 7-10 load from shop_image_0 to shop_image_3. They upload a new file under
		// tran_tax_1 to tran_tax_4, or the old path under fanyi_zigezhengshu_1 to
		// fanyi_zigezhengshu_4.
		if (picFile7 == null || picFile7.length() == 0) {
			params.put("fanyi_zigezhengshu_1", tran_tax1);
		} else {
			params.put("tran_tax_1", picFile7);
			Log.i("Tag", picFile7 + "");
		}
		if (picFile8 == null || picFile8.length() == 0) {
			params.put("fanyi_zigezhengshu_2", tran_tax2);
		} else {
			params.put("tran_tax_2", picFile8);
			Log.i("Tag", picFile8 + "");
		}
		if (picFile9 == null || picFile9.length() == 0) {
			params.put("fanyi_zigezhengshu_3", tran_tax3);
		} else {
			params.put("tran_tax_3", picFile9);
			Log.i("Tag", picFile9 + "");
		}
		if (picFile10 == null || picFile10.length() == 0) {
			params.put("fanyi_zigezhengshu_4", tran_tax4);
		} else {
			params.put("tran_tax_4", picFile10);
			Log.i("Tag", picFile10 + "");
		}
		Log.i("Tag", url + "```");
		client.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// A disabled view receives no clicks, so a second tap cannot start a parallel
				// upload while this one is in flight. onFinish re-enables the button after success
				// or failure alike.
				baocun_tv.setEnabled(false);
				baocun_tv.setText("提交中");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.i("Tag", response + "");
				String status = response.optString("status");
				// On "1" the cached status becomes "0", so the next visit to this screen goes
				// through dianpu_xinxiget and shows the saved data. The screen then closes.
				if (status.equals("1")) {
					Config.cacheShop_STATUS(getApplicationContext(), "0");
					DianPu_GuanLi_KaiTongActivity.this.finish();
				} else if (status.equals("-1")) {
					ShowDialog.showExitDialog(DianPu_GuanLi_KaiTongActivity.this);
				}
				// The info message is toasted for every status. That includes success, right after
				// finish() is called, and "-1", alongside the exit dialog.
				String message = response.optString("info");
				Toast.makeText(getApplicationContext(), message + "",
						2).show();
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				baocun_tv.setEnabled(true);
				// Restores the label set in onStart. On success the activity is already finishing,
				// so this matters when the request fails or the server answers with a status other
				// than "1".
				baocun_tv.setText("保存");
			}
		});
	}

	/**
	 * Builds a fresh dialog on every tap and stores it in dlg, replacing the reference to any
	 * earlier one. dimAmount 0 leaves the screen behind it undimmed.
	 */
	private void showDialog() {
		dlg = new AlertDialog.Builder(this).create();
		Window window = dlg.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.dimAmount = 0f;
		window.setGravity(Gravity.CENTER);
		window.setAttributes(lp);
		dlg.show();
		dlg.setCanceledOnTouchOutside(true);
		// The custom layout is set after show() because AlertDialog installs its own content on
		// first show, which would replace a layout set earlier.
		window.setContentView(R.layout.dialog_tuxaing);
		RelativeLayout paizhao_layout = (RelativeLayout) window
				.findViewById(R.id.paizhao_layout);
		RelativeLayout xaingce_layout = (RelativeLayout) window
				.findViewById(R.id.xaingce_layout);
		// The camera option leads to request 1006 and then a crop. The gallery option below goes
		// straight to request 1007.
		paizhao_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doTakePhoto();
			}
		});
		xaingce_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doCropPhoto();
			}
		});
	}

	/**
	 * 拍照获取图片
	 * 
	 */

	protected void doTakePhoto() {
		try {
			// Files go to a GLImage folder at the root of external storage, created on first use.
			// If createNewFile throws, the IOException is printed and the camera is never started.
			File uploadFileDir = new File(
					Environment.getExternalStorageDirectory(), "/GLImage");
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);

			if (!uploadFileDir.exists()) {
				uploadFileDir.mkdirs();
			}

			// picFileN is assigned and an empty file is created before the camera starts. The slot
			// counts as having a new picture once the camera or crop writes into it. A value of i
			// outside 1 to 10 leaves photoUri pointing at the previous pick.
			if (i == 1) {
				photoFileName = getPhotoFileName();
				picFile1 = new File(uploadFileDir, photoFileName);
				if (!picFile1.exists()) {
					picFile1.createNewFile();
				}
				photoUri = Uri.fromFile(picFile1);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			} else if (i == 2) {
				photoFileName = getPhotoFileName();
				picFile2 = new File(uploadFileDir, photoFileName);
				if (!picFile2.exists()) {
					picFile2.createNewFile();
				}
				photoUri = Uri.fromFile(picFile2);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			} else if (i == 3) {
				photoFileName = getPhotoFileName();
				picFile3 = new File(uploadFileDir, photoFileName);
				if (!picFile3.exists()) {
					picFile3.createNewFile();
				}
				photoUri = Uri.fromFile(picFile3);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			} else if (i == 4) {
				photoFileName = getPhotoFileName();
				picFile4 = new File(uploadFileDir, photoFileName);
				if (!picFile4.exists()) {
					picFile4.createNewFile();
				}
				photoUri = Uri.fromFile(picFile4);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			} else if (i == 5) {
				photoFileName = getPhotoFileName();
				picFile5 = new File(uploadFileDir, photoFileName);
				if (!picFile5.exists()) {
					picFile5.createNewFile();
				}
				photoUri = Uri.fromFile(picFile5);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			} else if (i == 6) {
				photoFileName = getPhotoFileName();
				picFile6 = new File(uploadFileDir, photoFileName);
				if (!picFile6.exists()) {
					picFile6.createNewFile();
				}
				photoUri = Uri.fromFile(picFile6);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			} else if (i == 7) {
				photoFileName = getPhotoFileName();
				picFile7 = new File(uploadFileDir, photoFileName);
				if (!picFile7.exists()) {
					picFile7.createNewFile();
				}
				photoUri = Uri.fromFile(picFile7);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			} else if (i == 8) {
				photoFileName = getPhotoFileName();
				picFile8 = new File(uploadFileDir, photoFileName);
				if (!picFile8.exists()) {
					picFile8.createNewFile();
				}
				photoUri = Uri.fromFile(picFile8);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			} else if (i == 9) {
				photoFileName = getPhotoFileName();
				picFile9 = new File(uploadFileDir, photoFileName);
				if (!picFile9.exists()) {
					picFile9.createNewFile();
				}
				photoUri = Uri.fromFile(picFile9);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			} else if (i == 10) {
				photoFileName = getPhotoFileName();
				picFile10 = new File(uploadFileDir, photoFileName);
				if (!picFile10.exists()) {
					picFile10.createNewFile();
				}
				photoUri = Uri.fromFile(picFile10);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			}

			// EXTRA_OUTPUT asks the camera to write the full image into the slot file.
			// onActivityResult then crops that same file in place.
			startActivityForResult(cameraIntent,
					activity_result_camara_with_data);

		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取相册图片
	 * 
	 */
	protected void doCropPhoto() {
		try {
			File pictureFileDir = new File(
					Environment.getExternalStorageDirectory(), "/GLImage");

			if (!pictureFileDir.exists()) {
				pictureFileDir.mkdirs();
			}
			// Picks the slot file the same way doTakePhoto does. photoUri must be set before
			// getCropImageIntent runs, because that method copies it into EXTRA_OUTPUT.
			if (i == 1) {
				photoFileName = getPhotoFileName();
				picFile1 = new File(pictureFileDir, photoFileName);
				if (!picFile1.exists()) {
					picFile1.createNewFile();
				}
				photoUri = Uri.fromFile(picFile1);
			} else if (i == 2) {
				photoFileName = getPhotoFileName();
				picFile2 = new File(pictureFileDir, photoFileName);
				if (!picFile2.exists()) {
					picFile2.createNewFile();
				}
				photoUri = Uri.fromFile(picFile2);
			} else if (i == 3) {
				photoFileName = getPhotoFileName();
				picFile3 = new File(pictureFileDir, photoFileName);
				if (!picFile3.exists()) {
					picFile3.createNewFile();
				}
				photoUri = Uri.fromFile(picFile3);
			} else if (i == 4) {
				photoFileName = getPhotoFileName();
				picFile4 = new File(pictureFileDir, photoFileName);
				if (!picFile4.exists()) {
					picFile4.createNewFile();
				}
				photoUri = Uri.fromFile(picFile4);
			} else if (i == 5) {
				photoFileName = getPhotoFileName();
				picFile5 = new File(pictureFileDir, photoFileName);
				if (!picFile5.exists()) {
					picFile5.createNewFile();
				}
				photoUri = Uri.fromFile(picFile5);
			} else if (i == 6) {
				photoFileName = getPhotoFileName();
				picFile6 = new File(pictureFileDir, photoFileName);
				if (!picFile6.exists()) {
					picFile6.createNewFile();
				}
				photoUri = Uri.fromFile(picFile6);
			} else if (i == 7) {
				photoFileName = getPhotoFileName();
				picFile7 = new File(pictureFileDir, photoFileName);
				if (!picFile7.exists()) {
					picFile7.createNewFile();
				}
				photoUri = Uri.fromFile(picFile7);
			} else if (i == 8) {
				photoFileName = getPhotoFileName();
				picFile8 = new File(pictureFileDir, photoFileName);
				if (!picFile8.exists()) {
					picFile8.createNewFile();
				}
				photoUri = Uri.fromFile(picFile8);
			} else if (i == 9) {
				photoFileName = getPhotoFileName();
				picFile9 = new File(pictureFileDir, photoFileName);
				if (!picFile9.exists()) {
					picFile9.createNewFile();
				}
				photoUri = Uri.fromFile(picFile9);
			} else if (i == 10) {
				photoFileName = getPhotoFileName();
				picFile10 = new File(pictureFileDir, photoFileName);
				if (!picFile10.exists()) {
					picFile10.createNewFile();
				}
				photoUri = Uri.fromFile(picFile10);
			}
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
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		// java.sql.Date extends java.util.Date and keeps the full millisecond time, so the hour,
		// minute and second fields format normally.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'gl'_yyyyMMdd_HHmmss");
		// Names are "gl_", an 8-digit date, "_", a 6-digit time and ".jpg", which is 3 + 8 + 1 + 6
		// + 4 = 22 characters. With one-second resolution, two picks within the same second get
		// the same name, and the existing file is reused rather than created.
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 */

	public Intent getCropImageIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("noFaceDetection", true);// 不做人脸识别
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only requestCode picks the branch. resultCode and data are not read, so the outcome is
		// judged by what photoUri's file holds.
		switch (requestCode) {
		case activity_result_camara_with_data:
			try {
				// Hands the captured file to the crop screen, whose own result comes back here as
				// request 1007. If no app handles the crop action, startActivityForResult throws
				// and this catch prints it.
				cropImageUriByTakePhoto();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case activity_result_cropimage_with_data:
			try {
				// Decodes photoUri and shows the bitmap in the ImageView for slot i. An empty or
				// undecodable file gives a null bitmap, and the slot keeps its previous image.
				if (photoUri != null) {
					Bitmap bitmap = decodeUriAsBitmap(photoUri);

					if (bitmap != null) {
						if (i == 1) {
							img1.setImageBitmap(bitmap);
						} else if (i == 2) {
							img2.setImageBitmap(bitmap);
						} else if (i == 3) {
							img3.setImageBitmap(bitmap);
						} else if (i == 4) {
							img4.setImageBitmap(bitmap);
						} else if (i == 5) {
							img5.setImageBitmap(bitmap);
						} else if (i == 6) {
							img6.setImageBitmap(bitmap);
						} else if (i == 7) {
							img7.setImageBitmap(bitmap);
						} else if (i == 8) {
							img8.setImageBitmap(bitmap);
						} else if (i == 9) {
							img9.setImageBitmap(bitmap);
						} else if (i == 10) {
							img10.setImageBitmap(bitmap);
						}
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * 裁剪拍摄的照片
	 * 
	 */
	private void cropImageUriByTakePhoto() {
		// Reads from and writes to the same photoUri, so the cropped 100 by 100 JPEG overwrites
		// the captured photo. That file is what dianpu_kaitongpost later uploads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);// 输出图片大小
		intent.putExtra("outputY", 100);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);// 传入目标文件
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, activity_result_cropimage_with_data);
	}

	/**
	 * 将uri转换为bitmap，并关闭选图对话框
	 * 
	 * @param uri
	 * @return 解码得到的bitmap，文件不存在时为null
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		dlg.dismiss();
		return bitmap;
	}

	/**
	 * GETs show_shop_data with the member id, key, cached shop id and cached status. On status "1"
	 * the info object fills the text fields, keeps the ten picture paths for reuse at save time,
	 * builds both category adapters and queues each picture for display. This request has no "-1"
	 * branch, unlike the other two.
	 */
	private void dianpu_xinxiget() {
		String url = Config.webServer_zhaoqun
				+ "Appmerchant/StoreSetting/show_shop_data";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("apptype", Config.apptype);
		params.put("home_member_id", Config.getUid(getApplicationContext()));
		params.put("key", Config.getTOKEY(getApplicationContext()));
		params.put("home_shop_id", Config.getHOME_SHOP_ID(getApplicationContext()));
		params.put("shop_status", Config.getShop_STATUS(getApplicationContext(), "0"));
		Log.i("Tag", url + "```");
		client.get(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onStart() {
				// MyDialog.dg here and MyDialog.dgn in onFinish form a pair around the request.
				// onFinish runs after success and failure alike, so every dg is matched.
				MyDialog.dg(DianPu_GuanLi_KaiTongActivity.this, "等待中");
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  JSONObject response) {
				Log.i("Tag", response + "");
				String status = response.optString("status");
				JSONObject info = response.optJSONObject("info");
				if (status.equals("1")) {
					String title = info.optString("title");
					String translate_num = info.optString("translate_num");
					String translate_year = info.optString("translate_year");
					String description_now = info.optString("description_now");
					// Response keys map to slots as follows: shop_license to slot 1,
					// shop_license_1 to slot 2, shop_tax_0 to shop_tax_3 to slots 3-6, and
					// shop_image_0 to shop_image_3 to slots 7-10.
					shop_license = info.optString("shop_license");
					shop_license1 = info.optString("shop_license_1");
					shop_tax1 = info.optString("shop_tax_0");
					shop_tax2 = info.optString("shop_tax_1");
					shop_tax3 = info.optString("shop_tax_2");
					shop_tax4 = info.optString("shop_tax_3");
					tran_tax1 = info.optString("shop_image_0");
					tran_tax2 = info.optString("shop_image_1");
					tran_tax3 = info.optString("shop_image_2");
					tran_tax4 = info.optString("shop_image_3");
					Log.i("Tag", shop_tax4 + "...");
					JsonHttp jsonHttp = new JsonHttp();
					// Unlike dianpu_kaitonget, the category lists are parsed from the info object,
					// using differently named JsonHttp parsers.
					ylist = jsonHttp.dianpu_yewu_leinbie(info);
					yewuleibieadapter = new DianPuFWLBAdapter(
							getApplicationContext(), ylist);
					yewufanwei_grid.setAdapter(yewuleibieadapter);
					flist = jsonHttp.dianpu_fuwu_leibie(info);
					fuwuleibieadapter = new DianPuFWLBAdapter(
							getApplicationContext(), flist);
					fuwuleibie_grid.setAdapter(fuwuleibieadapter);
					gonsi_mingcheng_edi.setText(title);
					rifanyiliang_edi.setText(translate_num);
					fanyinianxian_edi.setText(translate_year);
					gongsijieshao_edi.setText(description_now);
					// Each display URL is the server base plus the stored path. A path "a/b.jpg",
					// for example, becomes webServer_zhaoqun + "a/b.jpg", the same base the API
					// URLs use.
					imageviewloader.addTask(Config.webServer_zhaoqun + shop_license, img1);
					imageviewloader.addTask(Config.webServer_zhaoqun + shop_license1, img2);
					imageviewloader.addTask(Config.webServer_zhaoqun + shop_tax1, img3);
					imageviewloader.addTask(Config.webServer_zhaoqun + shop_tax2, img4);
					imageviewloader.addTask(Config.webServer_zhaoqun + shop_tax3, img5);
					imageviewloader.addTask(Config.webServer_zhaoqun + shop_tax4, img6);
					imageviewloader.addTask(Config.webServer_zhaoqun + tran_tax1, img7);
					imageviewloader.addTask(Config.webServer_zhaoqun + tran_tax2, img8);
					imageviewloader.addTask(Config.webServer_zhaoqun + tran_tax3, img9);
					imageviewloader.addTask(Config.webServer_zhaoqun + tran_tax4, img10);
				} else if (status.equals("0")) {
					String message = response.optString("info");
					Toast.makeText(getApplicationContext(), message + "",
							2).show();
				}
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
	@Override
	protected void onResume() {
		super.onResume();
		// The page name given to onPageStart here is the same literal given to onPageEnd in
		// onPause, so the two calls pair up for the same page.
		MobclickAgent.onPageStart("SplashScreen"); //手动统计页面("SplashScreen"为页面名称，可自定义)
		MobclickAgent.onResume(this);          //统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen"); //手动统计页面("SplashScreen"为页面名称，可自定义)
		MobclickAgent.onPause(this);          //统计时长
	}
}
