/*
 * Shows a centered session-expired prompt over the given activity using the clean_dialog layout.
 * The cancel button sends the user to the home screen and then kills the process; the confirm
 * button opens the login screen with a string extra and closes the dialog.
 */
package com.renbetia.organization.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Process;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renbetia.organization.R;
import com.renbetia.organization.activity.LoginActivity;

public class ShowDialog {
public static void showExitDialog(final Activity context) {

		
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		Window window = dialog.getWindow();
		// 设置窗口的内容页面,clean_dialog.xml文件中定义view内容
		WindowManager.LayoutParams lp = window.getAttributes();
		// Zero dim leaves the activity behind the dialog fully visible.
		lp.dimAmount = 0.0f;
		window.setGravity(Gravity.CENTER);
		window.setAttributes(lp);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		// Set after show() so it replaces the layout the dialog installs when first shown; the
		// button and text lookups below depend on it.
		window.setContentView(R.layout.clean_dialog);
		// 取消按钮退出应用, 确认按钮跳转登录
		Button cacle_btn = (Button) window.findViewById(R.id.cacle_btn);
		Button sure_btn = (Button) window.findViewById(R.id.sure_btn);
		sure_btn.setText("确定");
		TextView title = (TextView) window.findViewById(R.id.title);
		TextView message = (TextView) window.findViewById(R.id.message);
		title.setText("提示信息");
		message.setText("您的登陆已过期或者账号在其他地方登陆，请重新登录或更改密码！");
		cacle_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The home intent is sent before the process is killed so the launcher comes
				// forward.
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(startMain);
				Process.killProcess(Process.myPid());
				dialog.dismiss();
			}
		});
		sure_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, LoginActivity.class);
				// Marks this launch with the extra key Login for the login screen.
				intent.putExtra("Login", "TagString3");//此处的Tag为自定义的Tag
				context.startActivity(intent);
				dialog.dismiss();
			}
		});
	}
}
