/*
 * Shows the help centre page in a WebView. onCreate sets the title and close button, then calls
 * initWebView. initWebView appends the app type and stored key to the help URL as a query string
 * and keeps link taps inside the WebView. The back key and the back_title_edit view step back
 * through page history before closing. Page visits are reported to the analytics agent in onResume
 * and onPause.
 */
package com.renbetia.organization.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.http.client.util.URLEncodedUtils;
import com.renbetia.organization.R;
import com.renbetia.organization.been.Config;
import com.renbetia.organization.fragmentdemo.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class Help_indexActivity extends BaseActivity implements View.OnClickListener {
			public static final String AND_MARK = "&";
			public static final String DEFAULT_ENCODING = "UTF-8";
			public static final String QUESTION_MARK = "?";
			public TextView tex;
			protected void onCreate(Bundle savedInstanceState) {	
					// Must be set before super.onCreate, as in the other template screens that use
					// img_left and tex_con.
					isTemplate=true;
			   super.onCreate(savedInstanceState);
			   setContentView(R.layout.web_index_layout);
			   img_left.setOnClickListener(new View.OnClickListener() {
			       @Override
			       public void onClick(View v) {
			    	   finish();
			       }
			   });
			   tex_con.setText("帮助中心");
			   initWebView();
			}
			/**
			 * Runs once per activity instance. The params field starts empty, so the query holds
			 * exactly the apptype and key pairs.
			 */
			private void initWebView(){
				
				params.add(new BasicNameValuePair("apptype",Config.apptype));
				params.add(new BasicNameValuePair("key", 
						Config.getTOKEY(getApplicationContext())));
		    	String uti;
		    	uti=Config.webServer_zhaoqun+"AppHome/help/help";
		    	// Example: the pairs apptype=a and key=k become "apptype=a&key=k", with values
		    	// encoded as UTF-8.
		    	String query= URLEncodedUtils.format(params, DEFAULT_ENCODING);
	    	    StringBuffer bufUrl = new StringBuffer();
	    	    bufUrl.append(uti);
	    	    // The base path contains no "?", so "?" is added before the query. A base that
	    	    // already had parameters would get "&" instead.
	    	    bufUrl.append((uti.indexOf(QUESTION_MARK) >= 0) ? AND_MARK : QUESTION_MARK);
	    	    bufUrl.append(query);			
				String realUrl=bufUrl.toString();	    	    
				mWebView = (WebView) findViewById(R.id.web);
	    	    WebSettings webSettings = mWebView.getSettings();
	    	    webSettings.setJavaScriptEnabled(true);
	    	    webSettings.setAllowFileAccess(true);
	    	    webSettings.setBuiltInZoomControls(false);
	    	    mWebView.loadUrl(realUrl);
	    	    // Taps on links reload this same WebView; returning true tells the WebView that
	    	    // the app handled the URL.
	    	    mWebView.setWebViewClient(new WebViewClient() {
	    	     @Override
	    	     public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	      view.loadUrl(url);
	    	      return true;
	    	     }
	    	    });
			}
			public   WebView mWebView = null;
			   List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			   @Override
			   public void onClick(View v) {
			       switch (v.getId()) {

			           case R.id.back_title_edit:
				    	   // Checks the page history first so that the button behaves like the
				    	   // back key below; it only closes the screen from the first page.
				    	   if(mWebView.canGoBack()){ 
				    		    mWebView.goBack(); 
				    		}else{
				    		    finish();
				    		}
				    	   break;
			       }
			   }
			   @Override  
			   public boolean onKeyDown(int keyCode, KeyEvent event) {  
			       // Other keys, and back on the first page, go to the default handling.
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
	   	        MobclickAgent.onPageEnd("SplashScreen"); 
	   	        MobclickAgent.onPause(this);
	         }

}
