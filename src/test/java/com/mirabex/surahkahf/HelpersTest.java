/*
 * Tests three small helpers under Robolectric: the static getters and setters of
 * ApplicationPreferences, the measuring of ProportionalImageView, and the tag and level that
 * PrintLog writes with.
 */
package com.mirabex.surahkahf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View.MeasureSpec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void preferencesAreStoredInTheAppsFile() {
		// The instance is built only for its side effect, before any static call, and is then
		// discarded.
		new ApplicationPreferences(context);
		ApplicationPreferences.setBooleanPreference("flag", true);
		ApplicationPreferences.setIntegerPreference(ApplicationPreferences.PREF_CURRENT_PAGE, 12);
		ApplicationPreferences.setStringPreference("size", "18");
		ApplicationPreferences.setStringPreference("name", "page");

		assertTrue(ApplicationPreferences.getBooleanPreference("flag", false));
		// The value is read straight from the SharedPreferences file named by PACKAGE, which also
		// shows that PREF_CURRENT_PAGE is the key currentPage.
		assertEquals(12, context.getSharedPreferences(ApplicationPreferences.PACKAGE, Context.MODE_PRIVATE)
				.getInt("currentPage", 0));
		assertEquals("page", ApplicationPreferences.getStringPreference("name", null));
		assertEquals("x", ApplicationPreferences.getStringPreference("missing", "x"));
		// The stored string "18" is parsed to an int; a missing key parses the default "7"
		// instead, and a non-numeric value such as "page" throws NumberFormatException.
		assertEquals(18, ApplicationPreferences.getStringArrayPreferenceInInt("size", "0"));
		assertEquals(7, ApplicationPreferences.getStringArrayPreferenceInInt("missing", "7"));
		assertThrows(NumberFormatException.class,
				() -> ApplicationPreferences.getStringArrayPreferenceInInt("name", "0"));
	}

	@Test
	public void imageViewKeepsTheDrawablesAspectRatio() {
		ProportionalImageView view = new ProportionalImageView(context);
		// The width spec is fixed at exactly 300 px; with no drawable, the exact 50 px height is
		// kept as it is.
		int width = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY);
		view.measure(width, MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
		assertEquals("with no drawable it measures as an ImageView", 50, view.getMeasuredHeight());

		// A 600×800 drawable fitted to the 300 px width gives a height of 300 × 800 / 600 = 400
		// px, which overrides the exact 50 px height spec.
		GradientDrawable page = new GradientDrawable();
		page.setSize(600, 800);
		view.setImageDrawable(page);
		view.measure(width, MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
		assertEquals(300, view.getMeasuredWidth());
		assertEquals(400, view.getMeasuredHeight());
	}

	@Test
	public void logIsWrittenAtDebugLevel() {
		// ShadowLog records each entry, so its tag, level and message can be read back.
		PrintLog.printLog("page 6");
		ShadowLog.LogItem item = ShadowLog.getLogsForTag("SurahKahf").get(0);
		assertEquals(Log.DEBUG, item.type);
		assertEquals("page 6", item.msg);
	}
}
