/*
 * Hosts a ViewPager of page images, restores the stored page whenever the adapter is rebuilt, and
 * reacts to taps and flings. Gestures arrive two ways: TouchWebView calls the tap and action bar
 * methods directly, and ObservableObject notifications reach update with a Constant code. The
 * orientation field, set by displayImageView on resume and on configuration change, decides which
 * action bar changes happen. ApplicationPreferences must be constructed in onCreate before any
 * page is stored or read.
 */
package com.mirabex.surahkahf;

import adapter.WebViewImageAdapter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import common.GoogleServicesUtils;

import java.util.Observable;
import java.util.Observer;

public class MainActivity extends AppCompatActivity implements Observer {

    private ViewPager viewPager;
    private LayoutInflater layoutInflater;
    private ActionBar actionBar;
    /**
     * Holds the last portrait or landscape value seen by displayImageView; other configuration
     * values leave it unchanged.
     */
    private int orientation = Configuration.ORIENTATION_UNDEFINED;
	/**
	 * Created on the thread that builds the activity, so the delayed hide runs on the main thread.
	 */
	private Handler handler = new Handler();
    private Toast toastLeft, toastRight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Fills the static preferences fields, which the page write a few lines below needs.
        new ApplicationPreferences(this);
        ObservableObject.getInstance().addObserver(this);
        layoutInflater = LayoutInflater.from(this);
		viewPager = findViewById(R.id.viewPager);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

			@Override
			public void onPageSelected(int position) {
				// Every page change is saved, so the next adapter rebuild on resume or rotation
				// returns to this position.
				ApplicationPreferences.setIntegerPreference(ApplicationPreferences.PREF_CURRENT_PAGE, position);
			}

			@Override
			public void onPageScrollStateChanged(int state) { }
		});
		actionBar = getSupportActionBar();
		if (actionBar != null)
		hideShowActionBar();
		// Runs on every creation and replaces any saved page, so the first onResume opens position
		// 35, which is p6.svg because 41 - 35 = 6.
		ApplicationPreferences.setIntegerPreference(ApplicationPreferences.PREF_CURRENT_PAGE, 35);

		LayoutInflater inflater = getLayoutInflater();
		View leftToastLayout = inflater.inflate(R.layout.toast_left,
				null);

		// Both toasts are built once and reused, so the isShown checks in the tap handlers can see
		// whether one is already on screen.
		toastLeft = new Toast(this);
		toastLeft.setDuration(Toast.LENGTH_SHORT);
		toastLeft.setGravity(Gravity.CENTER, 0, 0);
		toastLeft.setView(leftToastLayout);

		View rightToastLayout = inflater.inflate(R.layout.toast_right,
				null);

		toastRight = new Toast(this);
		toastRight.setDuration(Toast.LENGTH_SHORT);
		toastRight.setGravity(Gravity.CENTER, 0, 0);
		toastRight.setView(rightToastLayout);
    }


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.action_more_apps:
				GoogleServicesUtils.openMoreAppsInGooglePlay(this);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}


	/**
	 * Each call posts another delayed hide, so after rapid calls the bar hides three seconds after
	 * the first call, not the last.
	 */
	public void hideShowActionBar(){
		if (actionBar != null) {
			actionBar.show();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The runnable can outlive the activity, so liveness is checked before
					// touching the bar.
					if (ActivityHelper.isActivityAlive(MainActivity.this))
					actionBar.hide();
				}
			}, 3000L);
		}
	}

	public void hideActionBar(){
		// Acts only in portrait. orientation stays ORIENTATION_UNDEFINED until displayImageView has
		// run.
		if (orientation == Configuration.ORIENTATION_PORTRAIT)
		if (actionBar != null) {
			actionBar.hide();
		}
	}


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //Checks the orientation of the screen
        displayImageView();
		if (actionBar != null) {
			actionBar.hide();
		}
    }



    private int getScreenOrientation(){
        return getResources().getConfiguration().orientation;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        displayImageView();
    }

    @Override
    protected void onPause() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onPause();
    }

    private void displayImageView(){
        switch(getScreenOrientation()){
            case Configuration.ORIENTATION_LANDSCAPE:
                orientation = Configuration.ORIENTATION_LANDSCAPE;
                showLandscapeImageView();
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                orientation = Configuration.ORIENTATION_PORTRAIT;
                showPortraitImageView();
                break;
        }
    }



    private void showPortraitImageView(){
        WebViewImageAdapter webViewImageAdapter = new WebViewImageAdapter(this,  layoutInflater);
        if(viewPager != null) {
            viewPager.setAdapter(webViewImageAdapter);
            int currentID = ApplicationPreferences.getIntegerPreference(ApplicationPreferences.PREF_CURRENT_PAGE,
                    ApplicationPreferences.DEFAULT_PREF_CURRENT_PAGE);
            // ViewPager clamps the item to 0..40, so the default 41 opens position 40.
            viewPager.setCurrentItem(currentID);
        }
    }


    private void showLandscapeImageView(){
    	if (actionBar != null) {
			actionBar.hide();
		}


    	WebViewImageAdapter webViewImageAdapter = new WebViewImageAdapter(this,  layoutInflater);
        if(viewPager != null) {
        	viewPager.setAdapter(webViewImageAdapter);
            int currentID = ApplicationPreferences.getIntegerPreference(ApplicationPreferences.PREF_CURRENT_PAGE,
					ApplicationPreferences.DEFAULT_PREF_CURRENT_PAGE);
            viewPager.setCurrentItem(currentID);
        }
    }

    public void onSingleTap(){
		if (viewPager != null) {
			// Going back one position shows a higher-numbered file, for example 35 (p6) to 34
			// (p7). At position 0 the pager stays put, but the toast still shows.
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);

			if (!toastLeft.getView().isShown()) {
				toastLeft.show();
			}
		}
    }


    public void onDoubleTap(){
		if (viewPager != null) {
			// Going forward one position shows a lower-numbered file, for example 35 (p6) to 36
			// (p5).
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			if (!toastRight.getView().isShown()) {
				toastRight.show();
			}
		}

    }


	public int getOrientation(){
        return orientation;
    }


	@Override
	public void update(Observable observable, Object data) {
		// data is cast to Integer and unboxed, so a null or non-Integer notification throws.
		switch ((int)data){
			case Constant.SINGLE_TAP:
				onSingleTap();
				break;
			case Constant.DOUBLE_TAP:
				onDoubleTap();
				break;
			case Constant.FINISH_ACTIVITY:
				break;
			case Constant.HIDE_SHOW_ACTION_BAR:
				// Both action bar codes act only in portrait; in landscape the bar is left as it
				// is.
				if (orientation == Configuration.ORIENTATION_PORTRAIT)
				hideShowActionBar();
				break;
			case Constant.HIDE_ACTION_BAR:
				if (orientation == Configuration.ORIENTATION_PORTRAIT)
				if (actionBar != null) {
					actionBar.hide();
				}
				break;
		}
	}




	@Override
	public void onDestroy() {
		// Drops the pending hide runnable and unregisters from the shared observable, so neither
		// calls into a destroyed activity.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);

		ObservableObject.getInstance().deleteObserver(this);
		super.onDestroy();
	}

}
