/*
 * An Android screen for entering a product listing and sending it to the server. The fields are
 * source and target language, commodity type, level, a few checked sub-options, price,
 * description, start and end dates, and an invoice flag. onCreate binds the views to this
 * activity's own onClick and then calls initData. initData either loads an existing item from the
 * edit endpoint (when the "tianjia" extra is "x") or loads the type data from add_product. Each
 * picker opens a PopupWindow or dialog and writes its choice into shared fields: ids, remembered
 * row indexes and buffered lists. shnagping_tijiao later reads those fields to build the update
 * request. The commodity type must be applied through setShangPinLeix first, because the document,
 * area and classification pickers read the Project_Types list it sets.
 */
package com.renbetia.organization.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetia.organization.R;
import com.renbetia.organization.adapter.Add_Commodity_Commod_Re_Adapter;
import com.renbetia.organization.adapter.Add_Commodity_Other_Adapter;
import com.renbetia.organization.adapter.FenLeiPaixuAdapter;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.FuwuleixChild;
import com.renbetia.organization.been.YHK;
import com.renbetia.organization.fragmentdemo.BaseActivity;
import com.renbetia.organization.sortlistview.CharacterParser;
import com.renbetia.organization.sortlistview.PinyinComparator;
import com.renbetia.organization.sortlistview.SideBar;
import com.renbetia.organization.sortlistview.SortAdapter;
import com.renbetia.organization.sortlistview.SortModel;
import com.renbetia.organization.util.ShowDialog;
import com.renbetia.organization.util.ToolUtils;
import com.renbetia.organization.util.view.MyChildListView;
import com.renbetia.organization.view.JsonHttp;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One activity serves as the click listener for every bound view, so onClick dispatches on the
 * view id.
 */
public class TianJia_ShangPingActivity extends BaseActivity implements OnClickListener {

	TextView yuanyuyan_tv;
	TextView mubiao_yuyan_tv;
	TextView shangping_leixing_tv;
	CheckBox check_invoice;
	TextView jieshu_time_tv,kaishi_time_tv;
	EditText y_edi;
	EditText sp_mx_edit;
	TextView queding_tianjia_shangping_tv;
	AlertDialog timeDlg;
	Dialog dengjiDlg;
	DatePicker datePicker1;
	Calendar ca = null;
	FenLeiPaixuAdapter shangping_leixingAdapter,dengjiAdapter;
	ListView shangping_leixing_list;
	private SortAdapter adapter;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private CharacterParser characterParser;
	List<SortModel> filterDateList;
	private PinyinComparator pinyinComparator;
	/**
	 * Which date the shared date dialog writes: "1" means the start date, "2" means the end date.
	 * It is set just before showTimeDialog opens.
	 */
	String type="1";
	/**
	 * Which language popup is open: "1" for source, "2" for target, "0" before either has opened.
	 * yuyanget reads it to choose which remembered row to highlight.
	 */
	String typeyuyan1="0";
	String yuyanid;
	String mubiaoyuyanid;
	/**
	 * Level rows shown in the level dialog; dengji_liebiao replaces this list on each successful
	 * reply, and the dialog's click handler indexes into it by position.
	 */
	List<YHK> dengjilistjihe=new ArrayList();
	ListView dengjilist;
	/**
	 * Row indexes of the last picks, handed back to each new adapter through setSeclection so a
	 * reopened picker highlights the previous choice.
	 */
	int dengjiIndex;
	int shangpingleixingIndex;
	int yuyanIndex;
	int yuyanIndex2;
	private RelativeLayout layout_document,layout_area,layout_classification,layout_commodity_type;
	TextView text_area_type;
	private TextView text_classification;
    TextView text_docment;
    /**
     * Checked entries from the classification, document and area pickers. They are passed back to
     * a fresh adapter when its popup reopens, and they are kept unchanged when the adapter returns
     * null.
     */
    private List<String> bufclasslist;
    private List<String> bufdoclist;
    private List<String> bufarealist;
    /**
     * "1" while the invoice box is checked and "2" while it is not; shnagping_tijiao maps these to
     * invoice "1" and "0".
     */
    private String fapiaozhi="1";
    /**
     * pop1 is reused by the source-language, commodity-type, document, area and classification
     * popups. Each handler dismisses whichever PopupWindow pop1 refers to at that moment.
     */
    private PopupWindow pop1;
    private PopupWindow pop2;
    private FuwuleixChild document_area_ptpe;
    /**
     * Position of the applied commodity type; it selects the Service_Types entry whose children
     * feed translate_type on submit.
     */
    int index;
    View layout;
    private TianJia_ShangPingActivity instance;
    /**
     * Children of Service_Types at the chosen position. Entry 0 feeds the document and
     * classification pickers and entry 1 feeds the area picker, so all three need this list set
     * first.
     */
    List<FuwuleixChild> Project_Types;
    List<FuwuleixChild> Service_Types;
    /**
     * The "tianjia" extra; initData calls equals on it, so the extra must be present, and "x"
     * switches the whole screen to edit mode.
     */
    String tianjiazhi;
    String shangpingdeidzhi;
    String level_id;
    String dengjizhiid;
    String shangping_leixingid;
    String kaishishijian;
    String jieshushijian;
    /**
     * Only filled by the edit load; in edit mode they are sent as the language ids whenever both
     * are non-null.
     */
    String language_id;
    String to_language_id;
    private String url;
    ListView kejielingyuListView;
    List<YHK> lingyuList = new ArrayList<>();
    final int MAX_LENGTH=50;
    int Rest_Length=MAX_LENGTH;
    /**
     * Starts empty; until a load fills it, tapping the commodity type row does nothing.
     */
    List<YHK> Commodity_Types = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the flag is already set when BaseActivity's onCreate
		// runs.
		isTemplate=true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tianjia_shanping_layout);
		Intent intent=getIntent();
		tianjiazhi=intent.getStringExtra("tianjia");
		shangpingdeidzhi=intent.getStringExtra("Id");
		instance=this;
		// tex_con is not declared in this class, so it comes from BaseActivity.
		tex_con.setText("添加商品");
		yuanyuyan_tv=(TextView) findViewById(R.id.yuanyuyan_tv);
		yuanyuyan_tv.setOnClickListener(this);
		mubiao_yuyan_tv=(TextView) findViewById(R.id.mubiao_yuyan_tv);
		mubiao_yuyan_tv.setOnClickListener(this);
		// This text view gets no listener; the type is picked by tapping layout_commodity_type.
		shangping_leixing_tv=(TextView) findViewById(R.id.shangping_leixing_tv);
		y_edi=(EditText) findViewById(R.id.y_edi);
		sp_mx_edit=(EditText) findViewById(R.id.sp_mx_edit);
		kaishi_time_tv = (TextView) findViewById(R.id.kaishi_time_tv);
		kaishi_time_tv.setOnClickListener(this);
		jieshu_time_tv=(TextView) findViewById(R.id.jieshu_time_tv);
		jieshu_time_tv.setOnClickListener(this);
		check_invoice=(CheckBox) findViewById(R.id.check_invoice);
		check_invoice.setOnClickListener(this);
		queding_tianjia_shangping_tv=(TextView) findViewById(R.id.queding_tianjia_shangping_tv);
		queding_tianjia_shangping_tv.setOnClickListener(this);
		layout_document = (RelativeLayout) findViewById(R.id.layout_document);
		layout_document.setOnClickListener(this);
		text_docment=(TextView)findViewById(R.id.text_docment);
		layout_area = (RelativeLayout) findViewById(R.id.layout_area);
		layout_area.setOnClickListener(this);
		text_area_type=(TextView) findViewById(R.id.text_area_type);
		layout_classification = (RelativeLayout) findViewById(R.id.layout_classification);
		layout_classification.setOnClickListener(this);
		text_classification = (TextView) findViewById(R.id.text_classification);
		layout_commodity_type=(RelativeLayout) findViewById(R.id.layout_commodity_type);
		layout_commodity_type.setOnClickListener(this);
		// The level row is only needed for its click, so no field keeps it.
		findViewById(R.id.layout_level).setOnClickListener(this);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		bufclasslist = new ArrayList<String>();
		bufdoclist = new ArrayList<String>();
		bufarealist = new ArrayList<String>();
		// Runs last because the network callbacks write into the views bound above.
		initData();
	}

	private void initData(){
		// Edit mode loads the stored item, which also delivers the type lists; add mode only loads
		// the type lists.
		if (tianjiazhi.equals("x")) {
			shnagping_xinxi_get();
		} else {
			shnagping_leixing();
		}
	}
	 
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		int t_id = v.getId();

		// Each case builds its popup afresh on every tap. The values picked there live in the
		// activity fields, not in the popups.
		switch (t_id) {
		case R.id.kaishi_time_tv:
			// The date dialog itself does not know which date it edits; type tells its OK handler
			// where to write.
			type = "1";
			showTimeDialog();
			break;
			case R.id.jieshu_time_tv:
				type = "2";
				showTimeDialog();
				break;
			case R.id.yuanyuyan_tv:
				typeyuyan1 = "1";
				// The source-language popup installs new SideBar and ListView instances into the
				// shared fields, so the language callbacks always act on the popup opened last.
				View view_yuanyuyan = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fenlei_pop2_layout, null);
				sideBar = (SideBar) view_yuanyuyan.findViewById(R.id.sidrbar);
				dialog = (TextView) view_yuanyuyan.findViewById(R.id.dialog);
				sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// getPositionForSection yields -1 when no row starts with the touched
						// letter; the list is then left where it is.
						int position = adapter.getPositionForSection(s.charAt(0));
						if (position != -1) {
							sortListView.setSelection(position);
						}

					}
				});
				sortListView = (ListView) view_yuanyuyan.findViewById(R.id.country_lvcountry);
				sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// filterDateList is sorted before the adapter is built in yuyanget, so a
						// clicked position matches the same entry in the list.
						yuyanid = filterDateList.get(position).getId();
						yuanyuyan_tv.setText(filterDateList.get(position).getName());
						adapter.setSeclection(yuyanIndex = position);
						adapter.notifyDataSetChanged();
						pop1.dismiss();

					}
				});
				sideBar.setTextView(dialog);

				// The request starts before the popup is shown; the list stays empty until the
				// reply sets a new adapter on sortListView.
				yuyanget();
				pop1 = new PopupWindow(view_yuanyuyan, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
				pop1.setBackgroundDrawable(new BitmapDrawable());
				pop1.setOutsideTouchable(false);
				pop1.setFocusable(true);
				pop1.showAsDropDown(yuanyuyan_tv, 5, 20);
				break;
			case R.id.mubiao_yuyan_tv:
				// Same flow as the source language, but it stores mubiaoyuyanid and yuyanIndex2
				// and shows the list in pop2.
				typeyuyan1 = "2";
				View view_mubiao_yuyan = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fenlei_pop2_layout, null);
				sideBar = (SideBar) view_mubiao_yuyan.findViewById(R.id.sidrbar);
				dialog = (TextView) view_mubiao_yuyan.findViewById(R.id.dialog);
				sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						int position = adapter.getPositionForSection(s.charAt(0));
						if (position != -1) {
							sortListView.setSelection(position);
						}

					}
				});
				sortListView = (ListView) view_mubiao_yuyan.findViewById(R.id.country_lvcountry);
				sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						mubiaoyuyanid = filterDateList.get(position).getId();
						mubiao_yuyan_tv.setText(filterDateList.get(position).getName());
						adapter.setSeclection(yuyanIndex2 = position);
						adapter.notifyDataSetChanged();
						pop2.dismiss();

					}
				});
				sideBar.setTextView(dialog);

				yuyanget();
				pop2 = new PopupWindow(view_mubiao_yuyan, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
				pop2.setBackgroundDrawable(new BitmapDrawable());
				pop2.setOutsideTouchable(false);
				pop2.setFocusable(true);
				pop2.showAsDropDown(mubiao_yuyan_tv, 5, 0);
				break;
			case R.id.layout_commodity_type:
				// Nothing to show until a load has filled Commodity_Types.
				if (Commodity_Types == null || Commodity_Types.size() == 0)
					break;
				View view_commodity = LayoutInflater.from(getApplicationContext()).inflate(R.layout.add_commodity_pull_layout, null);
				ListView commodity_listview = (ListView) view_commodity.findViewById(R.id.country_lvcountry);
				// A new adapter for each opening, seeded with the last picked row.
				Add_Commodity_Commod_Re_Adapter commodity_adapter = new Add_Commodity_Commod_Re_Adapter(instance, Commodity_Types);
				commodity_listview.setAdapter(commodity_adapter);
				commodity_adapter.setSeclection(shangpingleixingIndex);
				commodity_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						shangping_leixing_tv.setText(Commodity_Types.get(position).getTitle());
						commodity_adapter.setSeclection(shangpingleixingIndex = position);
						commodity_adapter.notifyDataSetChanged();
						pop1.dismiss();
						// Applying the type sets index, shangping_leixingid and Project_Types, and
						// switches which sub-option rows are visible.
						setShangPinLeix(position);
					}
				});
				pop1 = new PopupWindow(view_commodity, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
				pop1.setBackgroundDrawable(new BitmapDrawable());
				pop1.setOutsideTouchable(false);
				pop1.setFocusable(true);
				pop1.showAsDropDown(layout_commodity_type, 5, 20);
			break;
			case R.id.layout_document:
				
				// Project_Types is only set once a type is applied, so an empty type text blocks
				// this picker. In edit mode the text comes from the load.
				if (ToolUtils.isEmpty(shangping_leixing_tv.getText().toString().trim()))
				{
					Toast.makeText(getApplicationContext(), "请先选择商品类型",Toast.LENGTH_SHORT).show();
					return;
				}
				View view_document= LayoutInflater.from(getApplicationContext()).inflate(R.layout.add_commodity_pull_ch_layout, null);
				MyChildListView doc_listview = (MyChildListView) view_document.findViewById(R.id.country_lvcountry);
				 final Button doc_ok=(Button) view_document.findViewById(R.id.btn_ok);
				
				 // The document options are the children of Project_Types entry 0.
				 final Add_Commodity_Other_Adapter doc_adapter=new Add_Commodity_Other_Adapter(instance, Project_Types.get(0).get_child()) ;
				  doc_listview.setAdapter(doc_adapter);
				 // Restores the ticks from the previous confirmation of this picker.
				 if (bufdoclist!=null && bufdoclist.size()>0) {
					 doc_adapter.setSeclection(bufdoclist);
				}
				
				 doc_ok.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 // The popup closes whatever happens; a null list from the adapter keeps
						 // the earlier buffered selection and text.
						 pop1.dismiss();
						if (doc_adapter.getChLsit()!=null) {
							bufdoclist=doc_adapter.getChLsit();
							text_docment.setText(ToolUtils.toString(doc_adapter.getChLsit()));	
						}
					}
				});
				pop1 = new PopupWindow(view_document, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
				pop1.setBackgroundDrawable(new BitmapDrawable());
				pop1.setOutsideTouchable(false);
				pop1.setFocusable(true);
				pop1.showAsDropDown(layout_document, 5, 20);
				
				break;
			case R.id.layout_area:
				
				if (ToolUtils.isEmpty(shangping_leixing_tv.getText().toString().trim()))
				{
					Toast.makeText(getApplicationContext(), "请先选择商品类型",Toast.LENGTH_SHORT).show();
					return;
				}
				
				View view_area= LayoutInflater.from(getApplicationContext()).inflate(R.layout.add_commodity_pull_ch_layout, null);
				MyChildListView area_listview = (MyChildListView) view_area.findViewById(R.id.country_lvcountry);
				 final Button are_ok=(Button) view_area.findViewById(R.id.btn_ok);
				
				 // The area options come from Project_Types entry 1, so the chosen type must have
				 // at least two children.
				 final Add_Commodity_Other_Adapter area_adapter=new Add_Commodity_Other_Adapter(instance, Project_Types.get(1).get_child()) ;
				 area_listview.setAdapter(area_adapter);
				 if (bufarealist!=null && bufarealist.size()>0) {
					 area_adapter.setSeclection(bufarealist);
				}
				
				 are_ok.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 Log.e("onClick", "list"+area_adapter.getChLsit());
						 pop1.dismiss();
						if (area_adapter.getChLsit()!=null) {
							bufarealist=area_adapter.getChLsit();
							text_area_type.setText(ToolUtils.toString(area_adapter.getChLsit()));	
						}
					}
				});
				pop1 = new PopupWindow(view_area, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
				pop1.setBackgroundDrawable(new BitmapDrawable());
				pop1.setOutsideTouchable(false);
				pop1.setFocusable(true);
				pop1.showAsDropDown(layout_area, 5, 20);
				break;
			// No type check here. Project_Types must already be set by a type choice or the edit
			// load, and this picker reads entry 0 like the document picker.
			case R.id.layout_classification:
				
				View view_class= LayoutInflater.from(getApplicationContext()).inflate(R.layout.add_commodity_pull_ch_layout, null);
				MyChildListView class_listview = (MyChildListView) view_class.findViewById(R.id.country_lvcountry);
				 final Button btn_ok=(Button) view_class.findViewById(R.id.btn_ok);
				
				 final Add_Commodity_Other_Adapter class_adapter=new Add_Commodity_Other_Adapter(instance, Project_Types.get(0).get_child()) ;
				 class_listview.setAdapter(class_adapter);
				 if (bufclasslist!=null && bufclasslist.size()>0) {
					 class_adapter.setSeclection(bufclasslist);
				}
				
				btn_ok.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 Log.e("onClick", "list"+class_adapter.getChLsit());
						 pop1.dismiss();
						if (class_adapter.getChLsit()!=null) {
							bufclasslist=class_adapter.getChLsit();
							text_classification.setText(ToolUtils.toString(class_adapter.getChLsit()));	
						}
					}
				});
				
				pop1 = new PopupWindow(view_class, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
				pop1.setBackgroundDrawable(new BitmapDrawable());
				pop1.setOutsideTouchable(false);
				pop1.setFocusable(true);
				pop1.showAsDropDown(layout_classification, 5, 20);
				break;	
			case R.id.layout_level:
				showShanngping_dengji();
				break;
			case R.id.check_invoice:
				// The click listener runs after the box toggles, so isChecked already shows the
				// new state.
				fapiaozhi=check_invoice.isChecked() ? "1" : "2";
				break;
			case R.id.queding_tianjia_shangping_tv:
				if (Service_Types!=null) {
					Log.e("onClick", getSelectTypes(Service_Types.get(index).get_child()));
				}
				// Checks run in this order and stop at the first empty field with a toast. Dates,
				// level and description are not checked.
				if (TextUtils.isEmpty(yuanyuyan_tv.getText())) {
				Toast.makeText(getApplicationContext(), "源语言不能为空", 300).show();
				break;
			    }
				if (TextUtils.isEmpty(mubiao_yuyan_tv.getText())) {
					Toast.makeText(getApplicationContext(), "目标语言不能为空", 300).show();
					break;
				    }
				if (TextUtils.isEmpty(shangping_leixing_tv.getText())) {
					Toast.makeText(getApplicationContext(), "商品类型不能为空", 300).show();
					break;
				    }
				if (TextUtils.isEmpty(y_edi.getText())) {
					Toast.makeText(getApplicationContext(), "商品单价不能为空", 300).show();
					break;
				    }
				// Submitting needs Service_Types, since translate_type is built from its entry at
				// index.
				if (Service_Types!=null) {
					shnagping_tijiao();
				}
				
				
				break;

		default:
			break;
		}
	}
	
	
	
	 
	
		/**
		 * Shows a centered, undimmed dialog with the level list. The rows arrive later, when
		 * dengji_liebiao's reply sets the adapter on dengjilist.
		 */
		private void showShanngping_dengji() {
			dengjiDlg = new AlertDialog.Builder(this).create();
			Window window = dengjiDlg.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.dimAmount = 0.0f;
			window.setGravity(Gravity.CENTER);
			window.setAttributes(lp);
			dengjiDlg.setCanceledOnTouchOutside(true);
			dengjiDlg.show();
			// The content is set after show(), and the list is looked up from that content, so
			// these three calls must stay in this order.
			window.setContentView(R.layout.fenlei_paixu_pop_layout);
			dengjilist=(ListView) window.findViewById(R.id.list_paixu);
			dengji_liebiao();
			dengjilist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// in edit mode the picked level replaces the loaded one
					level_id=dengjizhiid=dengjilistjihe.get(position).getId();
					Log.i("Tag", dengjizhiid+"-----");
					dengjiAdapter.setSeclection(dengjiIndex=position);
					dengjiDlg.dismiss();
				}
			});
		}
		
		

		/**
		 * Loads the language list into the popup opened last. The reply is read from
		 * info.language_data_arr, each item turns into a SortModel, and the list is sorted before
		 * a new SortAdapter is attached.
		 */
		private void yuyanget() {
			// Both branches use the same endpoint; if typeyuyan1 is neither value, url keeps
			// whatever it held before.
			if (typeyuyan1.equals("1")) {
				
				url=Config.webServer_zhaoqun+"Appmerchant/Sale/add_product";
				
			}else if (typeyuyan1.equals("2"))
			{
				url=Config.webServer_zhaoqun+"Appmerchant/Sale/add_product";
			}
			
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();	
			params.put("apptype",
					Config.apptype);
			params.put("home_member_id",
					Config.getUid(getApplicationContext()));
			params.put("key",
					Config.getTOKEY(getApplicationContext()));
			params.put("home_shop_id",
					Config.getHOME_SHOP_ID(getApplicationContext()));
			params.put("shop_status",
					Config.getShop_STATUS(getApplicationContext()));
			
		
			String lianJie = AsyncHttpClient.getUrlWithQueryString(true, url,
					params);
			Log.i("Tag", lianJie+"```");
			client.get(url, params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					Log.i("Tag", response + "---");
					String status = response.optString("status");
					JSONObject jsonobj1;
					// Built for every reply; with status "0" or "-1" it stays empty, and the empty
					// list is still sorted and shown.
					filterDateList = new ArrayList<>();
					if (status.equals("1")) {
						jsonobj1=response.optJSONObject("info");
						JSONArray jsonarr = jsonobj1.optJSONArray("language_data_arr");
						for (int i = 0; i < jsonarr.length(); i++) {
							JSONObject obj = jsonarr.optJSONObject(i);
							String id = obj.optString("id");
							String cityname = obj.optString("title");
							SortModel sort = new SortModel(cityname, id);
							filterDateList.add(sort);
							// Group by the first pinyin letter, anything else under "#"
							String pinyin = characterParser.getSelling(cityname);
							// Takes the first letter of the pinyin spelling, so getSelling must
							// return at least one character for each title.
							String sortString = pinyin.substring(0, 1).toUpperCase();
							if (sortString.matches("[A-Z]")) {
								sort.setSortLetters(sortString.toUpperCase());
							} else {
								sort.setSortLetters("#");
							}
						}
					} else if (status.equals("0")) {
						String info = response.optString("info");
						Toast.makeText(getApplicationContext(), info + "",
								2).show();
					} else if (status.equals("-1")) {
						ShowDialog.showExitDialog(TianJia_ShangPingActivity.this);
					}
					Collections.sort(filterDateList, pinyinComparator);
					// The adapter replaces the shared field, which the side bar and item click
					// handlers of the open popup read.
					adapter = new SortAdapter(TianJia_ShangPingActivity.this, filterDateList);
					sortListView.setAdapter(adapter);
					if (typeyuyan1.equals("1")) {
						adapter.setSeclection(yuyanIndex);	
						}else if (typeyuyan1.equals("2")) {
							adapter.setSeclection(yuyanIndex2);
						}
					super.onSuccess(statusCode, headers, response);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString,
							throwable);
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onStart() {
					super.onStart();
				}
			});
		}
	 
		/**
		 * Joins the ids of the checked grandchildren with commas and ignores the direct children's
		 * own flags. Example: children A with checked grandchild id 3 and B with checked
		 * grandchild id 7 give "3,7". A null list or no checked rows gives "".
		 */
		public String getSelectTypes(List<FuwuleixChild> types) {
			Log.e("Tag",types+"   ");
	        if (types != null) {
	            StringBuffer sb = new StringBuffer();
	            for (int i = 0; i < types.size(); i++) {
	            	List<FuwuleixChild> array = types.get(i).get_child();
	            	if(array!=null)
	            	for(int j=0;j<array.size();j++)
	            	{
	            		if (array.get(j).isCheck)
	            		{
	            			sb.append(array.get(j).getId()).append(",");
	            		}
	            	}

	            }
	            // Cuts the trailing comma: "3,7," becomes "3,7".
	            return sb.length() != 0 ? sb.substring(0, sb.length() - 1) : sb.toString();
	        }
	        return "";
	    }
		
		/**
		 * position indexes both Commodity_Types and Service_Types, so the two parsed lists must
		 * stay in the same order.
		 */
		private void setShangPinLeix(int position) {	
			index=position;
			shangping_leixingid=Commodity_Types.get(position).getId();
			shangping_leixing_tv.setText(Commodity_Types.get(position).getTitle());
			document_area_ptpe=Service_Types.get(position);
			Project_Types=document_area_ptpe.get_child();
			// Type 0 shows the document and area rows, type 1 shows classification only, and type
			// 2 hides all three. Any other position leaves visibility as it was.
			if (position==0) {
				layout_document.setVisibility(View.VISIBLE);
				layout_area.setVisibility(View.VISIBLE);
				layout_classification.setVisibility(View.GONE);
			}else if (position==1) {
				layout_document.setVisibility(View.GONE);
				layout_area.setVisibility(View.GONE);
				layout_classification.setVisibility(View.VISIBLE);
			}
			else if (position==2) {
				layout_document.setVisibility(View.GONE);
				layout_area.setVisibility(View.GONE);
				layout_classification.setVisibility(View.GONE);
			}
		}

		/**
		 * Add-mode load. Service_Types and Commodity_Types are both parsed from the same
		 * add_product reply and are replaced only when the status is "1".
		 */
		private void shnagping_leixing() {
			String url=Config.webServer_zhaoqun+"Appmerchant/Sale/add_product";
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("apptype", Config.apptype);
			params.put("home_member_id", Config.getUid(getApplicationContext()));
			params.put("key", Config.getTOKEY(getApplicationContext()));
			params.put("home_shop_id", Config.getHOME_SHOP_ID(getApplicationContext()));
			params.put("shop_status", Config.getShop_STATUS(getApplicationContext()));
			Log.e("shnagping_leixing", "params"+params.toString());
			// The built URL is discarded here.
			AsyncHttpClient.getUrlWithQueryString(true, url, params);
			client.get(url, params, new JsonHttpResponseHandler() {
			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					String status = response.optString("status");
					if (status.equals("1")) {
					
						JsonHttp jsons=new JsonHttp();
						Log.e("TianJia_ShangPingActivity", "response"+response.toString());
						
						Service_Types=jsons.product_type(response);
						Commodity_Types= jsons.shangping_leixing(response, "");
					} else if (status.equals("0")) {
						String info = response.optString("info");
						Toast.makeText(getApplicationContext(), info + "",2).show();
					} 
					super.onSuccess(statusCode, headers, response);
				}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString,throwable);
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
				@Override
				public void onStart() {
					super.onStart();
				}
			});
		}
		
		/**
		 * Fetches the level rows for the open dialog. It uses the same add_product endpoint and
		 * fills dengjilist, so the dialog must already be showing.
		 */
		private void dengji_liebiao() {
			String url=Config.webServer_zhaoqun+"Appmerchant/Sale/add_product";
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();	
			params.put("apptype",
					Config.apptype);
			params.put("home_member_id",
					Config.getUid(getApplicationContext()));
			params.put("key",
					Config.getTOKEY(getApplicationContext()));
			params.put("home_shop_id",
					Config.getHOME_SHOP_ID(getApplicationContext()));
			params.put("shop_status",
					Config.getShop_STATUS(getApplicationContext()));
			
			String lianJie = AsyncHttpClient.getUrlWithQueryString(true, url,
					params);
			Log.i("Tag", lianJie+"```");
			client.get(url, params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					Log.i("Tag", response + "---");
					String status = response.optString("status");
					if (status.equals("1")) {
						// The same reply carries the commodity types again, so the type popup
						// still opens after a level was picked.
						Commodity_Types=new JsonHttp().shangping_leixing(response, "");
						
						JsonHttp jsons=new JsonHttp();
						
						dengjilistjihe = jsons.nandu_dengji_liebiao(response);
						dengjiAdapter = new FenLeiPaixuAdapter(getApplicationContext(), dengjilistjihe);
						dengjilist.setAdapter(dengjiAdapter);
						// Highlights the last picked level, or row 0 before any pick.
						dengjiAdapter.setSeclection(dengjiIndex);
							
					} else if (status.equals("0")) {
						String info = response.optString("info");
						Toast.makeText(getApplicationContext(), info + "",
								2).show();
					}
					super.onSuccess(statusCode, headers, response);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString,
							throwable);
					Log.i("Tag", "..."+"fffffffff"+"...");
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onStart() {
					super.onStart();
				}
			});
		}
		
		
		/**
		 * The OK button is bound anew each time, and its handler reads datePicker1 from the dialog
		 * opened last.
		 */
		public void showTimeDialog() {
			timeDlg = new AlertDialog.Builder(this).create();
			Window window = timeDlg.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.dimAmount = 0.0f;
			window.setGravity(Gravity.CENTER);
			window.setAttributes(lp);
			timeDlg.show();
			timeDlg.setCanceledOnTouchOutside(true);
			window.setContentView(R.layout.time_dialog);
			datePicker1 = (DatePicker) window.findViewById(R.id.datePicker1);
			time_queding_tv = (Button) window.findViewById(R.id.time_queding_tv);
			OnClicLisers cl = new OnClicLisers();
			time_queding_tv.setOnClickListener(cl);

		}
		
		/**
		 * Writes the picked date as year-month-day without zero padding. DatePicker months start
		 * at 0, so month index 2, day 5 of year Y becomes "Y-3-5".
		 */
		class OnClicLisers implements OnClickListener {
			public void onClick(View v) {
				int y = datePicker1.getYear();
				int m = datePicker1.getMonth() + 1;
				int d = datePicker1.getDayOfMonth();
				if (type.equals("1")) {
					kaishishijian=y+"-"+m+"-"+d;
					kaishi_time_tv.setText(kaishishijian);
				} else if (type.equals("2")) {
					jieshushijian=y+"-"+m+"-"+d;
					jieshu_time_tv.setText(jieshushijian);
				}
				timeDlg.dismiss();

			}

		}
		
		Button time_queding_tv;
		/**
		 * Sends the form as a GET to the update endpoint. In edit mode the item id is added, and
		 * some keys are put a second time; RequestParams keeps only the last value for a key.
		 */
		private void shnagping_tijiao() {
			String url=Config.webServer_zhaoqun+"Appmerchant/Sale/update";
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("apptype",
					Config.apptype);
			params.put("home_member_id",
					Config.getUid(getApplicationContext()));
			params.put("key",
					Config.getTOKEY(getApplicationContext()));
			params.put("home_shop_id",
					Config.getHOME_SHOP_ID(getApplicationContext()));
			params.put("shop_status",
					Config.getShop_STATUS(getApplicationContext()));
			// index must still match the applied type, since it chooses which Service_Types entry
			// gives the checked ids.
			params.put("translate_type",
					getSelectTypes(Service_Types.get(index).get_child()));
			params.put("type",
					shangping_leixingid);
			// dengjizhiid stays null until a level is picked in the dialog; edit mode overwrites
			// this key with level_id below.
			params.put("level_id", dengjizhiid);
			
			if (fapiaozhi.equals("1")) {
				params.put("invoice", "1");
			}else if (fapiaozhi.equals("2")) {
				params.put("invoice", "0");
			}
			Log.i("Tag", kaishishijian+"qq"+jieshushijian+"www");
		    params.put("price",
		    		y_edi.getText().toString());
		    params.put("short_description", sp_mx_edit.getText().toString());
	        params.put("language_id", yuyanid);
			params.put("to_language_id", mubiaoyuyanid);
			params.put("start_time", kaishishijian);
			params.put("expired_time",jieshushijian);
			
			
			// In edit mode the dates come from the text views, which show either the loaded or the
			// newly picked dates. level_id holds the loaded level or a later pick.
			if (tianjiazhi.equals("x")) {
				params.put("id", shangpingdeidzhi);
				params.put("start_time",
						kaishi_time_tv.getText().toString());
				params.put("expired_time",
						jieshu_time_tv.getText().toString());
				params.put("level_id",
						level_id);
				// After an edit load both ids are set from the reply, so the loaded language ids
				// replace any picked in the popups.
				if (language_id!=null &&to_language_id!=null) {
					params.put("language_id",
							language_id);
					params.put("to_language_id",
							to_language_id);
				}
				else {
					params.put("start_time",
							kaishishijian);
					params.put("expired_time",
							jieshushijian);
				}
			}
			String lianJie = AsyncHttpClient.getUrlWithQueryString(true, url,
					params);
			Log.i("Tag", lianJie+"```"+"    "+getSelectTypes(Service_Types.get(index).get_child()));
			client.get(url, params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					Log.i("Tag", response + "---");
					String status = response.optString("status");
					String info = response.optString("info");
					// The server's info text is shown for every status; only "1" closes the
					// screen, and "-1" opens the exit dialog.
					Toast.makeText(getApplicationContext(), info + "",2).show();
					Log.e("Tag", "info2"+info);
					if (status.equals("1")) {
						finish();
					} 
					else if (status.equals("-1"))
					{
						ShowDialog.showExitDialog(TianJia_ShangPingActivity.this);
					}		
					super.onSuccess(statusCode, headers, response);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString,
							throwable);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// onStart disables the button and onFinish enables it again, so it cannot be
					// tapped a second time while a request is pending.
					queding_tianjia_shangping_tv.setEnabled(true);
					queding_tianjia_shangping_tv.setText("提交");
				}

				@Override
				public void onStart() {
					super.onStart();
					queding_tianjia_shangping_tv.setEnabled(false);
					queding_tianjia_shangping_tv.setText("提交中");
				}
			});

		}
		
				/**
				 * Edit-mode load by item id. The reply must contain info.shop_info: its fields
				 * fill the views, and its type drives which commodity type is applied.
				 */
				private void shnagping_xinxi_get() {
					String url = Config.webServer_zhaoqun+"Appmerchant/Sale/edit";
					AsyncHttpClient client = new AsyncHttpClient();
					RequestParams params = new RequestParams();	
					params.put("apptype",
							Config.apptype);
					params.put("home_member_id",
							Config.getUid(getApplicationContext()));
					params.put("key",
							Config.getTOKEY(getApplicationContext()));
					params.put("home_shop_id",
							Config.getHOME_SHOP_ID(getApplicationContext()));
					params.put("shop_status",
							Config.getShop_STATUS(getApplicationContext()));
					params.put("id", shangpingdeidzhi);
					
					Log.e("shnagping_xinxi_get", "params"+params.toString());
					String lianJie = AsyncHttpClient.getUrlWithQueryString(true, url, params);
					Log.i("Tag", lianJie+"```");
					client.get(url, params, new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							Log.i("Tag", response + "---");
							// No null checks: a reply without info or shop_info throws here.
							JSONObject jonj = response.optJSONObject("info");
							JSONObject shop_info=jonj.optJSONObject("shop_info");
							shop_info.optString("level_id_text");
							String language_id_text=shop_info.optString("language_id_text");
							String to_language_id_text=shop_info.optString("to_language_id_text");
							String short_description=shop_info.optString("short_description");
							String price=shop_info.optString("price");
							String start_time=shop_info.optString("start_time");
							String expired_time=shop_info.optString("expired_time");
							String type_text=shop_info.optString("type_text");	
							String invoice=shop_info.optString("invoice");
							
							 // These ids are kept for shnagping_tijiao, which in edit mode sends
							 // them instead of the popup picks.
							 language_id=shop_info.optString("language_id");
							 to_language_id=shop_info.optString("to_language_id");
							level_id=shop_info.optString("level_id");
							yuanyuyan_tv.setText(language_id_text);
							mubiao_yuyan_tv.setText(to_language_id_text);
							shangping_leixing_tv.setText(type_text);
							y_edi.setText(price);
							sp_mx_edit.setText(short_description);
							kaishi_time_tv.setText(start_time);
							jieshu_time_tv.setText(expired_time);
							// "1" checks the box and leaves fapiaozhi at its default "1". "0"
							// unchecks it and sets "2". Any other value leaves both unchanged.
							if (invoice.equals("1")) {
								check_invoice.setChecked(true);
							}else if (invoice.equals("0")) {
								check_invoice.setChecked(false);
								fapiaozhi="2";
							}
							JsonHttp jsons=new JsonHttp();
							// This local index shadows the field index; it holds the stored type
							// value passed to shangping_leixing.
							String index="";
							JSONObject jonj1 = response.optJSONObject("info");
							if (jonj1.has("shop_info")) {
								JSONObject j=jonj1.optJSONObject("shop_info");
					    	 	index=j.optString("type");
							}
							Commodity_Types= jsons.shangping_leixing(response, index);
							Service_Types=jsons.product_type(response); 
							
							// The stored type is applied from the commodity type that carries a
							// real index; -1 leaves the type rows untouched.
							for (YHK h : Commodity_Types)
								if (h.index != -1) setShangPinLeix(h.index);
							super.onSuccess(statusCode, headers, response);
						}
						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							super.onFailure(statusCode, headers, responseString,
									throwable);
						}
						@Override
						public void onFinish() {
							super.onFinish();
						}
						@Override
						public void onStart() {
							super.onStart();
						}
					});
				}
				
			

		@Override
		protected void onResume() {
			super.onResume();
			// onPageStart here and onPageEnd in onPause use the same page name, and the two calls
			// must stay paired.
			MobclickAgent.onPageStart("SplashScreen");
			MobclickAgent.onResume(this);
		}

		@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPageEnd("SplashScreen");
			MobclickAgent.onPause(this);
		}

}
