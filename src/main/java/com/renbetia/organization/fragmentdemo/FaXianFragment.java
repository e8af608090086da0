/*
 * Builds the discovery tab. It inflates its layout, wires two rows to open the news screen or a
 * share panel, and prepares share content and platforms once the host activity exists.
 */
package com.renbetia.organization.fragmentdemo;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renbetia.organization.R;
import com.renbetia.organization.activity.ZhenCe_ZiXunActivity;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.util.ShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

@SuppressLint("NewApi")
public class FaXianFragment extends Fragment implements View.OnClickListener {

	LinearLayout zhence_zixun_layout,tuijian_haoyou_layout;
	
	private UMSocialService mController = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View settingLayout = inflater.inflate(R.layout.fragment_four_layout, container,
				false);
		return settingLayout;
	}

	@Override
	@SuppressLint("NewApi")
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The views are looked up through the activity; this works because by onActivityCreated
		// the inflated layout is attached to it.
		zhence_zixun_layout = (LinearLayout) getActivity().findViewById(R.id.zhence_zixun_layout);
		zhence_zixun_layout.setOnClickListener(this);
		tuijian_haoyou_layout = (LinearLayout) getActivity().findViewById(R.id.tuijian_haoyou_layout);
		tuijian_haoyou_layout.setOnClickListener(this);
		
		//分享
		mController = ShareUtils.mController;
		ShareUtils mShareUtils=new ShareUtils(getActivity());
		String conent="示例应用，实名认证优秀译者、翻译公司等为您服务！翻译语言涵盖英、日、法、韩、俄、德、西班牙等多种语言种类选择";
		String title="【强烈推荐，我发现了一个找好翻译的神奇】";
		// The same download link goes to both configPlatforms and setShareContent.
		String url=Config.webServer_zhaoqun+"/AppHome/help/download";
		//配置多个分享
		mShareUtils.configPlatforms(url);
		//分享内容配置
		mShareUtils.setShareContent(conent, title, url, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhence_zixun_layout:
			//测评资讯
			Intent intent = new Intent(getActivity(), ZhenCe_ZiXunActivity.class);
			startActivity(intent);
			break;
		case R.id.tuijian_haoyou_layout:
			//推荐好友
			//友盟
			mController.getConfig().setPlatforms(
					SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.SINA);
			// Opens the panel with the five platforms set just above and the content prepared in
			// onActivityCreated.
			mController.openShare(getActivity(),false);
			break;
		}
	}

}
