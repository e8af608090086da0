/*
 * Static view helpers with no shared state: wiring a clear button to an input, a background that
 * depends on which side of its anchor a popup opens, a full-screen image viewer built in code, and
 * a uri-to-path lookup passed on to FileUtils. The layout from createView can be handed to
 * createDialog, and the onClose listener given to createView can dismiss the dialog that
 * createDialog returns.
 */
package com.renbetia.organization.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbetia.organization.been.Config;
import com.renbetia.organization.been.Xiangce;
import com.renbetia.organization.util.down.EaseMobApplication;
import com.renbetia.organization.util.down.FileUtils;

import java.util.List;

/**
 * 界面小工具：输入框清除按钮、弹出列表背景、看大图
 */
public class DrawableUtils {

	/** 输入框有内容时显示 clear，点 clear 清空输入框 */
	public static void clearEdit(final EditText edit, final View clear) {
		// Sets the starting state here because the watcher only reacts to later edits; a prefilled
		// field would otherwise keep the button hidden.
		clear.setVisibility(edit.length() > 0 ? View.VISIBLE : View.INVISIBLE);
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// INVISIBLE rather than GONE keeps the button's space, so the input does not shift
				// as text comes and goes.
				clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
			}
		});
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires afterTextChanged, which then hides the button.
				edit.setText("");
			}
		});
	}

	/** 弹出列表的背景：在锚点上方时用 aboveRes，下方时用 belowRes */
	public static Drawable getPopUpListDrawable(Context context, int aboveRes, int belowRes) {
		StateListDrawable drawable = new StateListDrawable();
		// StateListDrawable uses the first state set that matches, and an empty set matches
		// everything, so the above-anchor entry must be added first.
		drawable.addState(new int[] { android.R.attr.state_above_anchor }, context.getResources().getDrawable(aboveRes));
		drawable.addState(new int[] {}, context.getResources().getDrawable(belowRes));
		return drawable;
	}

	/** 相册第 position 张的大图和标题，点一下关闭 */
	public static View createView(Context context, List<Xiangce> list, int position, View.OnClickListener onClose) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.BLACK);
		ImageView image = new ImageView(context);
		image.setAdjustViewBounds(true);
		// Full width with wrap height and adjustViewBounds keeps the image's aspect ratio.
		layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setGravity(Gravity.CENTER);
		title.setPadding(0, 20, 0, 20);
		title.setText(list.get(position).getName());
		layout.addView(title);
		// The image is handed to the app's image loader, using Config.img_url followed by the
		// item's image path; position must be a valid index into list.
		EaseMobApplication.getInstance().getImageLoader().addTask(Config.img_url + list.get(position).getImage(), image);
		// ImageView and TextView are not clickable by default, so a tap on the image or title also
		// reaches this listener.
		layout.setOnClickListener(onClose);
		return layout;
	}

	/** 显示 view 的对话框 */
	public static Dialog createDialog(Activity activity, View view) {
		Dialog dialog = new Dialog(activity);
		// Must come before setContentView; Android rejects window features requested after content
		// is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		// Already showing on return; the caller keeps the dialog only to dismiss it later.
		dialog.show();
		return dialog;
	}

	/** uri 对应的文件路径 */
	public static String getPath(Context context, Uri uri) {
		return FileUtils.getPath(context, uri);
	}
}
