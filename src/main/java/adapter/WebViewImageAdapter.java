package adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.mirabex.surahkahf.ApplicationPreferences;
import com.mirabex.surahkahf.MainActivity;
import com.mirabex.surahkahf.TouchWebView;

/**
 * Pager adapter in which every page is a new TouchWebView showing one SVG page from the app's
 * assets.
 */
public class WebViewImageAdapter extends PagerAdapter {

	private LayoutInflater layoutInflater;
	private MainActivity activity;

	public WebViewImageAdapter(MainActivity activity,
							   LayoutInflater layoutInflater) {
		this.activity = activity;
		this.layoutInflater = layoutInflater;
	}

	@Override
	public int getCount() {
		return ApplicationPreferences.LENGTH_OF_A_PAGES_ACCORDING_TO_ASSETS;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity check is enough.
		return view == object;
	}

	/**
	 * Builds a page for this position. The file number is 41 + 1 - (position + 1), so position 0
	 * loads p41.svg and position 40 loads p1.svg.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// Pages are stored in reverse order: position 0 shows the last page
		String data = "<html><head><style type='text/css'>html,body {margin: 0;padding: 0;width: 100%;height: 100%;}html {display: table;}body {display: table-cell;vertical-align: middle;text-align: center;}</style></head><body><center><img width=\"100%\" src='p"
				+ (ApplicationPreferences.LENGTH_OF_A_PAGES_ACCORDING_TO_ASSETS + 1 - (position + 1))
				+ ".svg' /></center></body></html>";

		TouchWebView webView = new TouchWebView(activity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(params);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(false);
		webView.setBackgroundColor(Color.BLACK);
	// The asset base URL makes the relative p<N>.svg source resolve inside the app's assets
	// folder.
	webView.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "utf-8", null);

		container.addView(webView);
		return webView;
	}

	private String getHtmlData(String bodyHTML) {
		String head = "<head><style>img{max-width: 100%; width:100%; height: auto;}</style></head>";
		return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view object that instantiateItem added and returned.
		container.removeView((View) object);
	}


	/**
	 * Returns a {@link String} that refers to a resource on the device.
	 * <p>
	 * The returned {@link String} has the form <code>file:///android_res/</code>
	 * followed by the name of the resource type followed by a <code>/</code>
	 * followed by the resource entry name, a <code>.</code> and the given
	 * extension.
	 * </p>
	 */
	protected String getResourceURL(Context context, int id, String extension) {

		Resources resources = context.getResources();
		String name = resources.getResourceName(id);
		// getResourceName gives "package:type/entry", for example
		// "com.mirabex.surahkahf:raw/page". Cutting at "/" and then after ":" leaves "raw".
		String type = name.substring(0, name.indexOf("/"));
		type = type.substring(type.indexOf(":") + 1);
		String value = resources.getResourceEntryName(id);

		StringBuilder sb = new StringBuilder(128);
		sb.append("file:///android_res/").append(type).append("/").append(value)
				.append(".").append(extension);

		return sb.toString();
	}
}
