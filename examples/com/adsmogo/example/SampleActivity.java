package com.adsmogo.example;

import android.app.Activity;
import android.os.Bundle;

import com.adsmogo.adview.AdsMogoLayout;

/**
 * A host app's activity: its whole content is a banner layout for the app's id.
 */
public class SampleActivity extends Activity {

	static final String APP_ID = "sample";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is the activity's only content, so SampleRun finds it as child 0 of
		// android.R.id.content.
		setContentView(new AdsMogoLayout(this, APP_ID));
	}
}
