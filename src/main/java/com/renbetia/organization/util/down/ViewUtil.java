/*
 * Builds "no data" placeholders for lists. For a plain list it creates a hidden TextView, inserts
 * it right after the list in the same parent with copied layout parameters, and registers it as
 * the empty view so the list switches between itself and the text as its adapter fills or empties.
 * For a pull-to-refresh list it only registers the view on the inner list. shortM uses the
 * application context, so it needs no activity but must run on a thread with a looper.
 */
package com.renbetia.organization.util.down;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renbetia.organization.pulltorefresh.PullToRefreshBase;

/**
 * 列表的"暂无数据"空视图、Toast
 */
public class ViewUtil {

	/** 列表为空时在列表的位置显示"暂无数据" */
	public static void addEmptyView(Context context, AbsListView listView) {
		ViewParent parent = listView.getParent();
		// A sibling cannot be added without a ViewGroup parent, and a ScrollView accepts only one
		// child, so both cases return without a placeholder.
		if (!(parent instanceof ViewGroup) || parent instanceof ScrollView)
			return;
		ViewGroup group = (ViewGroup) parent;
		TextView empty = emptyView(context, "暂无数据");
		// 空视图照搬列表的布局参数
		ViewGroup.LayoutParams lp = listView.getLayoutParams();
		ViewGroup.LayoutParams params;
		if (lp instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(lp.width, lp.height);
			// getRules is indexed by rule verb and holds an anchor id, TRUE or 0, so copying it
			// index by index gives the same alignment; margins are not copied.
			int[] rules = ((RelativeLayout.LayoutParams) lp).getRules();
			for (int i = 0; i < rules.length; i++)
				rl.addRule(i, rules[i]);
			params = rl;
		} else if (lp instanceof LinearLayout.LayoutParams) {
			// Keeping the weight gives the text the same share of the LinearLayout as the list.
			params = new LinearLayout.LayoutParams(lp.width, lp.height, ((LinearLayout.LayoutParams) lp).weight);
		} else {
			params = new ViewGroup.LayoutParams(lp.width, lp.height);
		}
		// Placed just after the list; while the adapter is empty the list is hidden and the text
		// takes its place.
		group.addView(empty, group.indexOfChild(listView) + 1, params);
		listView.setEmptyView(empty);
	}

	/** 下拉刷新列表为空时显示"暂无数据" */
	public static void addEmptyView(Context context, PullToRefreshBase<? extends AbsListView> listView) {
		addEmptyView(context, listView, "暂无数据");
	}

	/** 下拉刷新列表为空时显示 text */
	public static void addEmptyView(Context context, PullToRefreshBase<? extends AbsListView> listView, String text) {
		// 刷新控件内部的列表会把空视图放进刷新控件
		listView.getRefreshableView().setEmptyView(emptyView(context, text));
	}

	private static TextView emptyView(Context context, String text) {
		TextView empty = new TextView(context);
		empty.setText(text);
		empty.setTextColor(Color.GRAY);
		empty.setGravity(Gravity.CENTER);
		// Starts hidden; the list shows it only while its adapter is empty.
		empty.setVisibility(View.GONE);
		return empty;
	}

	/** 短 Toast */
	public static void shortM(String msg) {
		// Uses the application instance, so it fails if called before EaseMobApplication.onCreate.
		Toast.makeText(EaseMobApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}
}
