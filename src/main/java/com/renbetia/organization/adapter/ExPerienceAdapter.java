/*
 * Shows a shop's past experience entries (UnderGo.Under) read-only. Each row gets start and end
 * dates, HTML content, and a type label, icon and colours chosen from utype. getView inflates a
 * fresh row for every position and never reuses convertView, so each row is rebuilt from scratch.
 */
package com.renbetia.organization.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbetia.organization.R;
import com.renbetia.organization.been.UnderGo;

import java.util.List;

/**
 * 店铺主页的过往经历：与经历列表同样的行，只读（不显示编辑、删除）
 */
public class ExPerienceAdapter extends BaseAdapter {
	protected Context mContext;
	protected List<UnderGo.Under> list;
	LayoutInflater inflater;

	public ExPerienceAdapter(Context context, List<UnderGo.Under> list) {
		mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.guowang_jingli_item_layout, null);
		TextView text_title = (TextView) view.findViewById(R.id.text_title);
		TextView text_type = (TextView) view.findViewById(R.id.text_type);
		ImageView img_type = (ImageView) view.findViewById(R.id.img_type);
		View layout_img_startbg = view.findViewById(R.id.layout_img_startbg);
		View layout_imgendbg = view.findViewById(R.id.layout_imgendbg);
		// The edit and delete icons in the shared row layout are always hidden here, which makes
		// the list display-only.
		view.findViewById(R.id.img_bianji).setVisibility(View.GONE);
		view.findViewById(R.id.img_del).setVisibility(View.GONE);

		// Null content is replaced by an empty string before Html.fromHtml. The end date is
		// prefixed with "-" so the two dates read as a range.
		UnderGo.Under under = list.get(position);
		((TextView) view.findViewById(R.id.kaishi_time_tv)).setText(under.getStart_date());
		((TextView) view.findViewById(R.id.jieshu_time_tv)).setText("-" + under.getEnd_date());
		((TextView) view.findViewById(R.id.jingli_msg_tv)).setText(Html.fromHtml(under.getContent() == null ? "" : under.getContent()));
		// Both labels start as the entry's own title. They keep it only when utype is not "1", "2"
		// or "3"; otherwise the branch below overwrites them.
		text_title.setText(under.getTitle());
		text_type.setText(under.getTitle());

		// 记录类型（1工作经历、2学习经历、3培训经历）
		String type = under.getUtype();
		// The string literals call equals, so a null utype falls through every branch and leaves
		// the title text plus the layout's default images and colours. Example: utype "2" gives
		// the study label, the study start background and study_histories_color.
		if ("1".equals(type)) {
			text_title.setText("工作经历");
			text_type.setText("工作经历");
			layout_img_startbg.setBackgroundResource(R.drawable.guowangjinli_sbg);
			layout_imgendbg.setBackgroundColor(mContext.getResources().getColor(R.color.work_histories_color));
			img_type.setImageResource(R.drawable.gongzuojingli_s);
		} else if ("2".equals(type)) {
			text_title.setText("学习经历");
			text_type.setText("学习经历");
			layout_img_startbg.setBackgroundResource(R.drawable.guowangjinli_xuexinsbg);
			layout_imgendbg.setBackgroundColor(mContext.getResources().getColor(R.color.study_histories_color));
			img_type.setImageResource(R.drawable.gongzuojinglixuexi_s);
		} else if ("3".equals(type)) {
			text_title.setText("培训经历");
			text_type.setText("培训经历");
			layout_img_startbg.setBackgroundResource(R.drawable.guowangjinli_peixunsbg);
			layout_imgendbg.setBackgroundColor(mContext.getResources().getColor(R.color.training_histories_color));
			img_type.setImageResource(R.drawable.gongzuojingli_peixuns);
		}
		return view;
	}
}
