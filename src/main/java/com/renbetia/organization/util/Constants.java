/*
 * Holds app-wide string constants: a chat account name prefix, a customer-service account id, a
 * share descriptor, two help notices, and the title, text, image and link used as share content.
 */
package com.renbetia.organization.util;

/**
 * 常量管理。
 */
public class Constants {

	public static final String EASE_ACCOUNT_PRE = "nbfy_"; // 环信用户名前缀

	public static final String ONLINE_CUSTOME_SERVICE = "service_account";

	public static final String DESCRIPTOR = "com.umeng.share";

	public static final String TENCENT_OPEN_URL = "请移步官方网站 http://wiki.connect.qq.com/android_sdk使用说明, 查看相关说明.";

	// 授权地址网页版本新浪,腾讯,
	public static final String PERMISSION_URL = "请移步官方网站 http://wiki.connect.qq.com/openapi权限申请, 查看相关说明.";

	/**
	 * TIPS and END_TIPS hold the same opening and closing text that the two public notice strings
	 * above begin and end with.
	 */
	private static final String TIPS = "请移步官方网站 ";
	private static final String END_TIPS = ", 查看相关说明.";

	/**
	 * 社交平台分享跳转的内容
	 */
	public static final String SOCIAL_IMAGE = "http://www.umeng.com/images/pic/banner_module_social.png";
	public static final String SOCIAL_LINK = "http://www.umeng.com/social";
	public static final String SOCIAL_CONTENT = "友盟社会化组件（SDK）让移动应用快速整合社交分享功能，我们简化了社交平台的接入，为开发者提供坚实的基础服务：（一）支持各大主流社交平台，（二）支持图片、文字、gif动图、音频、视频；@好友，关注官方微博等功能（三）提供详尽的后台用户社交行为分析。http://www.umeng.com/social";
	public static final String SOCIAL_TITLE = "友盟社会化组件帮助应用快速整合分享功能";

}
