/*
 * Lists project entries with title, service type and price, plus a "more" row that expands or
 * collapses one detail section. The section is chosen by matching the type text against three
 * service labels. The expanded state lives in each item's isMore flag, so every getView call
 * rebuilds the label, arrow and section visibility from it, and a recycled row follows its current
 * item. A tap on the "more" row reads the item position from the row's tag and goes through
 * LoadMoreUi. LoadMoreUi flips the flag and views, then calls notifyDataSetChanged and the
 * ListViewHeight callback so the host can resize its list. The constructor casts the context to
 * both Activity and ListViewHeight.
 */
package com.renbetia.organization.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbetia.organization.R;
import com.renbetia.organization.been.MyProject;
import com.renbetia.organization.util.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class Shop_MyProject_Adapter extends BaseAdapter {

	private List<MyProject.Project> mProjectList = new ArrayList<MyProject.Project>();
	private final Context mContext;
	/**
	 * Filled from the context in the constructor; setListener can replace it later. LoadMoreUi
	 * calls it after every toggle.
	 */
	public ListViewHeight mListViewHeight;
	private final int DisplayWidth;

	public Shop_MyProject_Adapter(Context context,
			List<MyProject.Project> ProjectList) {

		this.mContext = context;
		this.mProjectList = ProjectList;
		// Throws ClassCastException unless the context implements ListViewHeight.
		this.mListViewHeight = ((ListViewHeight) mContext);
		this.DisplayWidth = ToolUtils.getDeviceWidth((Activity) mContext)[0];

	}

	public int getCount() {
		return mProjectList.size();
	}

	public Object getItem(int position) {
		// Returns the MyProject.Project at that position.
		return mProjectList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.shop_myproject_item, null);
			viewHolder.text_shoppro_itme_title = (TextView) convertView
					.findViewById(R.id.text_shoppro_itme_title);
			viewHolder.text_shoppro_itme_servise = (TextView) convertView
					.findViewById(R.id.text_shoppro_itme_servise);
			// 笔译内容
			viewHolder.layout_pencil_servise = (LinearLayout) convertView
					.findViewById(R.id.layout_pencil_servise);
			viewHolder.text_service_con = (TextView) convertView
					.findViewById(R.id.text_service_con);
			viewHolder.text_pencil_description = (TextView) convertView
					.findViewById(R.id.text_pencil_description);
			// 试译内容
			viewHolder.layout_text_servise = (LinearLayout) convertView
					.findViewById(R.id.layout_text_servise);
			viewHolder.text_text_description = (TextView) convertView
					.findViewById(R.id.text_text_description);
			// 口译内容

			viewHolder.layout_mouth_servise = (LinearLayout) convertView
					.findViewById(R.id.layout_mouth_servise);
			viewHolder.text_type_servise = (TextView) convertView
					.findViewById(R.id.text_type_servise);
			viewHolder.text_mouth_description = (TextView) convertView
					.findViewById(R.id.text_mouth_description);

			viewHolder.layout_shop_myproject_moreinfo = (RelativeLayout) convertView
					.findViewById(R.id.layout_shop_myproject_moreinfo);
			viewHolder.text_look_info = (TextView) convertView
					.findViewById(R.id.text_look_info);
			viewHolder.img_look_info = (ImageView) convertView
					.findViewById(R.id.img_look_info);
			viewHolder.text_prices = (TextView) convertView
					.findViewById(R.id.text_prices);
			// Attached only when the row is inflated. The position comes from the tag set on each
			// bind, not from the enclosing getView call.
			viewHolder.layout_shop_myproject_moreinfo
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {

							int pos = (Integer) viewHolder.layout_shop_myproject_moreinfo
									.getTag();
							// Reads the flag before LoadMoreUi flips it, so false means the row is
							// about to expand.
							boolean ismore = mProjectList.get(pos).getIsmore();
							LoadMoreUi(viewHolder, ismore, pos);
						}
					});
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Set on every bind so a recycled row's click targets its current item, and its label and
		// arrow follow the item's isMore flag.
		viewHolder.layout_shop_myproject_moreinfo.setTag(position);
		viewHolder.text_look_info.setText(mProjectList.get(position).getIsmore() ? "收起全部" : "查看详情");
		viewHolder.img_look_info.setImageDrawable(mContext.getResources().getDrawable(
				mProjectList.get(position).getIsmore() ? R.drawable.shop_more_lang_up : R.drawable.shop_more_lang));

		viewHolder.text_shoppro_itme_title.setText(mProjectList.get(position)
				.getProduct_title());
		viewHolder.text_shoppro_itme_servise.setText(mProjectList
				.get(position).getType_text());
		viewHolder.text_prices.setText(mProjectList.get(position)
				.getPrice());
		// The type text must equal one of three exact labels. A type matching none of them leaves
		// section visibility as the reused row had it.
		if (mProjectList.get(position).getType_text().toString()
				.equals("笔译服务")) {
			// Only this type's section becomes visible, and only while expanded. Collapsed rows
			// hide all three sections.
			if (mProjectList.get(position).getIsmore()) {
				viewHolder.layout_pencil_servise.setVisibility(View.VISIBLE);
				viewHolder.layout_text_servise.setVisibility(View.GONE);
				viewHolder.layout_mouth_servise.setVisibility(View.GONE);
			} else {
				viewHolder.layout_pencil_servise.setVisibility(View.GONE);
				viewHolder.layout_text_servise.setVisibility(View.GONE);
				viewHolder.layout_mouth_servise.setVisibility(View.GONE);
			}
			// The service content and the description below both come from getAbility_id_text.
			viewHolder.text_service_con.setText(mProjectList.get(position)
					.getAbility_id_text().toString());
			String pen_description = mProjectList.get(position)
					.getAbility_id_text().toString();
			// An empty value shows the placeholder "暂无".
			if (!ToolUtils.isEmpty(pen_description)) {
				viewHolder.text_pencil_description.setText(pen_description);
			} else {
				viewHolder.text_pencil_description.setText("暂无");
			}

		} else if (mProjectList.get(position).getType_text().toString()
				.equals("试译服务")) {
			// Same rule as the first branch: when expanded, only the trial section shows.
			if (mProjectList.get(position).getIsmore()) {
				viewHolder.layout_pencil_servise.setVisibility(View.GONE);
				viewHolder.layout_text_servise.setVisibility(View.VISIBLE);
				viewHolder.layout_mouth_servise.setVisibility(View.GONE);
			} else {
				viewHolder.layout_pencil_servise.setVisibility(View.GONE);
				viewHolder.layout_text_servise.setVisibility(View.GONE);
				viewHolder.layout_mouth_servise.setVisibility(View.GONE);
			}

			// The trial section has no service-content field, so only the description is set.
			String text_description = mProjectList.get(position)
					.getAbility_id_text().toString();

			if (!ToolUtils.isEmpty(text_description)) {
				viewHolder.text_text_description.setText(text_description);
			} else {
				viewHolder.text_text_description.setText("暂无");
			}

		} else if (mProjectList.get(position).getType_text().toString()
				.equals("口译服务")) {
			// When expanded, only the oral section shows; the other two stay hidden.
			if (mProjectList.get(position).getIsmore()) {
				viewHolder.layout_pencil_servise.setVisibility(View.GONE);
				viewHolder.layout_text_servise.setVisibility(View.GONE);
				viewHolder.layout_mouth_servise.setVisibility(View.VISIBLE);
			} else {
				viewHolder.layout_pencil_servise.setVisibility(View.GONE);
				viewHolder.layout_text_servise.setVisibility(View.GONE);
				viewHolder.layout_mouth_servise.setVisibility(View.GONE);
			}

			// The type field and the description both come from getAbility_id_text.
			viewHolder.text_type_servise.setText(mProjectList.get(position)
					.getAbility_id_text().toString());
			String mouth_description = mProjectList.get(position)
					.getAbility_id_text().toString();

			if (!ToolUtils.isEmpty(mouth_description)) {
				viewHolder.text_mouth_description.setText(mouth_description);
			} else {
				viewHolder.text_mouth_description.setText("暂无");
			}

		}

		return convertView;

	}

	/**
	 * Toggles one row. For example, with ismore false, the item's flag becomes true, the label
	 * reads "收起全部", the arrow points up, and showMoreUi reveals the section. With ismore true,
	 * each step is reversed. The flag is written before notifyDataSetChanged, so the rebinding in
	 * getView draws the new state rather than the old one.
	 */
	public void LoadMoreUi(ViewHolder viewHolder, boolean ismore, int position) {
		if (!ismore) {
			mProjectList.get(position).setIsmore(true);
			viewHolder.text_look_info.setText("收起全部");
			viewHolder.img_look_info.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.shop_more_lang_up));
			showMoreUi(viewHolder, position);
		} else if (ismore) {
			mProjectList.get(position).setIsmore(false);
			viewHolder.text_look_info.setText("查看详情");
			viewHolder.img_look_info.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.shop_more_lang));
			hideMoreUi(viewHolder, position);
		}

		// Forces every visible row to rebind. resultHight then runs after the data change so the
		// host measures the updated rows.
		this.notifyDataSetChanged();
		mListViewHeight.resultHight();
	}

	/**
	 * Makes only the section matching the type text visible. A type text matching no label leaves
	 * visibility unchanged.
	 */
	public void showMoreUi(ViewHolder viewHolder, int position) {
		if (mProjectList.get(position).getType_text().toString()
				.equals("笔译服务")) {

			viewHolder.layout_text_servise.setVisibility(View.GONE);
			viewHolder.layout_mouth_servise.setVisibility(View.GONE);
			viewHolder.layout_pencil_servise.setVisibility(View.VISIBLE);

		} else if (mProjectList.get(position).getType_text().toString()
				.equals("试译服务")) {

			viewHolder.layout_text_servise.setVisibility(View.VISIBLE);
			viewHolder.layout_mouth_servise.setVisibility(View.GONE);
			viewHolder.layout_pencil_servise.setVisibility(View.GONE);

		} else if (mProjectList.get(position).getType_text().toString()
				.equals("口译服务")) {

			viewHolder.layout_text_servise.setVisibility(View.GONE);
			viewHolder.layout_mouth_servise.setVisibility(View.VISIBLE);
			viewHolder.layout_pencil_servise.setVisibility(View.GONE);

		}
	}

	/**
	 * Every matched branch hides all three sections. A type text matching no label changes
	 * nothing.
	 */
	public void hideMoreUi(ViewHolder viewHolder, int position) {
		if (mProjectList.get(position).getType_text().toString()
				.equals("笔译服务")) {

			viewHolder.layout_text_servise.setVisibility(View.GONE);
			viewHolder.layout_mouth_servise.setVisibility(View.GONE);
			viewHolder.layout_pencil_servise.setVisibility(View.GONE);

		} else if (mProjectList.get(position).getType_text().toString()
				.equals("试译服务")) {

			viewHolder.layout_text_servise.setVisibility(View.GONE);
			viewHolder.layout_mouth_servise.setVisibility(View.GONE);
			viewHolder.layout_pencil_servise.setVisibility(View.GONE);

		} else if (mProjectList.get(position).getType_text().toString()
				.equals("口译服务")) {

			viewHolder.layout_text_servise.setVisibility(View.GONE);
			viewHolder.layout_mouth_servise.setVisibility(View.GONE);
			viewHolder.layout_pencil_servise.setVisibility(View.GONE);

		}
	}

	/**
	 * Holds the row's views, found once at inflation and kept in the row's tag.
	 */
	class ViewHolder {
		TextView text_shoppro_itme_title;
		TextView text_shoppro_itme_servise;
		TextView text_prices ;
		
		// 笔译
		LinearLayout layout_pencil_servise;
		TextView text_service_con;
		TextView text_pencil_description;

		// 试译
		LinearLayout layout_text_servise;
		TextView text_text_description;

		// 口译
		LinearLayout layout_mouth_servise;
		TextView text_type_servise;
		TextView text_mouth_description;
		RelativeLayout layout_shop_myproject_moreinfo;
		TextView text_look_info;
		ImageView img_look_info;
	}

	/**
	 * Replaces the callback taken from the context in the constructor; the next toggle uses the
	 * new instance.
	 */
	public void setListener(ListViewHeight instance) {
		this.mListViewHeight = instance;
	}

	/**
	 * Must be implemented by the constructor's context, which is cast to this type. resultHight is
	 * called after each expand or collapse.
	 */
	public interface ListViewHeight {
		public void resultHight();

	}

	public void dd() {

	}

}
