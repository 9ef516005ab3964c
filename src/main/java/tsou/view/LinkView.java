/*
 * A WebView that sets a plain WebViewClient, so pages opened from links load inside the view
 * instead of being handed to another app.
 */
package tsou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 显示服务器网页
 */
public class LinkView extends WebView {

	public LinkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebViewClient(new WebViewClient());
	}

	public void load(String url) {
		loadUrl(url);
	}
}
