/*
 * Binds a list of Guowangjingli records (work, study and training history) to list rows. Each row
 * shows a start and end time, an HTML-formatted message, and a title, label, background and icon
 * that depend on the record's utype. Rows are recycled: a ViewHolder is filled once by
 * ViewUtils.inject and cached in the row's tag. Callers replace the data through isRefresh, which
 * redraws the list.
 */
package com.renbetia.organization.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renbetia.organization.R;
import com.renbetia.organization.been.Guowangjingli;

import java.util.List;

// 经历列表的adapter
public class GuoWang_JingLiAdapter extends BaseAdapter {
	protected Context mContext;
	protected List<Guowangjingli> list;
	LayoutInflater inflater;
	private int clickTemp = 0;

	public GuoWang_JingLiAdapter(Context context, List<Guowangjingli> list) {
		this.mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * 记录被选中的Item位置
	 * 
	 * @param position
	 */
	public void setSeclection(int position) {
		clickTemp = position;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, then notifies so every visible row is
	 * rebound from the new list.
	 */
	public void isRefresh(List<Guowangjingli> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the record, so callers must index into their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
				
		// Only a freshly inflated row gets a new holder; a recycled row reuses the holder stored
		// in its tag, so the findViewById work happens once per row view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.guowang_jingli_item_layout, null);				
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}		
		
		holder.kaishi_time_tv.setText(list.get(position).getKaishi_shijian());
		// The leading dash makes the two times read as a range, e.g. "2015.03" and "-2018.06".
		holder.jieshu_time_tv.setText("-" + list.get(position).getJieshu_shijian());
		// The message is parsed as HTML, so tags in it are rendered rather than shown as text.
		holder.jingli_msg_tv.setText(Html.fromHtml(list.get(position).getMsg()));
		
		// This title is overwritten below for utype 1, 2 and 3, so it is seen only for other
		// types. Those types also keep whatever background and icon the row view already had.
		holder.text_title.setText(list.get(position).getTitle());
		
		// utype must not be null, because equals is called on it. The values 1, 2 and 3 each pick
		// their own title text, background drawable, colour and icon.
		String type = list.get(position).getUtype();//记录类型（1工作经历、2学习经历、3培训经历）
		if (type.equals("1")) {//工作经历
			holder.text_title.setText("工作经历");
			holder.text_type.setText("工作经历");
			holder.layout_img_startbg.setBackgroundResource(R.drawable.guowangjinli_sbg);
			holder.layout_imgendbg.setBackgroundColor(mContext.getResources().getColor(R.color.work_histories_color));
			holder.img_type.setImageResource(R.drawable.gongzuojingli_s);
			
		}else if (type.equals("2")) {
			holder.text_title.setText("学习经历");
			holder.text_type.setText("学习经历");
			holder.layout_img_startbg.setBackgroundResource(R.drawable.guowangjinli_xuexinsbg);
			holder.layout_imgendbg.setBackgroundColor(mContext.getResources().getColor(R.color.study_histories_color));
			holder.img_type.setImageResource(R.drawable.gongzuojinglixuexi_s);
			
		}else if (type.equals("3")) {
			holder.text_title.setText("培训经历");
			holder.text_type.setText("培训经历");
			holder.layout_img_startbg.setBackgroundResource(R.drawable.guowangjinli_peixunsbg);
			holder.layout_imgendbg.setBackgroundColor(mContext.getResources().getColor(R.color.training_histories_color));
			holder.img_type.setImageResource(R.drawable.gongzuojingli_peixuns);
		}

		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.layout_img_startbg)
		RelativeLayout layout_img_startbg;
		@ViewInject(R.id.img_type)
		ImageView img_type;
		@ViewInject(R.id.text_title)
		TextView text_title;
		@ViewInject(R.id.kaishi_time_tv)
		TextView kaishi_time_tv;
		@ViewInject(R.id.jieshu_time_tv)
		TextView jieshu_time_tv;
		@ViewInject(R.id.jingli_msg_tv)
		TextView jingli_msg_tv;		
		@ViewInject(R.id.layout_imgendbg)
		LinearLayout layout_imgendbg;
		@ViewInject(R.id.text_type)
		TextView text_type;
		@ViewInject(R.id.img_bianji)
		ImageView img_bianji;
		@ViewInject(R.id.img_del)
		ImageView img_del;
	}
}
