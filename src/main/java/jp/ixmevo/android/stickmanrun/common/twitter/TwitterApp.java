package jp.ixmevo.android.stickmanrun.common.twitter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Posts to Twitter through twitter4j. The access token of a login is kept in the app's
 * preferences, so later posts go out without logging in again. twitter4j takes its addresses
 * from its own settings (the twitter4j.* system properties).
 */
public class TwitterApp {

	public interface TwDialogListener {
		void onComplete( String value );

		void onError( String value );
	}

	/** The login page sends the browser here; it is caught in the login WebView. */
	private static final String CALLBACK_URL = "stickmanrun://twitter_callback";
	private static final String PREF_NAME = "twitter_session";
	private static final String PREF_TOKEN = "access_token";
	private static final String PREF_SECRET = "access_token_secret";

	// Network calls are kept off the main thread, which Android does not let reach the network.
	private static final ExecutorService NETWORK = Executors.newSingleThreadExecutor();

	private final Activity mActivity;
	private final Twitter mTwitter;
	private final SharedPreferences mPref;
	private final Handler mMain = new Handler( Looper.getMainLooper() );
	private TwDialogListener mListener;

	public TwitterApp( Activity activity, String consumerKey, String consumerSecret ) {
		mActivity = activity;
		mPref = activity.getSharedPreferences( PREF_NAME, Activity.MODE_PRIVATE );
		mTwitter = new TwitterFactory().getInstance();
		mTwitter.setOAuthConsumer( consumerKey, consumerSecret );
		if ( hasAccessToken() ) {
			mTwitter.setOAuthAccessToken( new AccessToken( mPref.getString( PREF_TOKEN, null ),
					mPref.getString( PREF_SECRET, null ) ) );
		}
	}

	public void setListener( TwDialogListener listener ) {
		mListener = listener;
	}

	public boolean hasAccessToken() {
		return mPref.getString( PREF_TOKEN, null ) != null;
	}

	public void resetAccessToken() {
		mPref.edit().remove( PREF_TOKEN ).remove( PREF_SECRET ).commit();
		mTwitter.setOAuthAccessToken( null );
	}

	/**
	 * Posts the text and waits for the answer; Twitter's refusal is thrown.
	 */
	public void updateStatus( final String status ) throws Exception {
		try {
			NETWORK.submit( () -> mTwitter.updateStatus( status ) ).get();
		} catch ( ExecutionException e ) {
			throw (Exception) e.getCause();
		}
	}

	/**
	 * Logs in: the login page is shown in a dialog, and the listener hears of the outcome on the
	 * main thread.
	 */
	public void authorize() {
		NETWORK.execute( () -> {
			try {
				final RequestToken requestToken = mTwitter.getOAuthRequestToken( CALLBACK_URL );
				mMain.post( () -> showLoginDialog( requestToken ) );
			} catch ( Exception e ) {
				fail( e );
			}
		} );
	}

	private void showLoginDialog( final RequestToken requestToken ) {
		final Dialog dialog = new Dialog( mActivity );
		final boolean[] answered = { false };
		dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
		WebView webView = new WebView( mActivity );
		webView.setWebViewClient( new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading( WebView view, String url ) {
				if ( !url.startsWith( CALLBACK_URL ) ) return false;
				answered[0] = true;
				dialog.dismiss();
				getAccessToken( requestToken, Uri.parse( url ).getQueryParameter( "oauth_verifier" ) );
				return true;
			}
		} );
		dialog.setContentView( webView );
		dialog.setOnDismissListener( new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss( DialogInterface d ) {
				if ( !answered[0] ) mListener.onError( "Login cancelled" );
			}
		} );
		dialog.show();
		webView.loadUrl( requestToken.getAuthenticationURL() );
	}

	private void getAccessToken( final RequestToken requestToken, final String verifier ) {
		NETWORK.execute( () -> {
			try {
				final AccessToken token = mTwitter.getOAuthAccessToken( requestToken, verifier );
				mPref.edit().putString( PREF_TOKEN, token.getToken() )
						.putString( PREF_SECRET, token.getTokenSecret() ).commit();
				mMain.post( () -> mListener.onComplete( token.getScreenName() ) );
			} catch ( Exception e ) {
				fail( e );
			}
		} );
	}

	private void fail( final Exception e ) {
		mMain.post( () -> mListener.onError( String.valueOf( e.getMessage() ) ) );
	}
}
