package common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class GoogleServicesUtils {

	private static final String MORE_APPS_URL = "https://play.google.com/store/apps/developer?id=Mirabex";

	/**
	 * Opens the store's page that lists the publisher's apps, in the store app or a browser.
	 */
	public static void openMoreAppsInGooglePlay(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MORE_APPS_URL)));
	}
}
