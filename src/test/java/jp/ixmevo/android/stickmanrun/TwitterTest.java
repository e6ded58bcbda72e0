/*
 * Checks sharing a result on Twitter through a local HTTP server that speaks the OAuth login and
 * status update. Cancel posts nothing, and having no network gives a toast. The first post goes
 * through the login dialog, whose WebView is handed the server's redirect. The same text again
 * then comes back as a duplicate, which shows the saved token was used. A forged verifier must end
 * in "Login Failed" with no token saved.
 */
package jp.ixmevo.android.stickmanrun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.ixmevo.android.stickmanrun.common.twitter.TwitterApp;

/** Sharing from the result screen's Twitter button, with the stand-in of Twitter's API. */
public class TwitterTest extends AppTest {

	/** The share dialog that the result screen's Twitter button opens. */
	static Dialog share(ResultActivity result) {
		click(result, R.id.btnTwitter);
		// The latest shown dialog is taken to be the one the click just opened.
		return ShadowDialog.getLatestDialog();
	}

	/** Runs the main thread until the condition holds, while the network calls go on. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		// Up to 200 rounds of 10 ms of main-looper time plus 25 ms of real sleep, about 7 s in
		// all, let the background network calls finish; the assert then fails if the condition
		// still does not hold.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			idle(10);
			Thread.sleep(25);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Waits for the login dialog, and hands its WebView the address that the login page sends it to. */
	static void logIn(String verifier) throws Exception {
		Dialog before = ShadowDialog.getLatestDialog();
		// The dialog shown before is kept so that the wait ends only when a new dialog, the login
		// one, appears.
		await(() -> ShadowDialog.getLatestDialog() != before);
		WebView page = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog()
				.findViewById(android.R.id.content)).getChildAt(0);
		HttpURLConnection login = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
		// Redirects are turned off so that the 302 and its Location header, the app's callback
		// with oauth_token and oauth_verifier, can be read.
		login.setInstanceFollowRedirects(false);
		assertEquals(302, login.getResponseCode());
		String callback = login.getHeaderField("Location");
		// A non-null verifier replaces the issued one, so the access-token step gets a 401.
		if (verifier != null) callback = callback.replaceAll("oauth_verifier=[^&]*", "oauth_verifier=" + verifier);
		// The WebView client must take over the callback URL and return true.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, callback));
	}

	@Test
	public void postsAfterLoginThenWithTheSavedToken() throws Exception {
		ResultActivity result = ResultTest.result(launch(), 4321);
		Dialog dialog = share(result);
		String text = ((TextView) dialog.findViewById(R.id.info)).getText().toString();
		assertTrue(text.startsWith("Stickman Run で4321points"));
		click(dialog, R.id.cancel);
		assertFalse(dialog.isShowing());
		// Cancel closes the dialog without posting the text.
		assertFalse(TWITTER.statuses().contains(text));

		ConnectivityManager network = (ConnectivityManager) result.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		// With no active network the OK button gives a "Network error" toast and the login is
		// never reached.
		shadowOf(network).setActiveNetworkInfo(null);
		click(share(result), R.id.ok);
		assertEquals("Network error", ShadowToast.getTextOfLatestToast());

		shadowOf(network).setActiveNetworkInfo(online);
		click(share(result), R.id.ok);
		// The first post has no saved token, so it goes through the login dialog.
		logIn(null);
		await(() -> "Posted Successfully".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(TWITTER.statuses().contains(text));

		ShadowToast.reset();
		click(share(result), R.id.ok);
		// The server checks the access token before duplicates and answers 401 for an unknown
		// token, so a duplicate message here means the saved token was sent and accepted without a
		// new login.
		assertEquals("Posting Failed because of duplicate message...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedLoginSavesNoToken() throws Exception {
		ResultActivity result = ResultTest.result(launch(), 55);
		click(share(result), R.id.ok);
		logIn("forged");
		await(() -> "Login Failed".equals(ShadowToast.getTextOfLatestToast()));
		// A new TwitterApp reads whatever token is stored, so false shows that the failed login
		// saved none.
		assertFalse(new TwitterApp(result, "key", "secret").hasAccessToken());
	}

	static void click(Dialog dialog, int id) {
		// performClick runs the view's click listener directly on the dialog's view.
		dialog.findViewById(id).performClick();
	}
}
