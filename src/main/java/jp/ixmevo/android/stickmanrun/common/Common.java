/*
 * Static helpers that the game's screens share, mostly reading and writing the static fields of
 * Config. initSetting derives screen scale factors, reads the sound setting, starts the score
 * center, makes sure a local high-score file exists and opens the preferences file used by the
 * result-interval counter, so it must run before saveResultInterval, getResultInterval,
 * resetResultInterval or getScore. Other helpers persist values in default SharedPreferences or as
 * serialized objects in private internal files, keep a descending high-score table, and run ads,
 * analytics and banner XML fetching. Twitter posting goes through a confirmation dialog that
 * either posts at once or starts authorization, with toasts reporting the outcome.
 */
package jp.ixmevo.android.stickmanrun.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import jp.beyond.bead.Bead;
import jp.maru.scorecenter.ScoreCenter;
import jp.ixmevo.android.stickmanrun.R;
import jp.ixmevo.android.stickmanrun.common.specialbanner.XMLParser;
import jp.ixmevo.android.stickmanrun.common.twitter.TwitterApp;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Common {
	
	/**
	 *
	 * endBead
	 * @说明  : ends the Bead optional ad
	 */
	public static void endBead()
	{
		// The null check lets callers end ads even if initBead never ran; only the instance stored
		// by initBead is ended.
		if( Config.mBeadOptional != null ) Config.mBeadOptional.endAd();
	}
	
	/**
	 * initSetting
	 * @说明  : setting to config
	 */
	public static void initSetting( Context mContext, int screen_width, int screen_height )
	{
		// Each ratio maps the reference layout size in ImageSize to the real screen; with a
		// reference width of 480 and a 720-pixel screen, ratioW is 1.5, and every design-space
		// size below is multiplied by it.
		float ratioW = (float) screen_width/ImageSize.SCREEN_WIDTH;
		float ratioH = (float) screen_height/ImageSize.SCREEN_HEIGHT;
		Config.ratioX = ratioW;
		Config.ratioY = ratioH;
		
		// Multiplying back gives the real screen size, truncated by the int cast; with the numbers
		// above, 480 * 1.5 = 720.
		Config.SCREEN_WIDTH = (int) ( ImageSize.SCREEN_WIDTH * ratioW );
		Config.SCREEN_HEIGHT = (int) ( ImageSize.SCREEN_HEIGHT * ratioH );
		
		// Ad heights scale only with the vertical ratio, so their width is not affected by the
		// screen's aspect.
		Config.ADV_NORMAL_HEIGHT = (int) ( ImageSize.ADV_NORMAL_HEIGHT * ratioH );
		Config.ADV_ICON_HEIGHT = (int) ( ImageSize.ADV_ICON_ADV_HEIGHT * ratioH);
		
		// A missing "soundEnable" key reads as false, so sound stays off until the preference is
		// saved as true.
		Config.isSoundEnable = GetPreferByBoolean( mContext, "soundEnable");
		System.out.println("Config.isSoundEnable :" + Config.isSoundEnable);
		
		// Order matters: the score center, then the high-score file, then Config.sharedPref, which
		// the result-interval methods read.
		initScoreCenter(mContext);
		
		initHighScoreLocal( mContext );
		
		/**
		 * init shared preference for result screens' display interval
		 */
		Config.sharedPref = mContext.getSharedPreferences("result_interval_pref", Context.MODE_PRIVATE);
		
		/**
		 * オリジナルフォントの設定 ranking で使用
		 */
		Config.fontRanking = Typeface.createFromAsset( mContext.getAssets(), "HGRPP1.ttf" );
		
		
	}
	
	/**
	 * 
	 * ScaleBitmap
	 * @说明  :画像のResize
	 */
	public static Bitmap ScaleBitmap( Bitmap bm, float newWidth, float newHeight)
	{
        // Null in gives null out, so callers can pass an unloaded bitmap through.
        if(bm == null) return null;

		Matrix mtx = new Matrix();
		int width = bm.getWidth();
		int height  = bm.getHeight();
		
		// Factors are target size over current size; a 200x100 bitmap asked for 100x100 gives 0.5
		// and 1.0.
		float scaleWidth = ( newWidth ) / width;
		float scaleHeight = ( newHeight ) / height;
		
        // When both factors are exactly 1 the same instance that was passed in is returned;
        // otherwise a new filtered bitmap is built from the whole source.
        if(scaleWidth != 1f || scaleHeight != 1f){
			mtx.postScale(scaleWidth, scaleHeight);
			bm = Bitmap.createBitmap(bm, 0, 0, width, height, mtx, true);
		}

		return bm;
	}
	
	/**
	 * Builds a looping animation from the drawables numbered startIndex to endIndex inclusive,
	 * each shown for duration milliseconds; fileName "run" with 1 to 3 gives run01, run02, run03,
	 * while an index of 100 or more yields three digits because %02d only pads.
	 */
	public static AnimationDrawable createAnimationDrawableSet( Context mContext, int startIndex,
			int endIndex, String fileName, int duration ) {
		int i;
		AnimationDrawable animation = new AnimationDrawable();
		animation.setOneShot(false);
		Resources r = mContext.getResources();
		// frames are drawables named fileName followed by a two-digit index
		for ( i = startIndex; i <= endIndex; i++ ) {
			String tempImageFileName = fileName + String.format("%02d", i);
			// getIdentifier returns 0 when no drawable has that name, and getDrawable then throws,
			// so every index in the range must exist.
			int frameId = r.getIdentifier(tempImageFileName, "drawable",
					mContext.getPackageName());
			
			animation.addFrame(r.getDrawable(frameId), duration);
		}
		return animation;
	}
	
	/**
	 * 
	 * linkToReview
	 * @说明  :linkのCreate
	 */
	public static void linkToReview( Activity activity, String packageId )
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		
		// The market scheme opens the store's details page for the given package id.
		String strUri = String.format("market://details?id=%s", packageId);
		intent.setData(Uri.parse(strUri));
		activity.startActivity(intent);
	}
	
	/**
	 * 
	 * linkToMarket
	 */
	public static void linkToMarket( Activity activity, String keyword )
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		
		// Opens the store's search results for the keyword.
		String strUri = String.format("market://search?q=%s&c=apps", keyword);
		intent.setData(Uri.parse(strUri));
		activity.startActivity(intent);
	}

	/**
	 * initialize score center.
	 * @param mContext
	 */
	public static void initScoreCenter( Context mContext ) {
		//initialize global variable for ScoreCenter Service
		Config.scoreCenter = ScoreCenter.getInstance();
		// getInstance returns the shared object that getScore and sendScore then reach through
		// Config.scoreCenter.
		Config.scoreCenter.initialize( mContext );
		Config.scoreCenter.setLogEnable(true);
		Config.scoreCenter.setKeepViewCacheEnable(true);
		
		Config.scoreCenter.hello();
	}

	public static void initHighScoreLocal( Context mContext ) {
		// A missing file and a failed read both come back as null, so either case writes a fresh
		// five-slot table of zeros; an existing readable table is left untouched.
		Object db = Common.getObjFromInternalFile( mContext, "highScore.dat" );
		if( db == null ){
			int[] hscore = new int[5];
			for ( int i = 0 ; i < 5; ++i )
			{
				hscore[i] = 0;
			}
			Common.writeFileToInternal( mContext, "highScore.dat", hscore );
		}
	}
	
	/**
	 * this method is used to post highscore
	 * @param context
	 */
	public static void sendScore( Context context, int highScore ) {
		// Lazily sets up the score center when initScoreCenter has not run, but without the log,
		// cache or hello calls.
		if( Config.scoreCenter == null ){
			Config.scoreCenter = ScoreCenter.getInstance();
			Config.scoreCenter.initialize( context );
		}
		
		try {
	        // The score is posted as a decimal string to the same fixed board that getScore()
	        // shows; any exception is printed and swallowed so the caller carries on.
	        Config.scoreCenter.postScore( "jp.ixmevo.android.stickmanrun.highscore",  String.valueOf(highScore) );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	public static void getScore( String value ) {
		// Requires Config.scoreCenter to be set already, normally by initSetting.
		Config.scoreCenter.show( value );
	}
	
	public static void getScore( ) {
		Config.scoreCenter.show( "jp.ixmevo.android.stickmanrun.highscore" );
	}
	
	/**
	 * 文字をPreferenceに書き込む
	 * @param theKey
	 * @param theText
	 */
	public static void SetPreferByString(Context context, String theKey, String theText)
	{
		SharedPreferences mPrefer = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor mEditor = mPrefer.edit();
		mEditor.putString(theKey, theText);
		// commit writes synchronously; the same pattern is used by the other setters below.
		mEditor.commit();
	}

	/**
	 * PreferenceからKEYの値を読み込んで文字を返す
	 * @param aKEY
	 * @return mSavedText
	 */
	public static String GetPreferByString(Context context, String aKEY)
	{
		SharedPreferences mPrefer = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing key returns the empty string.
		return mPrefer.getString(aKEY, "");
	}
	
	/**
	 * INTをpreferenceに書き込む
	 * @param theKey: main.SHARE_PREF.KEY
	 * @param theText:　値
	 */
	public static void SetPreferByInt(Context context, String theKey, int theText)
	{
		SharedPreferences mPrefer	 = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor  mEditor = mPrefer.edit();
		mEditor.putInt(theKey, theText);
		mEditor.commit();
	}

	/**
	 * preferenceからINTを取得する
	 * key = Config.SHARE_PREF.KEY
	 * return 保存した値
	 */
	public static int GetPreferByInt(Context context, String aKEY)
	{
		// A missing key returns -1.
		return Common.GetPreferByInt(context, aKEY, -1);
	}
	
	public static int GetPreferByInt(Context context, String aKEY, int defValue )
	{
		SharedPreferences mPrefer = PreferenceManager.getDefaultSharedPreferences(context);
		return mPrefer.getInt(aKEY, defValue);
	}

	/**
	 * Booleanをpreferenceに書き込む
	 * @param theKey: main.SHARE_PREF.KEY
	 * @param theBoolean:　値
	 */
	public static void SetPreferByBoolean(Context context, String theKey, boolean theBoolean)
	{
		SharedPreferences mPrefer = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor mEditor = mPrefer.edit();
		mEditor.putBoolean(theKey, theBoolean);
		mEditor.commit();
	}

	/**
	 * preferenceからBooleanの値を取得する
	 * key = main.SHARE_PREF.KEY
	 * return 保存した値
	 */
	public static boolean GetPreferByBoolean(Context context, String aKEY)
	{
		SharedPreferences mPrefer = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing key returns false.
		return mPrefer.getBoolean(aKEY, false);
	}

	/**
	 * Synchronized on the Common class, so concurrent writes do not interleave; MODE_PRIVATE
	 * replaces any existing file. Returns true only when writeObject completed, and data must be
	 * Serializable, otherwise the exception is swallowed and false is returned.
	 */
	synchronized public static boolean writeFileToInternal( Context context,
			String fileName, Object data )
	{
		boolean result = false;
		try
		{
			try ( FileOutputStream fos = context.openFileOutput( fileName, Context.MODE_PRIVATE );
					ObjectOutputStream os = new ObjectOutputStream( fos ) ) {
				os.writeObject( data );
				os.close();
				result = true;
			}
		} catch ( FileNotFoundException e )
		{
		} catch ( IOException e )
		{
			// Failed to writeFileToInternal
		} catch (Exception e) {
			
		}

		return result;
	}

	/**
	 * Returns null for a missing file, unreadable contents or an unknown class, so callers cannot
	 * tell these apart from a stored null.
	 */
	public static Object getObjFromInternalFile( Context context,
			String fileName )
	{
		Object data = null;
		try
		{
			try ( InputStream fis = context.openFileInput( fileName );
					ObjectInputStream is = new ObjectInputStream( fis ) ) {
				data = is.readObject();
			}
		} catch ( Exception e )
		{
			// Failed to getObjFromInternalFile
		}
		return data;
	}
	
	public static void deleteFileFromInternal( Context mContext, String fileName )
	{
		try {
			// deleteFile returns false for a missing file; that result is ignored.
			mContext.deleteFile(fileName);
		} catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Inserts score into a table sorted highest first, in place, and returns whether it placed.
	 * The first slot with score >= entry is chosen, lower entries shift down one and the last
	 * drops off; [50,40,30,20,10] with 35 gives key 2 and becomes [50,40,35,30,20], true, while 5
	 * leaves key at 5 and returns false. A tie goes ahead of the existing equal score, an empty
	 * array always returns false, and the caller must persist the changed array.
	 */
	public static boolean isHighScore( int[] array, int score ) {
		int key = array.length;
		for ( int i = 0; i < array.length; i++ )
		{
			if ( score >= array[i] )
			{
				key = i;
				break;
			}
		}
		if ( key != array.length )
		{
			for ( int i = array.length - 1; i >= key + 1; i-- )
				array[i] = array[i - 1];
			array[key] = score;
			return true;
		} else return false;
	}
	
	/**
	 *
	 * initBead
	 * @说明: BeadSDK creating..
	 */
	public static void initBead(Context mContext) {

		// Creates the optional ad with the interval from Config.INTERVER_BEAD and starts loading
		// it; endBead ends this same instance.
		Config.mBeadOptional = Bead.createOptionalInstance("YOUR_BEAD_SID", Config.INTERVER_BEAD);

		Config.mBeadOptional.requestAd(mContext);
	}
	
	public static void SNSTwitter( final Activity mContext, final String postData ) {
		// The listener must be set before the dialog shows, because authorize in the dialog
		// finishes through onComplete, which then posts the same text.
		final TwitterApp mTwitter = new TwitterApp( mContext, "YOUR_TWITTER_CONSUMER_KEY",
				"YOUR_TWITTER_CONSUMER_SECRET");
		
		final TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener() {
			@Override
			public void onComplete(String value) {
				try{
				mTwitter.updateStatus(postData);
				postAsToast(mContext, Config.FROM.TWITTER_POST, Config.MESSAGE.SUCCESS);
				} catch( Exception e ) {
					// Only a message containing "duplicate" gets its own toast; any other posting
					// failure is just printed.
					if ( e.getMessage() != null && e.getMessage().contains("duplicate") )
						postAsToast(mContext, Config.FROM.TWITTER_POST, Config.MESSAGE.DUPLICATE);
					e.printStackTrace();
				}
			}

			@Override
			public void onError(String value) {
				// A login error shows a failure toast, logs the reason and resets the access
				// token.
				postAsToast(mContext, Config.FROM.TWITTER_LOGIN, Config.MESSAGE.FAILED);
				Log.e("TWITTER", value);
				mTwitter.resetAccessToken();
			}
		};
		
		mTwitter.setListener(mTwLoginDialogListener);
		createTwitterDialog(mContext, postData, mTwitter ).show();
	}
	
	/**
	 * Shows exactly the text that will be posted; it is not cancelable, so only the two buttons
	 * close it.
	 */
	private static Dialog createTwitterDialog(final Activity mContext, final String message, final TwitterApp mTwitter) {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_twitter);
		TextView info = (TextView) dialog.findViewById(R.id.info);
		info.setText(message);
		Button ok = (Button) dialog.findViewById(R.id.ok);
		Button cancle = (Button) dialog.findViewById(R.id.cancel);
		dialog.setCancelable(false);

		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog closes before the network check, so an offline device sees only the
				// toast.
				dialog.dismiss();
				
				ConnectionDetector cd = new ConnectionDetector( mContext );
				// Connectivity is checked first, so nothing is sent to Twitter while offline.
				if ( cd.isConnectingToInternet() ) {
					// With a stored token the post happens at once; without one, authorize starts
					// login and posting continues in the listener set by SNSTwitter.
					if ( mTwitter.hasAccessToken() == true) {
						try {
							mTwitter.updateStatus(message);
							/* display message */
							postAsToast(mContext, Config.FROM.TWITTER_POST, Config.MESSAGE.SUCCESS);
						} catch ( Exception e ) {
							if ( e.getMessage() != null && e.getMessage().contains("duplicate") )
								postAsToast(mContext, Config.FROM.TWITTER_POST, Config.MESSAGE.DUPLICATE);
							e.printStackTrace();
						}
					} else {
						mTwitter.authorize();
					}					
				} else {
					Toast.makeText( mContext, "Network error", Toast.LENGTH_SHORT ).show();
				}
			}
		});
		
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		return dialog;
	}
	
	/**
	 * Shows a cancelable "Loading" spinner before the background step, replaces its text with the
	 * first string passed to publishProgress, and dismisses it when the result arrives;
	 * doInBackground returns 0 immediately.
	 */
	private static class ApiAsync extends AsyncTask<Integer, String , Integer>{

		ProgressDialog dialog;
		Activity mContext;
		
		public ApiAsync( Activity mContext ){
			this.mContext = mContext;
			dialog = new ProgressDialog( this.mContext );
		}
		
		@Override
		protected void onPreExecute() {
			dialog.setMessage( "Loading" );
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setCancelable(true);
			dialog.show();
		}
		
		@Override
		protected void onProgressUpdate(String... values) {
			dialog.setMessage( values[0] );
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			dialog.dismiss();
		}
		
		@Override
		protected Integer doInBackground(Integer... params) {
			return 0;
		}
	}
	
	/**
	 * this method is used to report to Google Analytics the screen is used.
	 * @param mContext
	 * @param screenName: this parameter is used 
	 * to identify the name of the screen which need to report to Google Analytics.
	 */
	public static void trackView( Context mContext, String screenName ){
		// Each call fetches the tracker for Config.TRACKER_ID and reports one view under
		// screenName.
		GoogleAnalytics mGaInstance = GoogleAnalytics.getInstance( mContext );
		Tracker mGaTracker = mGaInstance.getTracker( Config.TRACKER_ID ); 
		mGaTracker.sendView( screenName );
	}

	public static void trackEvent( Context mContext, String category, String eventName ) {
		GoogleAnalytics mGaInstance = GoogleAnalytics.getInstance( mContext );
		Tracker mGaTracker = mGaInstance.getTracker( Config.TRACKER_ID );
		// The action is always "click" and the value is null, so only category and label vary.
		mGaTracker.sendEvent( category, "click", eventName, null );
	}
	
	/**
	 * Combinations without a case, such as TWITTER_LOGIN with DUPLICATE, show no toast.
	 */
	private static void postAsToast( Context mContext, Config.FROM from, Config.MESSAGE status ){
		switch (from) {
		case TWITTER_POST:
			switch ( status ){
			case SUCCESS:
				Toast.makeText( mContext, "Posted Successfully", Toast.LENGTH_LONG ).show();
				break;
			case DUPLICATE:
				Toast.makeText( mContext, "Posting Failed because of duplicate message...", Toast.LENGTH_LONG ).show();
				break;
			case FAILED:
				Toast.makeText( mContext, "Posting Failed", Toast.LENGTH_LONG ).show();
				break;
			default:
				break;
			}
			break;
		case TWITTER_LOGIN:
			switch( status ){
			case SUCCESS:
				Toast.makeText( mContext, "Login Successful", Toast.LENGTH_LONG ).show();
				break;
			case FAILED:
				Toast.makeText( mContext, "Login Failed", Toast.LENGTH_LONG ).show();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * this method is used to count the number of times the result screen is displayed.
	 */
	public static void saveResultInterval(){
		// Pre-increment stores and logs the new count; the first call after a reset moves 0 to 1.
		int interval = Config.sharedPref.getInt( "result_interval", 0 );
		SharedPreferences.Editor editor = Config.sharedPref.edit();
		editor.putInt( "result_interval", ++interval ).commit();
		Log.i( "result_interval", "set " + interval );
	}
	
	/**
	 * this method is used to return the number of times the result screen is displayed.
	 */
	public static int getResultInterval(){
		// Returns 0 when nothing has been saved yet or after resetResultInterval.
		int interval = Config.sharedPref.getInt( "result_interval", 0 );
		Log.i( "result_interval", "get " + interval );
		return interval;
	}
	
	/**
	 * this method is used to reset the number of times the result screen is displayed.
	 */
	public static void resetResultInterval(){
		Config.sharedPref.edit().putInt( "result_interval", 0 ).commit();
		Log.i( "result_interval", "reset" );
	}
	
	/**
	 * Fetches XML from link and copies the title, from, to, url and banner text of the first
	 * android element, plus the banner's gif attribute, into a map keyed by those same names.
	 */
	public static HashMap<String, String> getXMLContentOfSpecialBanner( String link ){
		HashMap<String, String> xml_content = new HashMap<String, String>();
		XMLParser parser = new XMLParser();
		String xml = parser.getXmlFromUrl( link );
		Document doc = parser.getDomElement(xml);
		// Only the first android element is used; any later ones are ignored.
		Element element = (Element) doc.getElementsByTagName("android").item(0);
		xml_content.put( "title", parser.getValue( element, "title" ) );
		xml_content.put( "from", parser.getValue( element, "from" ) );
		xml_content.put( "to", parser.getValue( element, "to" ) );
		xml_content.put( "url", parser.getValue( element, "url" ) );
		xml_content.put( "banner", parser.getValue( element, "banner" ) );
		// gif is read as an attribute of the banner element, not as a child element.
		xml_content.put( "gif", parser.getAttributeValue( element, "banner", "gif" ) );

		Log.i( "getXMLContentOfSpecialBanner", parser.getValue( element, "title" ) );
		Log.i( "getXMLContentOfSpecialBanner", parser.getValue( element, "from" ) );
		Log.i( "getXMLContentOfSpecialBanner", parser.getValue( element, "to" ) );
		Log.i( "getXMLContentOfSpecialBanner", parser.getValue( element, "url" ) );
		Log.i( "getXMLContentOfSpecialBanner", parser.getValue( element, "banner" ) );
		Log.i( "getXMLContentOfSpecialBanner gif", parser.getAttributeValue( element, "banner", "gif" ) );
		
		return xml_content;
	}
}
