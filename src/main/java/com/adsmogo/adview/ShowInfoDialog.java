/*
 * Builds a title-less dialog in code: the app's icon and bold name, its description, and a
 * horizontally scrolling row of screenshots beside the text in landscape or under it in portrait,
 * above Download and Close. Each screenshot is fetched through the adapter on the layout's
 * scheduler and set through the layout's handler, so the dialog opens at once and pictures fill in
 * as they arrive. Download opens the link in another activity, then has the adapter save the
 * package and send the click, then closes.
 */
package com.adsmogo.adview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adsmogo.adapters.PublicCustomAdapter;
import com.adsmogo.util.AdsMogoScreenCalc;
import com.adsmogo.util.AdsMogoUtil;

import java.util.List;

/**
 * A download house ad's app info: icon, name, description and screenshots, the screenshots
 * beside the text in landscape and below it in portrait, with download and close buttons.
 */
public class ShowInfoDialog extends Dialog {

	public ShowInfoDialog(final int type, final String cid, final AdsMogoLayout adsMogoLayout,
			final Context context, Drawable appIcon, String appName, String appDes, List imageUrlList,
			final String link, boolean landscape, final PublicCustomAdapter adapter) {
		super(context);
		// Has to come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		double density = context.getResources().getDisplayMetrics().density;
		// Every size here is given in dp and scaled by the screen density, so the layout keeps its
		// proportions across screens.
		int pad = AdsMogoScreenCalc.convertToScreenPixels(8, density);
		int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;

		LinearLayout head = new LinearLayout(context);
		head.setGravity(Gravity.CENTER_VERTICAL);
		ImageView icon = new ImageView(context);
		icon.setImageDrawable(appIcon);
		int iconSize = AdsMogoScreenCalc.convertToScreenPixels(48, density);
		head.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
		TextView name = new TextView(context);
		name.setText(appName);
		name.setTextSize(18);
		name.setTypeface(Typeface.DEFAULT_BOLD);
		name.setPadding(pad, 0, 0, 0);
		head.addView(name);

		TextView des = new TextView(context);
		des.setText(appDes);
		des.setPadding(0, pad, 0, pad);

		LinearLayout info = new LinearLayout(context);
		info.setOrientation(LinearLayout.VERTICAL);
		info.addView(head);
		info.addView(des);

		LinearLayout shots = new LinearLayout(context);
		// Adds one fixed 104 by 156 dp slot per screenshot URL, each followed by a pad of margin;
		// an empty list leaves the row empty.
		for (int i = 0; i < imageUrlList.size(); i++) {
			final ImageView shot = new ImageView(context);
			LinearLayout.LayoutParams shotParams = new LinearLayout.LayoutParams(
					AdsMogoScreenCalc.convertToScreenPixels(104, density),
					AdsMogoScreenCalc.convertToScreenPixels(156, density));
			shotParams.setMargins(0, 0, pad, 0);
			shots.addView(shot, shotParams);
			// Entries are cast to String, so the list must hold only strings or this throws.
			final String url = (String) imageUrlList.get(i);
			// The fetch runs on the scheduler, and only the post to the handler touches the view.
			// Each runnable holds its own final slot, so every picture lands where its URL was
			// laid out.
			adsMogoLayout.scheduler.execute(new Runnable() {
				@Override
				public void run() {
					final Drawable d = adapter.fetchImage(url);
					adsMogoLayout.handler.post(new Runnable() {
						@Override
						public void run() {
							shot.setImageDrawable(d);
						}
					});
				}
			});
		}
		HorizontalScrollView shotScroll = new HorizontalScrollView(context);
		shotScroll.addView(shots);

		LinearLayout body = new LinearLayout(context);
		body.setOrientation(landscape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		// In landscape the text gets width 0 and weight 1, so it fills what the screenshots leave;
		// in portrait it spans the full width above them.
		body.addView(info, landscape ? new LinearLayout.LayoutParams(0, wrap, 1)
				: new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, wrap));
		body.addView(shotScroll);

		Button download = new Button(context);
		download.setText("Download");
		download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(AdsMogoUtil.ADMOGO, "download of custom ad type " + type + ", cid " + cid);
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
				// NEW_TASK lets the activity start even when the context is not an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				adapter.saveCurPkName();
				adapter.sendCountClick();
				dismiss();
			}
		});
		Button close = new Button(context);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		LinearLayout buttons = new LinearLayout(context);
		// Width 0 and weight 1 on both buttons split the row evenly.
		buttons.addView(download, new LinearLayout.LayoutParams(0, wrap, 1));
		buttons.addView(close, new LinearLayout.LayoutParams(0, wrap, 1));

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		root.addView(body);
		root.addView(buttons);
		setContentView(root);
	}
}
