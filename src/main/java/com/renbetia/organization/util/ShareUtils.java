/*
 * Wraps one static share controller: configPlatforms sets the platforms offered and
 * setShareContent sets the text, title, link and image. Both write to that shared controller, so
 * settings made on one screen stay in effect for the next until they are overwritten. The
 * constructor keeps nothing, so every instance acts on the same controller.
 */
package com.renbetia.organization.util;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 友盟分享。mController is one controller for the whole app, made when the class loads, so a
 * caller may read it before it builds a ShareUtils.
 */
public class ShareUtils {

	public static UMSocialService mController = new UMSocialService();

	public ShareUtils(Activity activity) {
	}

	/**
	 * 配置分享平台: WeChat, WeChat Moments, QQ, QZone and Sina. url is the link they open; the
	 * share content carries it too.
	 */
	public void configPlatforms(String url) {
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
	}

	/** 设置分享内容: the text, the title, the link and an optional image URL (null for none). */
	public void setShareContent(String content, String title, String url, String image) {
		mController.setShareContent(content, title, url, image);
	}
}
