package com.ralberex.gmh;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Arrays;

/**
 * Help screen that shows the help string with its $$-delimited phrases in bold italic, plus a
 * banner ad at the bottom.
 */
public class GMHHelp extends Activity{
	 
 	TextView tvHelp;
	 GMHApplication objGMHApp;

	   boolean isSortByAsc = false;
	    
	 private AdView adView;
	 private FrameLayout adContainerView;
	 
	 @Override
		    public void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);
		        // Keeps the display awake while this screen is in front.
		        this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
		        setContentView(R.layout.help);
	
		        objGMHApp = ((GMHApplication)getApplication());
		        
		        this.getActionBar().setTitle("GPS - Help"); 
			       
		        tvHelp = (TextView)findViewById(R.id.help); 
		        // Styles up to 14 "$$" pairs. Any pairs past the fourteenth keep their literal
		        // "$$" markers.
		        objGMHApp.changeTextFormat(tvHelp, getString(R.string.help), "$$", 14, 2);
		       
		        admobSetup();
		 }
		  
		  private void admobSetup()
		  {
			  // Initialize the Google Mobile Ads SDK.
			    MobileAds.initialize(this, new OnInitializationCompleteListener() {
			        @Override
			        public void onInitializationComplete(InitializationStatus initializationStatus) {
			        }
			        });

			    // Set your test devices. Check your logcat output for the hashed device ID to
			    // get test ads on a physical device. e.g.
			    // "Use RequestConfiguration.Builder.setTestDeviceIds(Arrays.asList("ABCDEF012345"))
			    // to get test ads on this device."
			    RequestConfiguration configuration =
			        new RequestConfiguration.Builder()
			                .setTestDeviceIds(Arrays.asList("71B78AEF46AA421FB2C40EFAC87D0F3E", "11749588821FC6DDA02EFF9BC4BA01AC", "TEST_EMULATOR"))
			                .build();
			    // This is applied before the posted loadBanner runs, so the banner request already
			    // uses the test-device list.
			    MobileAds.setRequestConfiguration(configuration);


			    // Since we're loading the banner based on the adContainerView size, we need to wait
			    // until this view is laid out before we can get the width.
			    adContainerView = findViewById(R.id.ad_view_container);
			    adContainerView.post(this::loadBanner);
		  }
		 
		  private void loadBanner() {
		    // Create the ad view and place it in the container.
		    adView = new AdView(this);
		    
		   adView.setAdUnitId(objGMHApp.AD_UNIT_ID);
		    
		    // Clearing the container first keeps a repeated load from stacking a second banner.
		    adContainerView.removeAllViews();
		    adContainerView.addView(adView);
		    AdSize adSize = getAdSize();
		    adView.setAdSize(adSize);

		    // Create ad request.
		    Bundle extras = new Bundle();
		    // Asks the AdMob adapter for a collapsible banner anchored at the bottom edge.
		    extras.putString("collapsible", "bottom");

		    AdRequest adRequest =
		        new AdRequest.Builder()
		            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
		            .build();

		        // Start loading the ad.
		        adView.loadAd(adRequest);
		  }
		  
		  // Determine the screen width (less decorations) to use for the ad width.
		  // If the ad hasn't been laid out, default to the full screen width.
		  private AdSize getAdSize() {
		      float adWidthPixels = adContainerView.getWidth();

		      // If the ad hasn't been laid out, default to the full screen width.
		      if (adWidthPixels == 0) {
		          Display display = getWindowManager().getDefaultDisplay();
		          DisplayMetrics outMetrics = new DisplayMetrics();
		          display.getMetrics(outMetrics);
		          adWidthPixels = outMetrics.widthPixels;
		      }

		      Display display = getWindowManager().getDefaultDisplay();
		      DisplayMetrics outMetrics = new DisplayMetrics();
		      display.getMetrics(outMetrics);
		      float density = outMetrics.density;
		      // Converts pixels to dp, truncating the result. For example, 1080 px at density 2.75
		      // gives 392 dp.
		      int adWidth = (int) (adWidthPixels / density);
		      return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
		    }
	 
}
