/*
 * ImageView subclass with only the XML-inflation constructor, so it is meant to be declared in
 * layouts.
 */
package com.renbetia.organization.roundedimageviewlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 头像用的ImageView（在布局中使用），画法同普通ImageView。
 */
public class RoundedImageView extends ImageView {

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
