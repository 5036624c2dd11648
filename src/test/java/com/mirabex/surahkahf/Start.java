package com.mirabex.surahkahf;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import androidx.viewpager.widget.ViewPager;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under its host, Robolectric, and prints what the screen shows. Run by the
 * README's start command; it asserts nothing and is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws ReflectiveOperationException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = activity.findViewById(R.id.viewPager);
		System.out.println("Page shown: " + page(pager));
		System.out.println("Pager: " + pager.getAdapter().getCount() + " pages, at position " + pager.getCurrentItem());
		System.out.println("Action bar showing: " + activity.getSupportActionBar().isShowing());
	}

	/** The page view that the pager holds for its current position. */
	static WebView currentPage(ViewPager pager) throws ReflectiveOperationException {
		shadowOf(Looper.getMainLooper()).idle();
		Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
		position.setAccessible(true);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (position.getInt(child.getLayoutParams()) == pager.getCurrentItem()) return (WebView) child;
		}
		return null;
	}

	/** The page file that the pager's current page loads. */
	static String page(ViewPager pager) throws ReflectiveOperationException {
		String data = shadowOf(currentPage(pager)).getLastLoadDataWithBaseURL().data;
		return data.replaceAll(".*src='([^']*)'.*", "$1");
	}
}
