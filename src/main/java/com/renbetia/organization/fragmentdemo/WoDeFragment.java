/*
 * Tab of account and shop entries in which every entry view sends its clicks to this fragment. The
 * fragment maps the clicked id to an Activity class and starts it. The shop-management entry
 * chooses its screen from the cached shop status. Logout is the one entry that starts nothing: it
 * clears the cached login state, logs out of chat and switches the host Activity to another tab.
 */
package com.renbetia.organization.fragmentdemo;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.nbang.DemoHXSDKHelper;
import com.renbetia.organization.R;
import com.renbetia.organization.activity.DianPu_GuanLi_KaiTongActivity;
import com.renbetia.organization.activity.DianPu_GuanLi_XianShiActivity;
import com.renbetia.organization.activity.Dianpu_YulanActivity;
import com.renbetia.organization.activity.GengHuansjhActivity;
import com.renbetia.organization.activity.GuanYu_WoMenActivity;
import com.renbetia.organization.activity.GuoWang_JingLiActivity;
import com.renbetia.organization.activity.PingJia_GuangLiActivity;
import com.renbetia.organization.activity.ShangPing_GunaliActivity;
import com.renbetia.organization.activity.ShouHuoDiZhiActivity;
import com.renbetia.organization.activity.WoDe_JiaoyingActivity;
import com.renbetia.organization.activity.XiangcheActivity;
import com.renbetia.organization.activity.XiaoXiActivity;
import com.renbetia.organization.activity.XiuGaiMiMaActivity;
import com.renbetia.organization.activity.YiJianFanKui_Activity;
import com.renbetia.organization.activity.ZiJinGuanLiActivity;
import com.renbetia.organization.been.Config;

/**
 * 我的
 */
public class WoDeFragment extends Fragment implements View.OnClickListener {
	/**
	 * Every id here must exist in fragment_five_layout, because onCreateView calls findViewById on
	 * each one and sets the listener without a null check; an id added here without a matching
	 * case falls to the default branch.
	 */
	private static final int[] IDS = { R.id.wode_dianpu_guanli, R.id.wode_dianpu_zhuangtai, R.id.wode_dianpu_zhuye,
			R.id.wode_shangping_guanli, R.id.wode_xiangce_shipin, R.id.wode_pingjia_guanli, R.id.wode_guowang_jingli,
			R.id.wode_jiaoying, R.id.wode_zijin_guanli, R.id.wode_shouhuo_dizhi, R.id.wode_xiaoxi,
			R.id.wode_xiugai_mima, R.id.wode_genghuan_sjh, R.id.wode_yijian_fankui, R.id.wode_guanyu_women, R.id.wode_tuichu_denglu };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_five_layout, container, false);
		for (int id : IDS) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		Class<?> cls;
		switch (v.getId()) {
		case R.id.wode_dianpu_guanli:
			// the form serves a shop under review ("0") or not yet opened ("3"); an open or frozen one sees its status
			String status = Config.getShop_STATUS(getActivity(), "0");
			// Any cached value other than "0" or "3", such as "1", opens the status screen; "0" is
			// also passed as the second argument of getShop_STATUS.
			cls = status.equals("0") || status.equals("3") ? DianPu_GuanLi_KaiTongActivity.class : DianPu_GuanLi_XianShiActivity.class;
			break;
		case R.id.wode_dianpu_zhuangtai:
			cls = DianPu_GuanLi_XianShiActivity.class;
			break;
		case R.id.wode_dianpu_zhuye:
			cls = Dianpu_YulanActivity.class;
			break;
		case R.id.wode_shangping_guanli:
			cls = ShangPing_GunaliActivity.class;
			break;
		case R.id.wode_xiangce_shipin:
			cls = XiangcheActivity.class;
			break;
		case R.id.wode_pingjia_guanli:
			cls = PingJia_GuangLiActivity.class;
			break;
		case R.id.wode_guowang_jingli:
			cls = GuoWang_JingLiActivity.class;
			break;
		case R.id.wode_jiaoying:
			cls = WoDe_JiaoyingActivity.class;
			break;
		case R.id.wode_zijin_guanli:
			cls = ZiJinGuanLiActivity.class;
			break;
		case R.id.wode_shouhuo_dizhi:
			cls = ShouHuoDiZhiActivity.class;
			break;
		case R.id.wode_xiaoxi:
			cls = XiaoXiActivity.class;
			break;
		case R.id.wode_xiugai_mima:
			cls = XiuGaiMiMaActivity.class;
			break;
		case R.id.wode_genghuan_sjh:
			cls = GengHuansjhActivity.class;
			break;
		case R.id.wode_yijian_fankui:
			cls = YiJianFanKui_Activity.class;
			break;
		// Returns before startActivity, so logout opens no screen; the cast requires the host
		// Activity to be FragmentActivity.
		case R.id.wode_tuichu_denglu:
			// 退出登录：聊天也退出，消息页显示登录、注册
			Config.cacheLogin_STATUS(getActivity(), false);
			DemoHXSDKHelper.getInstance().logout(true, null);
			((FragmentActivity) getActivity()).setTabSelection(1);
			return;
		// wode_guanyu_women has no case of its own and reaches this branch, as would any other id
		// registered with this listener.
		default:
			cls = GuanYu_WoMenActivity.class;
			break;
		}
		startActivity(new Intent(getActivity(), cls));
	}
}
