package adapter;

import static org.junit.Assert.assertEquals;

import com.mirabex.surahkahf.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewImageAdapterTest {

	@Test
	public void resourceUrlNamesTypeEntryAndExtension() {
		// Null constructor arguments suffice, because only getResourceURL is used.
		String url = new WebViewImageAdapter(null, null)
				.getResourceURL(RuntimeEnvironment.getApplication(), R.layout.toast_left, "xml");
		assertEquals("file:///android_res/layout/toast_left.xml", url);
	}
}
