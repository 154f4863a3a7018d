package com.ralberex.gmh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Home activity: one button for each screen. Like the toolbars, each button finishes this screen
 * before it opens its own.
 */
public class DashBoardActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);

		openOnClick(R.id.btnFavorite, GoogleMapHelperActivity.class);
		openOnClick(R.id.btnAdd, AddAddress.class);
		openOnClick(R.id.btnViewAll, ViewAddress.class);
		openOnClick(R.id.btnMultiCity, MultiCity.class);
		openOnClick(R.id.btnSearch, SearchAddress.class);
	}

	private void openOnClick(int buttonId, final Class<? extends Activity> screen) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				startActivity(new Intent(getApplication(), screen));
			}
		});
	}
}
