/*
 * Feeds the home-page banner ViewPager with one ImageView per page. Each image loads through the
 * shared ImageLoader from Config.img_url plus the guide's relative image path, and the pages wrap
 * around the guide list.
 */
package com.renbetia.organization.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renbetia.organization.Imageloader.ImageLoader;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.Guide;

import java.util.List;

/**
 * 首页轮播图：页码只增不减，所以页数很大，第 n 页显示 guides[n % size]
 */
public class Home_Acc_Manager_Adapter extends PagerAdapter {
	private Context mContext;
	private List<Guide> guides;
	private ImageLoader imageLoader;

	public Home_Acc_Manager_Adapter(Context context, List<Guide> guides, ImageLoader imageLoader) {
		mContext = context;
		this.guides = guides;
		this.imageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		// A null or empty list yields zero pages, which also keeps instantiateItem from taking a
		// modulus by zero. Otherwise the page count is effectively unbounded.
		return guides == null || guides.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Page n shows guides[n % size]: with 3 guides, page 7 shows index 1.
		imageLoader.addTask(Config.img_url + guides.get(position % guides.size()).getImage(), imageView);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the exact view that instantiateItem returned, which matches the identity check
		// in isViewFromObject.
		container.removeView((View) object);
	}
}
