/*
 * Lists shop comments, one row per ShopComment. A row is inflated only when no view is recycled.
 * xUtils ViewUtils.inject then fills the holder's @ViewInject fields from the row's ids, and the
 * holder rides on the view tag for reuse. Each bind writes the nickname, language, add time, type
 * text and content, and picks a rating drawable from the status value.
 */
package com.renbetia.organization.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renbetia.organization.R;
import com.renbetia.organization.been.ShopComment;
import com.renbetia.organization.roundedimageviewlibrary.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class Shop_Comment_Adapter extends BaseAdapter {

	/**
	 * The empty list is replaced by the constructor argument, so the adapter reads the caller's
	 * list directly and sees later changes to it.
	 */
	private List<ShopComment> mCommentList = new ArrayList<ShopComment>();
	private final Context mContext;
	

	public Shop_Comment_Adapter(Context context,
			List<ShopComment> CommentList) {

		this.mContext = context;
		this.mCommentList = CommentList;
	

	}

	public int getCount() {
		return mCommentList.size();
	}

	public Object getItem(int position) {
		// Returns the ShopComment itself, unlike getItemId, which returns the bare position.
		return mCommentList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.shop_myinfo_comment_item, null);
			  // Must run before setTag and before any field is used; the holder's views are null
			  // until injection.
			  ViewUtils.inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ShopComment mComment = mCommentList.get(position);
		viewHolder.text_name.setText(mComment.getNickname());
		viewHolder.text_servise.setText(mComment.getNickname());
		viewHolder.text_langcon.setText(mComment.getTranslate_language());
		viewHolder.text_addtime.setText(mComment.getAdd_time());
		// Status "1", "2" and "3" map to the good, mid and bad drawables. Any other value leaves
		// whatever background the reused row already had.
		if (mComment.getStatus().equals("1")) {
			viewHolder.img_commentimg
					.setBackgroundResource(R.drawable.good_comment);
		} else if (mComment.getStatus().equals("2")) {
			viewHolder.img_commentimg
					.setBackgroundResource(R.drawable.mid_comment);
		} else if (mComment.getStatus().equals("3")) {
			viewHolder.img_commentimg
					.setBackgroundResource(R.drawable.bad_comment);
		}

		viewHolder.text_comment_intor.setText(mComment.getType_text());
		// The nickname plus the suffix "的评论" forms the heading line.
		viewHolder.text_comment_name.setText(mComment.getNickname() + "的评论");
		viewHolder.text_comment_con.setText(mComment.getContent());

		return convertView;

	}

	/**
	 * Single-callback interface with no arguments; this adapter keeps no reference to an
	 * implementation.
	 */
	public interface ListViewHeight {

		void resultHight();

	}

	/**
	 * Each field is bound by the id in its annotation during ViewUtils.inject.
	 */
	class ViewHolder {
		@ViewInject(R.id.text_name)
		TextView text_name;
		@ViewInject(R.id.text_servise)
		TextView text_servise;
		@ViewInject(R.id.text_langcon)
		TextView text_langcon;
		@ViewInject(R.id.text_addtime)
		TextView text_addtime;
		@ViewInject(R.id.img_commentimg)
		ImageView img_commentimg;
		@ViewInject(R.id.img_shop_touxiang)
		RoundedImageView img_shop_touxiang;
		@ViewInject(R.id.text_comment_intor)
		TextView text_comment_intor;
		@ViewInject(R.id.text_comment_name)
		TextView text_comment_name;
		@ViewInject(R.id.text_comment_con)
		TextView text_comment_con;

	}
}
