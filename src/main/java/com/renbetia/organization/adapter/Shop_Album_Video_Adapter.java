/*
 * Shows album entries as square grid cells and opens each one full screen when tapped. Entries
 * whose type is "4" are videos: they show a play icon and load their cover. All other entries load
 * an image from Config.img_url followed by img_path. The click listener is attached only when a
 * row is first inflated. It finds the current entry through a position tag that getView refreshes
 * on every bind, so recycled cells open the right item. The context must be an Activity, because
 * the constructor casts it to one.
 */
package com.renbetia.organization.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renbetia.organization.R;
import com.renbetia.organization.activity.IjkFullVideoActivity;
import com.renbetia.organization.activity.ImageShower;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.Shop_Album_Viedo;
import com.renbetia.organization.util.ToolUtils;
import com.renbetia.organization.util.down.EaseMobApplication;

import java.util.List;

public class Shop_Album_Video_Adapter extends BaseAdapter {

	private final Context mContext;
	private final List<Shop_Album_Viedo> album_videos;
	private final int DisplayWidth;

	public Shop_Album_Video_Adapter(Context context,
			List<Shop_Album_Viedo> album_videos) {
		this.mContext = context;
		this.album_videos = album_videos;
		// Casting here throws ClassCastException for a non-Activity context. Element 0 of the
		// returned array is used below as the screen width when sizing cells.
		this.DisplayWidth = ToolUtils.getDeviceWidth((Activity) mContext)[0];
	}

	@Override
	public int getCount() {
		return album_videos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer rather than the album entry, so callers of getItem
		// cannot get the data object from it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.shop_album_video_item, null);
			viewHolder.layout_album_video = (RelativeLayout) convertView
					.findViewById(R.id.layout_album_video);
			viewHolder.img_album_video = (ImageView) convertView
					.findViewById(R.id.img_album_video);
			viewHolder.img_video_play = (ImageView) convertView
					.findViewById(R.id.img_video_play);
			// Attached once per inflated row. A recycled row keeps this listener, so the listener
			// must not capture the position it was created with.
			viewHolder.img_album_video.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Reads the position that getView stores on the play icon at each bind, which
					// reflects the entry the cell shows now.
					int mposition = (Integer) viewHolder.img_video_play
							.getTag();
					Log.e("url", "url"+album_videos.get(mposition).toString()) ;
					if(album_videos.get(mposition).getType().equals("4")){
						Intent playUrlFull = new Intent(mContext, IjkFullVideoActivity.class);
						playUrlFull.putExtra("vid",album_videos.get(mposition).getImg_path());
						mContext.startActivity(playUrlFull);
					}else{
						// An image entry with an empty path opens nothing.
						if(!ToolUtils.isEmpty(album_videos.get(mposition).getImg_path())){
							Intent intent = new Intent(mContext, ImageShower.class);
							intent.putExtra("photo_imgd", album_videos.get(mposition).getImg_path());
							mContext.startActivity(intent);
						}

					}
				}
			});
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// This must run on both the new-row and the recycled-row path; otherwise a reused cell
		// would open the entry it showed before.
		viewHolder.img_video_play.setTag(position);

		// Four cells per row. For example, with a width of 1080 and two margins summing to 80,
		// each cell is (1080 - 80) / 4 = 250 pixels square. Integer division drops any remainder.
		int width = (DisplayWidth - ToolUtils.getMargin(6, mContext) - ToolUtils
				.getMargin(20, mContext)) / 4;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, width);
		viewHolder.layout_album_video.setLayoutParams(params);

		if (album_videos.get(position).getType().equals("4")) {
			viewHolder.img_video_play.setVisibility(View.VISIBLE);
			// The video cover is passed as it stands, whereas image paths below are prefixed with
			// Config.img_url.
			EaseMobApplication.getInstance().getImageLoader().addTask(album_videos.get(position).getCover().toString(), viewHolder.img_album_video);
		} else {
			viewHolder.img_video_play.setVisibility(View.GONE);
			EaseMobApplication
					.getInstance()
					.getImageLoader()
					.addTask(
							Config.img_url
									+ album_videos.get(position)
											.getImg_path(), viewHolder.img_album_video);
		}

		return convertView;
	}

	class ViewHolder {
		RelativeLayout layout_album_video;
		ImageView img_album_video;
		ImageView img_video_play;
	}

}
