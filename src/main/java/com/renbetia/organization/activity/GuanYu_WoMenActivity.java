/*
 * Shows an "about us" page in a WebView. onCreate sets the title and close button, then calls
 * initWebView. initWebView builds the page URL from the server base plus the app type and stored
 * key, and keeps link taps inside the same WebView. The back key walks back through the page
 * history before leaving the screen. onResume and onPause report the screen to the analytics
 * agent.
 */
package com.renbetia.organization.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.renbetia.organization.R;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.fragmentdemo.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class GuanYu_WoMenActivity extends BaseActivity implements View.OnClickListener {
	public static final String AND_MARK = "&";
	public static final String DEFAULT_ENCODING = "UTF-8";
	public static final String QUESTION_MARK = "?";
	public TextView tex;

	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, presumably so that BaseActivity supplies the shared title
		// bar; img_left and tex_con come from it.
		isTemplate = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_index_layout);
		img_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tex_con.setText("关于我们");
		initWebView();

	}

	/**
	 * Only called once, from onCreate, so params holds exactly these two pairs when the query is
	 * formatted.
	 */
	private void initWebView() {

		params.add(new BasicNameValuePair("apptype", Config.apptype));
		params.add(new BasicNameValuePair("key", Config
				.getTOKEY(getApplicationContext())));
		String uti;
		uti = Config.webServer_zhaoqun + "/AppHome/Help/appAboutUs";
		// Produces "apptype=<a>&key=<k>", with each value URL-encoded as UTF-8.
		String query = URLEncodedUtils.format(params, DEFAULT_ENCODING);

		StringBuffer bufUrl = new StringBuffer();
		bufUrl.append(uti);
		// If the base URL has no "?", the query starts with "?"; if it already has one, the query
		// is joined with "&", so existing parameters stay valid.
		bufUrl.append((uti.indexOf(QUESTION_MARK) >= 0) ? AND_MARK
				: QUESTION_MARK);
		bufUrl.append(query);
		String realUrl = bufUrl.toString();
		
		mWebView = (WebView) findViewById(R.id.web);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		mWebView.loadUrl(realUrl);
		// Returning true after loading the URL in the same view keeps tapped links in this WebView
		// instead of passing them to another app.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	public WebView mWebView = null;
	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back_title_edit:
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes to the previous page while history exists; only on the first page does
		// it fall through to the default, which leaves the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
    
    protected void onResume() {
   	 super.onResume();
   	 MobclickAgent.onPageStart("SplashScreen");
   	 MobclickAgent.onResume(this);
    }

    protected void onPause() {
   	 super.onPause();
   	 MobclickAgent.onPageStart("SplashScreen"); 
   	 MobclickAgent.onPause(this);
    }
}
