/*
 * Drives MainActivity under Robolectric through lifecycle steps, touch input on the current page
 * view and codes posted to ObservableObject. It checks the pager position, the page file loaded,
 * the action bar and the keep-screen-on flag. Each test builds a fresh activity, and the main
 * looper is idled by hand so that posted work, toasts and bar animations run. Position 35 holds
 * p6.svg, and lower positions hold higher page numbers: 30 holds p11.
 */
package com.mirabex.surahkahf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.PopupMenu;
import androidx.viewpager.widget.ViewPager;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Kept so that tests can replay pause, resume, destroy and configuration changes on the same
	 * activity.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private ViewPager pager;

	@Before
	public void open() {
		// setup() carries the activity through create, start and resume; idling afterwards lets
		// posted work such as the first page load finish.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		pager = activity.findViewById(R.id.viewPager);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void close() {
		// The observer list is app-wide: a live activity would take the next test's codes.
		if (!activity.isDestroyed()) controller.pause().stop().destroy();
	}

	/**
	 * Advances the main looper's clock and runs tasks posted with delays up to that time, such as
	 * the bar's 3 s hide.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private boolean barShowing() {
		// Lets the bar's show and hide animations run.
		idle(400);
		return activity.getSupportActionBar().isShowing();
	}

	private boolean touch(int action, long downTime, long offset, float x, float y) throws Exception {
		// Builds a single-pointer event at (x, y) whose time is offset ms after downTime; all
		// events of one gesture share that downTime.
		MotionEvent event = MotionEvent.obtain(downTime, downTime + offset, action, x, y, 0);
		return Start.currentPage(pager).dispatchTouchEvent(event);
	}

	private void tap(long down) throws Exception {
		touch(MotionEvent.ACTION_DOWN, down, 0, 100, 100);
		touch(MotionEvent.ACTION_UP, down, 10, 100, 100);
	}

	private void fling(float fromX, float fromY, float toX, float toY) throws Exception {
		long down = SystemClock.uptimeMillis();
		// Sends three events over 100 ms with a MOVE at the midpoint; the tests below treat the
		// resulting 300 px span as a fling.
		touch(MotionEvent.ACTION_DOWN, down, 0, fromX, fromY);
		touch(MotionEvent.ACTION_MOVE, down, 50, (fromX + toX) / 2, (fromY + toY) / 2);
		touch(MotionEvent.ACTION_UP, down, 100, toX, toY);
	}

	@Test
	public void opensAtPageSixWithTimedActionBar() throws Exception {
		// There are 41 positions and the pager opens at 35, which shows p6.svg; the first byte
		// read being positive shows the asset exists and is not empty.
		assertEquals(41, pager.getAdapter().getCount());
		assertEquals(35, pager.getCurrentItem());
		assertEquals("p6.svg", Start.page(pager));
		assertTrue(activity.getAssets().open("p6.svg").read() > 0);
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(barShowing());

		// After 3000 ms the timed hide has run; pausing then clears FLAG_KEEP_SCREEN_ON.
		idle(3000);
		assertFalse(barShowing());

		controller.pause();
		flags = activity.getWindow().getAttributes().flags;
		assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void swipedPageIsSavedAndRestoredOnResume() throws Exception {
		// Changing the page by itself stores its position under PREF_CURRENT_PAGE; pause and
		// resume then bring it back.
		pager.setCurrentItem(30);
		assertEquals(30, ApplicationPreferences.getIntegerPreference(ApplicationPreferences.PREF_CURRENT_PAGE, -1));

		controller.pause().resume();
		assertEquals(30, pager.getCurrentItem());
		assertEquals("p11.svg", Start.page(pager));
	}

	@Test
	public void singleTapTurnsBackAndDoubleTapTurnsForward() throws Exception {
		// A lone tap is acted on only after the double-tap timeout; the pager then moves 35 → 34
		// (p7) and a toast is shown.
		tap(SystemClock.uptimeMillis());
		assertEquals("the tap waits for a second one", 35, pager.getCurrentItem());
		idle(ViewConfiguration.getDoubleTapTimeout());
		assertEquals("p7.svg", Start.page(pager));
		View left = ShadowToast.getLatestToast().getView();

		// The second tap comes 100 ms after the first, inside the timeout, so the pair counts as
		// one double tap: 34 → 35 with a second toast of a different view.
		long down = SystemClock.uptimeMillis();
		tap(down);
		tap(down + 100);
		idle(ViewConfiguration.getDoubleTapTimeout());
		assertEquals("p6.svg", Start.page(pager));
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(left != ShadowToast.getLatestToast().getView());
	}

	@Test
	public void otherPointersAreSwallowed() throws Exception {
		// Both events of the second pointer are reported as handled, yet the gesture still ends as
		// a plain single tap, 35 → 34.
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, down, 0, 100, 100);
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		at[0].x = at[0].y = at[1].x = at[1].y = 100;
		// Puts pointer index 1 into the action's index bits, so the events concern the second
		// pointer, id 1.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		for (int action : new int[] {MotionEvent.ACTION_POINTER_DOWN, MotionEvent.ACTION_POINTER_UP}) {
			// The arguments after the coordinates are meta state 0, buttons 0, x and y precision
			// 1, then device, edge flags, source and flags, all 0.
			MotionEvent event = MotionEvent.obtain(down, down + 5, action | second, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
			assertTrue(Start.currentPage(pager).dispatchTouchEvent(event));
		}
		touch(MotionEvent.ACTION_UP, down, 10, 100, 100);
		idle(ViewConfiguration.getDoubleTapTimeout());
		assertEquals("the detector saw a plain tap", 34, pager.getCurrentItem());
	}

	@Test
	public void verticalFlingsShowAndHideTheBar() throws Exception {
		// Waits out the opening hide so the bar starts hidden; a leftward fling and a diagonal
		// fling then leave both the bar and the page unchanged.
		idle(3000);
		fling(400, 300, 100, 300);
		fling(100, 100, 400, 400);
		assertFalse("horizontal flings, diagonal ones too, do nothing", barShowing());
		assertEquals(35, pager.getCurrentItem());

		// A downward fling shows the bar and an upward one hides it.
		fling(100, 100, 100, 400);
		assertTrue(barShowing());
		fling(100, 400, 100, 100);
		assertFalse(barShowing());

		fling(100, 100, 100, 400);
		idle(3000);
		assertFalse("the shown bar hides after 3 s", barShowing());
	}

	@Test
	public void rotationRebuildsThePagerAndKeepsTheBarHidden() throws Exception {
		pager.setCurrentItem(20);
		// The configuration change keeps the same activity instance, and position 20 survives
		// while the bar stays hidden.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		assertSame(activity, controller.get());
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, activity.getOrientation());
		assertEquals(20, pager.getCurrentItem());
		assertFalse(barShowing());

		// In landscape, neither a downward fling nor a HIDE_SHOW_ACTION_BAR code brings the bar
		// back.
		fling(100, 100, 100, 400);
		ObservableObject.getInstance().updateValue(Constant.HIDE_SHOW_ACTION_BAR);
		assertFalse(barShowing());
	}

	@Test
	public void moreAppsOpensThePublishersStorePage() throws Exception {
		// A PopupMenu supplies a real Menu for onCreateOptionsMenu to fill.
		Menu menu = new PopupMenu(activity, pager).getMenu();
		activity.onCreateOptionsMenu(menu);
		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_more_apps)));

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
	}

	@Test
	public void codesPostedThroughObservableObjectReachTheActivity() throws Exception {
		ObservableObject codes = ObservableObject.getInstance();
		// updateValue delivers each code at once: SINGLE_TAP moves 35 → 34, and two DOUBLE_TAP
		// codes move 34 → 36, with no idling needed.
		codes.updateValue(Constant.SINGLE_TAP);
		assertEquals(34, pager.getCurrentItem());
		codes.updateValue(Constant.DOUBLE_TAP);
		codes.updateValue(Constant.DOUBLE_TAP);
		assertEquals(36, pager.getCurrentItem());

		codes.updateValue(Constant.HIDE_ACTION_BAR);
		assertFalse(barShowing());
		// FINISH_ACTIVITY leaves the activity running, and HIDE_SHOW_ACTION_BAR brings the hidden
		// bar back.
		codes.updateValue(Constant.FINISH_ACTIVITY);
		assertFalse(activity.isFinishing());
		codes.updateValue(Constant.HIDE_SHOW_ACTION_BAR);
		assertTrue(barShowing());

		// Once it is destroyed, the activity no longer reacts to codes, so the position stays at
		// 36.
		controller.pause().stop().destroy();
		codes.updateValue(Constant.SINGLE_TAP);
		assertEquals(36, pager.getCurrentItem());
	}
}
