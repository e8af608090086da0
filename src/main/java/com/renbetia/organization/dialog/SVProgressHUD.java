/*
 * Shows one loading overlay per Activity by inflating a layout into the window's content view and
 * tagging it, so later calls find it again by that tag rather than through a stored reference.
 * showWithStatus adds the overlay or only changes its text, and isShowing and both dismiss methods
 * look it up the same way. dismissanim clears the tag before fading out, so the fading view no
 * longer counts as shown.
 */
package com.renbetia.organization.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.renbetia.organization.R;

/**
 * 加载提示：转圈加一行文字，盖在Activity的内容上面，一个Activity只有一个。
 */
public class SVProgressHUD {
	private static final int gravity = Gravity.CENTER;
	// 正在显示的HUD的tag；淡出中的HUD换掉tag，不再算显示中
	private static final String TAG_SHOWING = "SVProgressHUD";

	/**
	 * Does nothing for a non-Activity context; a second call while one is shown only replaces the
	 * message text, with no second overlay and no new fade-in.
	 */
	public static void showWithStatus(Context context, String string) {
		View hud = getHud(context);
		if (hud == null) {
			if (!(context instanceof Activity)) {
				return;
			}
			ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
			hud = LayoutInflater.from(context).inflate(R.layout.svprogresshud_layout, content, false);
			hud.setTag(TAG_SHOWING);
			content.addView(hud);
			// true selects the entering animation; dismissanim passes false for the leaving one.
			hud.startAnimation(AnimationUtils.loadAnimation(context,
					SVProgressHUDAnimateUtil.getAnimationResource(gravity, true)));
		}
		((TextView) hud.findViewById(R.id.svprogresshud_msg)).setText(string);
	}

	public static boolean isShowing(Context context) {
		return getHud(context) != null;
	}

	/** 立即去掉 */
	public static void dismiss(Context context) {
		View hud = getHud(context);
		if (hud != null) {
			((ViewGroup) hud.getParent()).removeView(hud);
		}
	}

	/** 淡出后去掉 */
	public static void dismissanim(Context context) {
		final View hud = getHud(context);
		if (hud == null) {
			return;
		}
		// With the tag gone, a showWithStatus call made during the fade cannot find this view and
		// builds a fresh overlay instead of reusing the one that is about to be removed.
		hud.setTag(null);
		Animation out = AnimationUtils.loadAnimation(context,
				SVProgressHUDAnimateUtil.getAnimationResource(gravity, false));
		hud.startAnimation(out);
		// Removal waits for the fade's duration and is skipped if the view has already been
		// detached by then.
		hud.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (hud.getParent() != null) {
					((ViewGroup) hud.getParent()).removeView(hud);
				}
			}
		}, out.getDuration());
	}

	/**
	 * Returns null for a non-Activity context or a missing content view, so every caller treats
	 * those cases as nothing shown.
	 */
	private static View getHud(Context context) {
		if (!(context instanceof Activity)) {
			return null;
		}
		View content = ((Activity) context).findViewById(android.R.id.content);
		return content == null ? null : content.findViewWithTag(TAG_SHOWING);
	}
}
