// Stand-in for the Umeng social SDK's UMSocialService: shows no share panel; it records what it was asked to share.
package com.umeng.socialize.controller;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();
	private String content, title, targetUrl, image;
	/** One line per openShare: "title|content|url|image|platforms", for tests. */
	private final List<String> shared = new ArrayList<String>();

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content, String title, String targetUrl, String image) {
		this.content = content;
		this.title = title;
		this.targetUrl = targetUrl;
		this.image = image;
	}

	/** Records the share as it stands now and shows nothing. */
	public void openShare(Activity activity, boolean forceLogin) {
		synchronized (shared) {
			shared.add(title + "|" + content + "|" + targetUrl + "|" + image + "|" + config.getPlatforms());
		}
	}

	public List<String> getShared() {
		synchronized (shared) {
			return new ArrayList<String>(shared);
		}
	}
}
