/*
 * Collects fixed device details once and sends screen-view and event hits as form-encoded POSTs to
 * the Google Analytics collect endpoint. A lazily created singleton is built from the first
 * caller's context, caching the user agent, screen size, client ID and configured tracking ID.
 * Each public call sends two hits: one to a fixed literal ID and one to the configured ID. Each
 * hit runs on its own new thread, so calls return at once and hits may arrive in any order.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import print.io.BuildVersion;
import print.io.PIO;

public class AnalyticsTracker{
	/**
	 * Volatile is needed for the double-checked lock in getInstance, so other threads never see a
	 * half-built tracker.
	 */
	private static volatile AnalyticsTracker instance;
    private Context appContext;
    private String userAgent;
	private String screenResolution;
	private String packageName;
	private String installerPackage;
	private String clientId;
	private String trackingId;

	private AnalyticsTracker(Context context){
        // Keeps the application context, which lives as long as the process, rather than holding
        // on to the caller's context.
        appContext = context.getApplicationContext();
        packageName = context.getPackageName();
		installerPackage = context.getPackageManager().getInstallerPackageName(packageName);
		clientId = DeviceIdProvider.getDeviceId(context);
		String userAgentProduct = "GoogleAnalytics";	//company name or brand name
		String userAgentVersion = "3.0";
		String androidVersion = Build.VERSION.RELEASE;
		String language = Locale.getDefault().toString();
		String androidModel = Build.MODEL;
		String androidBuild = Build.ID;
		// Gives a string of the form "GoogleAnalytics/3.0 (Linux; U; Android <release>; <locale>;
		// <model> Build/<build id>)".
		userAgent = buildUserAgent(userAgentProduct, userAgentVersion, androidVersion, language, androidModel, androidBuild);

		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Height comes first, so a 1080-wide, 1920-tall display gives "1920x1080".
        screenResolution = String.format("%dx%d", displayMetrics.heightPixels, displayMetrics.widthPixels);

		// Read only once, so later config changes are not seen by this singleton.
		trackingId = PIO.getRestoredPIOConfig(context).getGoogleAnalyticsTrackId();
	}

	private String buildUserAgent(String prodName, String prodVers, String androidVers, String lang, String device, String misc){
		return String.format("%s/%s (Linux; U; Android %s; %s; %s Build/%s)",
				prodName, prodVers, androidVers, lang, device, misc);
	}


	/**
	 * Only the first call's context is used; later contexts are ignored once the instance exists.
	 */
	private static AnalyticsTracker getInstance(Context context){
		if(instance == null){
			synchronized (AnalyticsTracker.class){
				if(instance==null) {
					instance = new AnalyticsTracker(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Send Event hit to both the shared and the configured Google web property
	 */
	public static void trackEvent(Context context, AnalyticsEvent event){
		AnalyticsTracker tracker = getInstance(context);
		tracker.recordEvent(event);
	}

	/**
	 * Send Screen viewing hit to both the shared and the configured Google web property
	 */
	public static void trackScreen(Context context, String path){
		AnalyticsTracker tracker = getInstance(context);
		tracker.recordScreen(path);
	}

	private void recordEvent(AnalyticsEvent event){
		sendEventHit("event", event);
	}

	private void recordScreen(String path){
		sendScreenHit("screenview", path);
	}

	private void sendEventHit(String hitType, AnalyticsEvent event){
		sendHit("UA-00000000-0", hitType, null, event);
		sendHit(trackingId, hitType, null, event);
	}

	private void sendScreenHit(String hitType, String path){
		sendHit("UA-00000000-0", hitType, path, null);
		sendHit(trackingId, hitType, path, null);
	}

	/**
	 * A hit is dropped without error when its ID is empty or when the restored config is neither
	 * live nor live-testing. The config is read again on every hit.
	 */
	private void sendHit(final String trackingId, final String hitType, final String path, final AnalyticsEvent event){
		if (StringUtils.isEmpty(trackingId)){
			return;
		}
		if (!(PIO.getRestoredPIOConfig(appContext).isLiveApplication() || PIO.getRestoredPIOConfig(appContext).isLiveTestingApplication())) {
			return;
		}
		// Failures inside the thread are only printed, so callers never learn whether a hit
		// arrived.
		new Thread(){
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					URL url = new URL("http://www.google-analytics.com/collect");
					connection = (HttpURLConnection) url.openConnection();
					connection.setRequestProperty("User-Agent", userAgent);
					connection.setDoOutput(true);
					connection.connect();

					DataOutputStream writer = new DataOutputStream(connection.getOutputStream());
					writer.writeBytes(buildHitPayload(trackingId, hitType, path, event));
					writer.flush();
					writer.close();

					// The status and body are read and discarded; reading them completes the
					// exchange before disconnect.
					connection.getResponseCode();
					InputStream responseInputStream = connection.getInputStream();
					StreamUtils.readString(responseInputStream);

					if (responseInputStream!=null){
						responseInputStream.close();
					}

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (connection!=null){
						connection.disconnect();
					}
				}

			}
		}.start();
	}

	/**
	 * Common fields come first. A screenview adds the path as "cd". An event with a non-null event
	 * adds category, action, label and the value as a decimal string. Any other type, or an event
	 * hit with a null event, adds neither.
	 */
	private String buildHitPayload(String trackingId, String hitType, String path, AnalyticsEvent event){
		Uri.Builder uriBuilder = Uri.parse("").buildUpon()
				.appendQueryParameter("v", "1")
				.appendQueryParameter("tid", trackingId)
				.appendQueryParameter("cid", clientId)
				.appendQueryParameter("t", hitType)
                .appendQueryParameter("an", packageName)
                .appendQueryParameter("av", BuildVersion.SDK_VERSION)
                .appendQueryParameter("aid", packageName)
				.appendQueryParameter("aiid", installerPackage);

		if (hitType.equals("screenview")){
			uriBuilder.appendQueryParameter("cd", path);
		}
		else if (hitType.equals("event") && event != null){
			uriBuilder.appendQueryParameter("ec", event.getCategory())
					.appendQueryParameter("ea", event.getAction())
					.appendQueryParameter("el", event.getLabel())
					.appendQueryParameter("ev", Long.toString(event.getValue()));
		}

		//an = app name
		//aid = app id
		//av = app version
		//aiid = app installer id

		String language = Locale.getDefault().toString();
		// The language is read per hit, so it can differ from the one captured in the user agent.
		uriBuilder
				.appendQueryParameter("ul", language)	//user language
				.appendQueryParameter("sr", screenResolution);

		Uri uri = uriBuilder.build();
		// The first character is dropped so the POST body is only the key=value&... parameter
		// list.
		return uri.toString().substring(1);
	}
}
