/*
 * Builds its screen in code: a Share button, a share list for the link that starts hidden, and a
 * WebView that loads the link. The WebView takes the rest of the height.
 */
package com.adsmogo.adview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.adsmogo.adapters.AdMogoShareListAdapter;

/**
 * The in-app browser that house-ad and Casee clicks open on their 'link' extra. Its Share button
 * shows or hides the list of apps that can share the link.
 */
public class AdsMogoWebView extends Activity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The one extra feeds both the share list and the page load, so both use the same link.
		String link = getIntent().getStringExtra("link");

		final ListView shareList = new ListView(this);
		shareList.setAdapter(new AdMogoShareListAdapter(this, link));
		shareList.setVisibility(View.GONE);
		Button share = new Button(this);
		share.setText("Share");
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each press flips GONE to VISIBLE and back. GONE takes no space, so the page
				// grows back when the list hides.
				shareList.setVisibility(shareList.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
			}
		});

		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView rather than handing them
		// to another browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(link);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(share, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(shareList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 gives the WebView all the height the button and the list leave.
		root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0, 1));
		setContentView(root);
	}
}
