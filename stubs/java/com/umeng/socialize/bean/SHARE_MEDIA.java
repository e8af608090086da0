// Stand-in for the Umeng social SDK's SHARE_MEDIA: the platforms one can share to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Far fewer platforms than the SDK's enum.
	 */
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
