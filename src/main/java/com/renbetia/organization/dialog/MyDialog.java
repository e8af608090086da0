/*
 * Shows either a no-network alert or a loading dialog, and reports the connection type. dg first
 * asks getNetworkState. With no connection it builds one alert at a time, guarded by the static
 * isShow flag; its buttons open system settings or end the process. Otherwise it replaces any
 * earlier loading dialog, kept in the static dialog field, with a new one showing msg, and dgn
 * cancels that stored dialog.
 */
package com.renbetia.organization.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renbetia.organization.R;
import com.renbetia.organization.util.down.EaseMobApplication;

@SuppressLint("NewApi")
public class MyDialog {
	
	static Dialog dialog;
	/**
	 * True while the no-network alert is up, so repeated dg calls do not stack alerts; only the
	 * alert's dismiss listener resets it.
	 */
	static boolean isShow = false;
	
	public static  void dg(final Context context,String msg,boolean... outSide){
		if(getNetworkState(context) == 3){
			if(!isShow){
				isShow = true;
				
				View wview = LayoutInflater.from(context).inflate(
						R.layout.sz_dialog_alert_, null);
				
				Button submit = (Button) wview.findViewById(R.id.submit);
				submit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Settings.ACTION_SETTINGS);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// The activity is started from the application context, which is why the
						// intent carries FLAG_ACTIVITY_NEW_TASK.
						EaseMobApplication.getInstance().startActivity(intent);
					}
				});

				Button cancel = (Button) wview.findViewById(R.id.cancel);
				cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
				
				// This local shadows the static field, so dgn does not cancel the alert.
				Dialog dialog = new Dialog(context, R.style.CustomDialog);
				if(outSide != null && outSide.length!=0){
					dialog.setCanceledOnTouchOutside(outSide[0]);
				}
				dialog.setContentView(wview);
				// This runs after the optional outSide flag, so touches outside the alert never
				// close it.
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						isShow = false;
					}
				});
				
				dialog.show();
			}
		}else{
			// Cancels the previous loading dialog first, so only the one held in the static field
			// stays showing.
			dgn();
			View groupLayout = LayoutInflater.from(context).inflate(
					R.layout.loading_dialog, null);
			TextView text = (TextView) groupLayout.findViewById(R.id.msg);
			text.setText(msg);
			
			dialog = new Dialog(
					context,
					R.style.CustomDialog);
			if(outSide != null && outSide.length!=0){
				dialog.setCanceledOnTouchOutside(outSide[0]);
			}
			dialog.setContentView(groupLayout);
			dialog.show();
		}
	}
	
	public static  void dgn(){
		if (dialog != null) {
			dialog.cancel();
		}
	}
	
	/**
	 * 1: WiFi, 2: mobile network, 3: no connection
	 */
	public static int getNetworkState(Context context)

	{
		ConnectivityManager cwjManager = (ConnectivityManager)context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		int stateCode = 1;

		// 通过ConnectivityManager获取代表各种网络连接状态对象来判断是否联网

		NetworkInfo.State wifiState = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

		if (wifiState != NetworkInfo.State.CONNECTED && wifiState != NetworkInfo.State.CONNECTING) {

			// A device without a mobile radio (a Wi-Fi-only tablet) has no mobile network info.
			NetworkInfo gprsInfo = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State gprsState = gprsInfo == null ? NetworkInfo.State.DISCONNECTED : gprsInfo.getState();

			// This is reached only when Wi-Fi is neither connected nor connecting. For example,
			// mobile CONNECTING gives 2, and both disconnected gives 3.
			stateCode = (gprsState != NetworkInfo.State.CONNECTED && gprsState != NetworkInfo.State.CONNECTING) ? 3 : 2;

		}
		return stateCode;
	}
}
