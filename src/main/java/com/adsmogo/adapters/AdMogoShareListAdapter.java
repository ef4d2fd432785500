/*
 * Lists the installed activities that accept a plain-text ACTION_SEND carrying the ad link, and
 * shows each one as a row the user can tap. The constructor queries the PackageManager once and
 * keeps one AdsMogogShareItem per match, each with its own clone of the send intent. getView
 * builds a new row from an item: it pins that item's intent to its activity and launches it when
 * the row is clicked. With a null context, link or PackageManager, the list stays null and
 * getCount reports zero rows.
 */
package com.adsmogo.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adsmogo.model.obj.AdsMogogShareItem;
import com.adsmogo.util.AdsMogoScreenCalc;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter showing the installed apps that can share an ad link. <br>
 * 
 */
 public class AdMogoShareListAdapter extends BaseAdapter{
	     
		/**
		 * Type tag stored in every share item that getAllShareApp builds.
		 */
		private static final int SHARE_MODEL_EMAIL = 512;
		
		@SuppressWarnings("unused")
		private static final int SHARE_MODEL_BROWSER = 513;

		Context context;

	    /**
	     * Raw list of AdsMogogShareItem objects. It stays null when getAllShareApp could not
	     * query.
	     */
	    private ArrayList itemList;
	    
	    private String adLink ;

	    private PackageManager pm;

	    
	    public AdMogoShareListAdapter(Context context,String  adLink){
	    	this.context = context;
	    	this.adLink = adLink;
	    	// A null context leaves pm null, which makes getAllShareApp return null instead of
	    	// querying.
	    	this.pm = this.context == null?null:this.context.getPackageManager();
	    	itemList = this.getAllShareApp();
	    
	    }
	    
	    @SuppressWarnings("unchecked")
		private ArrayList getAllShareApp(){
	           
	    	// Returns null rather than an empty list when any input is missing; getCount treats
	    	// null as zero rows.
	    	if(this.context==null||this.adLink==null||pm==null){
	    		return null;
	    	}
	    	
	    	 // The send intent carries the ad link as its text along with an empty subject. The
	    	 // activities that can handle it are the share targets.
	    	 Intent itt = new Intent(Intent.ACTION_SEND);
	         itt.setType("text/plain");
	         itt.putExtra(Intent.EXTRA_SUBJECT, "");
	         itt.putExtra(Intent.EXTRA_TEXT, adLink);
	         
	         ArrayList array =  new ArrayList();
	         List packList = pm.queryIntentActivities(itt,0);
	         
	         System.out.println(">>>>>>>>>>>>>>>>>packList>" + packList.size());

	         for(Object obj:packList){
	        	 // Each item gets its own clone because the row builder calls setClassName on the
	        	 // intent. A single shared intent would end up pointing at whichever activity was
	        	 // pinned last.
	        	 array.add(new AdsMogogShareItem((ResolveInfo)obj, (Intent)itt.clone(),SHARE_MODEL_EMAIL));
	         }
	         
	         return array;
	    }
	
	    
	    private LinearLayout getViewByResolveInfo(ResolveInfo rl,Intent intent,int type){
	
	   	     // Makes the cloned intent explicit for this one activity, so a click opens that app
	   	     // directly.
	   	     intent.setClassName(rl.activityInfo.packageName,rl.activityInfo.name);
	   	     
	   	     // Icon and label heights are given in dp and converted with the screen density. The
	   	     // context is cast to Activity here, so it must be one.
	   	     final double realDensity = AdsMogoScreenCalc.getDensity((Activity)context);
	   		 final double defaultMenuIconHeight = 40;//dp
	   		 final double defaultMenuIconHeightTextSize = 25;//dp
	    	 
	   		final int menuIconHight =  AdsMogoScreenCalc.convertToScreenPixels((int)defaultMenuIconHeight,realDensity);
	   		final int menuIconHightTextSize =  AdsMogoScreenCalc.convertToScreenPixels((int)defaultMenuIconHeightTextSize,realDensity);
	   		
	   		// Each row holds the app icon, a single-line app label, and a RelativeLayout that
	   		// fills the remaining width with an arrow icon pinned to its right edge.
	   		final LinearLayout linearLayout = new LinearLayout(context);
	   		linearLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
	   		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
	   		
	   		final ImageView logoImageView = new ImageView(context);
	   		logoImageView.setImageDrawable(rl.loadIcon(pm));
	   		LinearLayout.LayoutParams logoImageViewParam = new LinearLayout.LayoutParams(menuIconHight,menuIconHight);
	   		logoImageViewParam.gravity = Gravity.CENTER_VERTICAL;
	   		logoImageViewParam.setMargins(0, 0, 15, 0);
	   		linearLayout.addView(logoImageView,logoImageViewParam);
	   		
	   		final TextView appName = new TextView(context);
	   		appName.setText(rl.loadLabel(pm));
	   		appName.setTextSize(15);
	   		appName.setSingleLine(true);
	   		appName.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	   		appName.setGravity(Gravity.CENTER_VERTICAL);
	   		LinearLayout.LayoutParams menuIconHightTextParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, menuIconHightTextSize);
	   		menuIconHightTextParam.gravity = Gravity.CENTER_VERTICAL;
	   		linearLayout.addView(appName, menuIconHightTextParam);   		
	   		
	   		final ImageView goImageView = new ImageView(context);

	   		// The arrow image is loaded as a classpath resource through getResourceAsStream, not
	   		// from Android resources.
	   		goImageView.setImageDrawable(new BitmapDrawable(getClass().getResourceAsStream("/com/adsmogo/assets/webview_item_icon.png")));
			RelativeLayout rlTemp = new RelativeLayout(context);
	
			RelativeLayout.LayoutParams goImageViewParam = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			goImageViewParam.addRule(RelativeLayout.CENTER_VERTICAL);
			goImageViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rlTemp.addView(goImageView, goImageViewParam);
			
	   		LinearLayout.LayoutParams rlTempParam = new LinearLayout.LayoutParams(
	   				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	   		rlTempParam.gravity = Gravity.CENTER_VERTICAL;
	   		linearLayout.addView(rlTemp,rlTempParam);

	   		linearLayout.setPadding(30, 7, 30, 7);
	   		// The row's tag holds the pinned intent, and the click handler reads it back to launch
	   		// the app.
	   		linearLayout.setTag(intent);
	   		final BitmapDrawable itemNormalBackground =  new BitmapDrawable(getClass().getResourceAsStream("/com/adsmogo/assets/webview_item_selected.png"));
	   		linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
					     // Any launch failure is shown as a short toast instead of escaping the
					     // click handler.
					     Intent shareIntent = (Intent) view.getTag();
					     context.startActivity(shareIntent);
				    }catch (ActivityNotFoundException ex) {
				         Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
				    }catch (Exception e) {
					     Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
					     e.printStackTrace();
					}
				}
			});
	        
    	    return linearLayout;
	   }
	     

		@Override
		public int getCount() {
			// A null list, left from missing inputs at construction, counts as zero rows.
			return this.itemList==null?0:this.itemList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the share item.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new row on every call; convertView is not reused.
			AdsMogogShareItem item = (AdsMogogShareItem)itemList.get(position);
			
	    	return getViewByResolveInfo(item.getResolveInfo(), item.getIntent(),item.getType());
		}
	    	
	
	}
