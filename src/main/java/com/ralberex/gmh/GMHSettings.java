/*
 * Shows and edits the route and font preferences held on GMHApplication. onCreate sets the commute
 * radio group, the three avoid checkboxes and the font-size field from the application's fields.
 * It then sets up a collapsible anchored adaptive banner once the ad container has been laid out.
 * The save button runs saveSettings, which turns the chosen commute into a "&mode=" fragment and
 * the ticked boxes into an "&avoid=" fragment. saveSettings also updates the shared application
 * fields and commits all of them to the "GMHSetting" preferences under the keys
 * GMHApplication.onCreate reads at the next start.
 */
package com.ralberex.gmh;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Arrays;

public class GMHSettings  extends Activity {

    EditText etFontSize;
    RadioButton rbCommute;
    RadioGroup rgrpCommute;
    CheckBox chkAvoidToll, chkAvoidHighway, chkAvoidFerry;
    ImageButton ibtnSave;

    GMHApplication objGMHApp;
    AddressBook address;
	
	 private FrameLayout adContainerView;

    @Override
      public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
       
      setContentView(R.layout.settings);

      objGMHApp = ((GMHApplication)getApplication());

        this.getActionBar().setTitle("GPS - Settings");

        ibtnSave = (ImageButton)findViewById(R.id.btnSaveSettings);
        
        ibtnSave.setOnClickListener(new View.OnClickListener() {
        	  public void onClick(View v) {
		          saveSettings();
	        	}
        });
        
        rgrpCommute = (RadioGroup) findViewById(R.id.commuteby);

        // commuteType holds the tag of the last saved radio button and is compared with the same
        // string resources that saveSettings uses. If nothing matches, such as the empty default
        // before any save, no button is checked here.
        if(objGMHApp.commuteType.trim().equals(getString(R.string.transport)))
        {
          RadioButton rbPublicTransport = (RadioButton)findViewById(R.id.publictransort);
        	rbPublicTransport.setChecked(true);
        }
        else if(objGMHApp.commuteType.trim().equals(getString(R.string.car)))
        {
        	RadioButton rbCar = (RadioButton)findViewById(R.id.car);
        	rbCar.setChecked(true);
        }
        else if(objGMHApp.commuteType.trim().equals(getString(R.string.cycle)))
        {
        	RadioButton rbBiCycle = (RadioButton)findViewById(R.id.bicycle);
        	rbBiCycle.setChecked(true);
        }
        else if(objGMHApp.commuteType.trim().equals(getString(R.string.walking)))
        {
        	RadioButton rbWalk= (RadioButton)findViewById(R.id.walking);
        	rbWalk.setChecked(true);
        }

        chkAvoidToll = (CheckBox)findViewById(R.id.avoidtoll);
        chkAvoidHighway = (CheckBox)findViewById(R.id.avoidHighway);
        chkAvoidFerry = (CheckBox)findViewById(R.id.avoidferry);


        // trim() lets a stored value with surrounding spaces still count as "Y".
        chkAvoidToll.setChecked(objGMHApp.avoidToll.trim().equals("Y"));

        chkAvoidHighway.setChecked(objGMHApp.avoidHighway.trim().equals("Y"));
        chkAvoidFerry.setChecked(objGMHApp.avoidFerry.trim().equals("Y"));

        etFontSize = (EditText)findViewById(R.id.etFontSize);
        // Shows the current size, which is either the preference loaded at startup or the default
        // of 20.
        etFontSize.setText(String.valueOf(objGMHApp.globalFontSize));
        
        admobSetup();

    }


      private void saveSettings()
      {
  		// mode codes: r = transit, d = driving, b = bicycling, w = walking

    	  StringBuilder strbGMH = new StringBuilder();

    	  int selectedId = this.rgrpCommute.getCheckedRadioButtonId();
          
          rbCommute = (RadioButton)findViewById(selectedId);
          // The button's tag is used rather than its label. The tag becomes both the mode code
          // below and the stored commuteType that onCreate matches on the next visit.
          String strTypeOfCommute = (String)rbCommute.getTag(); 
          // Example: the car button gives "&mode=d". A tag that matches none of the four resources
          // leaves mapSettings as an empty string.
          if(strTypeOfCommute.trim().equals(getString(R.string.transport)))
          {       	
        	 strbGMH.append("&mode=r");
          }
          else if(strTypeOfCommute.trim().equals(getString(R.string.car)))
          {
        	 strbGMH.append("&mode=d");
          }
          else if(strTypeOfCommute.trim().equals(getString(R.string.cycle)))
          {
        	 strbGMH.append("&mode=b");
          }
          else if(strTypeOfCommute.trim().equals(getString(R.string.walking)))
          {
        	 strbGMH.append("&mode=w");
          }

          objGMHApp.mapSettings = strbGMH.toString();

          objGMHApp.commuteType = strTypeOfCommute;

          // avoid codes: t = tolls, h = highways, f = ferries
          StringBuilder strbAvoidType = new StringBuilder();
          
          // Letters are appended in the fixed order t, h, f. Ticking toll and ferry gives "tf", so
          // avoidCode becomes "&avoid=tf". With nothing ticked, avoidCode is "&avoid=", with no
          // letters.
          if(this.chkAvoidToll.isChecked())
            {
          strbAvoidType.append("t");
          objGMHApp.avoidToll = "Y";
            }
            else
            {
            	objGMHApp.avoidToll = "N";
            }

            if(this.chkAvoidHighway.isChecked())
            {
          strbAvoidType.append("h");
          objGMHApp.avoidHighway = "Y";
            }
            else
            {
            	objGMHApp.avoidHighway = "N";
            }

            if(this.chkAvoidFerry.isChecked())
            {
          strbAvoidType.append("f");
          objGMHApp.avoidFerry = "Y";
            }
            else
            {
            	objGMHApp.avoidFerry = "N";
            }


          objGMHApp.avoidCode = "&avoid="+strbAvoidType.toString();
          	// These lines print the saved flags and code to standard output.
          	System.out.println("objGMHApp.avoidToll ---->" + objGMHApp.avoidToll);
        	System.out.println("objGMHApp.avoidHighway ---->" + objGMHApp.avoidHighway);
        	System.out.println("objGMHApp.avoidFerry ---->" + objGMHApp.avoidFerry);
        	System.out.println("objGMHApp.avoidCode ---->" + objGMHApp.avoidCode);
          
          String strFontSize = this.etFontSize.getText().toString();
          
          // An empty field keeps the previous size. Integer.parseInt throws NumberFormatException
          // on text that is not a whole number, such as "12.5", and the settings are then not
          // saved.
          if((strFontSize.trim().length() != 0))
          {
      		objGMHApp.globalFontSize = Integer.parseInt(strFontSize);
          }
          
          
          // The file name and keys must match the ones GMHApplication.onCreate reads, or these
          // values are not restored at the next start.
          SharedPreferences settings = getSharedPreferences("GMHSetting", MODE_PRIVATE);
		  SharedPreferences.Editor editor = settings.edit();
		  editor.putString("mapsetting", objGMHApp.mapSettings);
		  editor.putString("avoidcode", objGMHApp.avoidCode);
		  editor.putString("avoidtoll", objGMHApp.avoidToll);
		  editor.putString("avoidhighway", objGMHApp.avoidHighway);
		  editor.putString("avoidferry", objGMHApp.avoidFerry);
		  editor.putString("commutetype", strTypeOfCommute);
		  editor.putInt("fontsize", objGMHApp.globalFontSize);
		  // Written back unchanged, because this screen does not edit the number of results.
		  editor.putInt("noofresults", objGMHApp.noOfSearchResult);
		  // commit() writes to storage before returning, so the values are saved by the time the
		  // toast appears.
		  editor.commit();
          
		  Toast.makeText(GMHSettings.this, "Settings saved successfully", Toast.LENGTH_SHORT).show();
      }

      /**
       * Runs MobileAds.initialize again after GMHApplication.onCreate has already called it. It
       * also registers the listed test devices before any request and defers the banner until
       * layout.
       */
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
  		                .setTestDeviceIds(Arrays.asList("71B9BF8B9965C8C5B3E219D27E6C361E", "1168F6CBFFEBBD53A7DFEE20DF1069C9", "TEST_EMULATOR"))
  		                .build();
  		    MobileAds.setRequestConfiguration(configuration);


  		    // Since we're loading the banner based on the adContainerView size, we need to wait
  		    // until this view is laid out before we can get the width.
  		    adContainerView = findViewById(R.id.ad_view_container);
  		    // Posting to the container runs loadBanner after the view has been laid out, so
  		    // getWidth in getAdSize normally returns the real width instead of 0.
  		    adContainerView.post(this::loadBanner);
  	  }
  	 
  	  /**
  	   * The AdView is a local variable. The container holds the only reference to it once it has
  	   * been added.
  	   */
  	  private void loadBanner() {
  	    // Create the ad view and place it in the container.
  	    AdView adView = new AdView(this);
  	    
  	    adView.setAdUnitId(objGMHApp.AD_UNIT_ID);
  	    
  	    // Clearing the container first means a repeated call replaces the banner instead of
  	    // stacking a second one.
  	    adContainerView.removeAllViews();
  	    adContainerView.addView(adView);
  	    AdSize adSize = getAdSize();
  	    adView.setAdSize(adSize);
  	    
  	    Bundle extras = new Bundle();
  	    // This AdMob network extra asks for a collapsible banner anchored to the bottom of the
  	    // screen.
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
  	      // The width is in pixels, and adaptive sizes need density-independent pixels. Example:
  	      // 1080 px at density 2.75 gives (int) 392.7, which is 392 dp.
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
  	      int adWidth = (int) (adWidthPixels / density);
  	      // The height is chosen by the SDK for the current orientation and the width passed in.
  	      return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
  	    }

}
