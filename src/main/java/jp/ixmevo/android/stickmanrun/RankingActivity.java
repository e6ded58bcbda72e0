/*
 * Shows a ranking screen with one row per stored high score, over a table image, plus back and
 * score-center buttons, a banner ad at the top and an icon ad strip at the bottom. onCreate binds
 * the views and writes the screen size and scale ratios into the shared Config fields. It then
 * runs initResource, which sizes, skins and places every view, adds the banner and sets up the
 * icon loader. Each position is an ImageSize design constant multiplied by Config.ratioX or
 * ratioY. onResume and onPause start and stop the icon loader and pass the lifecycle on to the
 * banner view.
 */
package jp.ixmevo.android.stickmanrun;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;
import jp.tjkapp.adfurikunsdk.AdfurikunLayout;
import jp.ixmevo.android.stickmanrun.common.Common;
import jp.ixmevo.android.stickmanrun.common.Config;
import jp.ixmevo.android.stickmanrun.common.ConnectionDetector;
import jp.ixmevo.android.stickmanrun.common.ImageSize;

public class RankingActivity extends Activity{
	private RelativeLayout parent;
	private TextView[] tvHighScoreView=new TextView[5];
	private ImageView[] imgPointView=new ImageView[5];
	private Button btnBack,btnScoreCenter;
	private Context mContext;
	private ConnectionDetector cd;
	/**
	 * Log tag taken from the runtime package name of this class.
	 */
	private final String _LOG_TAG = getClass().getPackage().getName();
	private LinearLayout vGrpAdv;
	private AdfurikunLayout adfurikunView;
	private IconLoader<Integer> _iconLoader;
	/**
	 * Shared by both button handlers, so a click on one is ignored while the other's handler is
	 * still running.
	 */
	private boolean isClicked =false;
	/**
	 * Computed in initSize and used only to place btnScoreCenter in initContentLayout.
	 */
	private int centerWidth,centerHeight,centerX,centerY;
	private Bitmap bmPoint=null;
	private ImageView imvTable=null;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ranking);
        mContext = this;
        tvHighScoreView[0]=(TextView)findViewById(R.id.score_1);
        tvHighScoreView[1]=(TextView)findViewById(R.id.score_2);
        tvHighScoreView[2]=(TextView)findViewById(R.id.score_3);
        tvHighScoreView[3]=(TextView)findViewById(R.id.score_4);
        tvHighScoreView[4]=(TextView)findViewById(R.id.score_5);
        
        imgPointView[0]=(ImageView)findViewById(R.id.point_1);
        imgPointView[1]=(ImageView)findViewById(R.id.point_2);
        imgPointView[2]=(ImageView)findViewById(R.id.point_3);
        imgPointView[3]=(ImageView)findViewById(R.id.point_4);
        imgPointView[4]=(ImageView)findViewById(R.id.point_5);
        btnBack=(Button)findViewById(R.id.btn_back);
        btnScoreCenter=(Button)findViewById(R.id.btn_scorecenter);
        imvTable=(ImageView)findViewById(R.id.table);
        
        Display display = getWindowManager().getDefaultDisplay();
		Config.SCREEN_WIDTH = display.getWidth();
		Config.SCREEN_HEIGHT = display.getHeight();
		// The float cast avoids integer division. If ImageSize.SCREEN_WIDTH were 640, a 720-pixel-wide
		// display would give ratioX 1.125.
		Config.ratioX=(float)Config.SCREEN_WIDTH/ImageSize.SCREEN_WIDTH;// scale ratio
		// ratioY is derived the same way from the heights; x and y are scaled separately, so the
		// layout stretches to the screen's aspect ratio.
		Config.ratioY=(float)Config.SCREEN_HEIGHT/ImageSize.SCREEN_HEIGHT;
        // Must run after the ratios are set, because every size and margin computed in it depends
        // on them.
        initResource();
    }
	
	
	@Override
	protected void onStart() {
		super.onStart();
		  Common.trackView(this, Config.RANKIN_SCREEN);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		 // cd was created in loadContentLayout during onCreate, so it exists here. Without a
		 // connection the ad strip is neither made visible nor loaded.
		 if (cd.isConnectingToInternet()) {
			 vGrpAdv.setVisibility(View.VISIBLE);
	        	_iconLoader.startLoading();
	        }
		adfurikunView.onResume();
	}
	

	@Override
	public void onPause() {
		// Icon loading is stopped before super.onPause, mirroring the start in onResume.
		_iconLoader.stopLoading();
		adfurikunView.onPause();
		super.onPause();
	}
	
	/**
	 * Order matters: initSize fills the center fields that initContentLayout reads. parent must be
	 * assigned before loadContentLayout, which calls parent.bringChildToFront on the ad strip
	 * found in setUpIconLoader.
	 */
	private void initResource(){
		 initSize();
        initBitmap(mContext);
        initContentLayout();
        parent=(RelativeLayout)findViewById(R.id.top_layout);
        parent.setBackgroundDrawable(getResources().getDrawable(R.drawable.rankin_background));
        adfurikunView = new AdfurikunLayout(this);
	    adfurikunView.setAdfurikunAppKey("YOUR_ADFURIKUN_APP_KEY");
		// Width and height both use ratioX, so the 640 by 100 banner keeps its proportions. With
		// ratioX 1.125 it becomes 720 by 112 pixels.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (640 * Config.ratioX), (int) (100 * Config.ratioX));
		lp.leftMargin = 0;
		lp.topMargin = 0;
		parent.addView(adfurikunView, lp);
		adfurikunView.startRotateAd();
        loadContentLayout();
	}
	public void initSize() {
		// Example: a design width of 200 with ratioX 1.125 gives centerWidth 225; the int cast
		// truncates any fraction.
		centerWidth=(int)(ImageSize.RANKING_CENTER_WIDTH*Config.ratioX);
		centerHeight=(int)(ImageSize.RANKING_CENTER_HEIGH*Config.ratioY);
		centerX=(int)(ImageSize.RANKING_CENTER_X*Config.ratioX);
		centerY=(int)(ImageSize.RANKING_CENTER_Y*Config.ratioY);

	}
	/*
	 * init noi dung bang diem
	 */
	private void initContentLayout(){
		int [] highScore;
		RelativeLayout.LayoutParams lp;
		// Reads the saved high scores as an int array; the index of each entry is its rank minus
		// one.
		highScore=(int[]) Common.getObjFromInternalFile(mContext, "highScore.dat");
		/*
		 * Table
		 */
		 lp = new 
				 RelativeLayout.LayoutParams(
						 (int)(ImageSize.RANKIN_TABLE_WIDTH*Config.ratioX),
						 (int)(ImageSize.RANKIN_TABLE_HEIGHT*Config.ratioY)
						 );
			lp.leftMargin=(int)(ImageSize.RANKIN_TABLE_X*Config.ratioX);
			lp.topMargin=(int)(ImageSize.RANKIN_TABLE_Y*Config.ratioY);
			imvTable.setBackgroundDrawable(getResources().getDrawable(R.drawable.rankin_table));
			imvTable.setLayoutParams(lp);
        for(int i=0;i<highScore.length;i++){
        	 /* text View
             * set text
             */
        	if(highScore[i]<=1){
	        	tvHighScoreView[i].setText((i+1)+": \t\t"+getStringFromscore(highScore[i])+" point");
        	}else{
        		tvHighScoreView[i].setText((i+1)+": \t\t"+getStringFromscore(highScore[i])+" points");
        	}
	        tvHighScoreView[i].setTypeface(Config.fontRanking);
	        tvHighScoreView[i].setTextColor(Color.parseColor("#990000"));
	        tvHighScoreView[i].setGravity(Gravity.LEFT);
	        // Font size scales with width: 18 times 1.125 is 20.25, truncated to 20.
	        tvHighScoreView[i].setTextSize((int)(18*Config.ratioX));
	       
	        RelativeLayout.LayoutParams layoutScore=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	        layoutScore.leftMargin=(int)(ImageSize.RANKING_SCORE_X*Config.ratioX-tvHighScoreView[i].getWidth());
	        // Rows are spaced RANKING_NUMBER_HEIGH minus 5 design units apart, and the whole sum
	        // is scaled. Row i=2 sits at RANKING_SCORE_Y plus twice that step, times ratioY.
	        layoutScore.topMargin=(int)((ImageSize.RANKING_SCORE_Y+(ImageSize.RANKING_NUMBER_HEIGH-5)*i)*Config.ratioY);
	        tvHighScoreView[i].setLayoutParams(layoutScore);
	       
	        /*
	         * img View position
	         */
	        RelativeLayout.LayoutParams layoutPoint=new RelativeLayout.LayoutParams((int)(ImageSize.RANKING_POINT_WIDTH*Config.ratioX), (int)(ImageSize.RANKING_POINT_HEIGH*Config.ratioY));
	        layoutPoint.leftMargin=(int)(ImageSize.RANKING_POINT_X*Config.ratioX);
	        // Point images use a different step from the text rows: their own height plus 25
	        // design units.
	        layoutPoint.topMargin=(int)((ImageSize.RANKING_POINT_Y+(ImageSize.RANKING_POINT_HEIGH+25)*i)*Config.ratioY);
	        imgPointView[i].setImageBitmap(bmPoint);
	        imgPointView[i].setLayoutParams(layoutPoint);
	        // The point images are placed but start hidden.
	        imgPointView[i].setVisibility(View.GONE);
	      
        }
        
        lp = new RelativeLayout.LayoutParams((int)(ImageSize.RANKING_BACK_WIDTH*Config.ratioX), (int)(ImageSize.RANKING_BACK_HEIGH*Config.ratioY));
		lp.leftMargin=(int)(ImageSize.RANKING_BACK_X*Config.ratioX);
		lp.topMargin=(int)(ImageSize.RANKING_BACK_Y*Config.ratioY);
	    btnBack.setLayoutParams(lp);
        
        lp = new RelativeLayout.LayoutParams(centerWidth, centerHeight);
		lp.leftMargin=centerX;
		lp.topMargin=centerY;
	    btnScoreCenter.setLayoutParams(lp);
	    
	      
	}
	private void loadContentLayout(){
		 setUpIconLoader();
		 cd = new ConnectionDetector(mContext);
		 // Raises the icon ad strip above the table and the banner added earlier, so it is drawn
		 // on top.
		 parent.bringChildToFront(vGrpAdv);		
	        viewClick();
	}
	/**
	 * The mContext parameter is not read; each drawable is fetched from this activity's resources.
	 */
	public void initBitmap(Context mContext) {
		for(int i=0;i<5;i++){
			imgPointView[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.rankin_point));
		}
		btnBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.rankin_btn_back_frame));
		btnScoreCenter.setBackgroundDrawable(getResources().getDrawable(R.drawable.rankin_btn_scorecenter_frame));
	}
	/*
	 * set onClick cho cac nut
	 */
	private void viewClick(){
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is cleared again after finish(), which lets the activity close and
				// return to the previous screen.
				if(!isClicked){
					isClicked=true;
					Common.trackEvent(mContext,
							Config.RANKIN_SCREEN,
							Config.GA_RANKIN_BACK_BTN);
					finish();
					isClicked=false;
				}
				
			}
		});
		btnScoreCenter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isClicked){
					isClicked=true;
					Common.trackEvent(mContext,
							Config.RANKIN_SCREEN,
							Config.GA_RANKIN_SCORE_CENTER_BTN);
					// The score-center action itself is done by Common.getScore; this handler only
					// tracks the event and calls it.
					Common.getScore();
					isClicked=false;
				}
			}
		});
	}
	private String getStringFromscore(int score) {
		// Plain decimal form, e.g. 42 becomes "42".
		return "" + score;
	}
	protected void setUpIconLoader() {
        // Built only once; later calls keep the existing loader and strip.
        if (_iconLoader == null) {
                try {
                	 RelativeLayout.LayoutParams lp = 
         					new RelativeLayout.LayoutParams(Config.SCREEN_WIDTH, Config.ADV_ICON_HEIGHT);
         			lp.leftMargin=0;
         			// A top margin of screen height minus strip height pins the strip to the
         			// bottom edge at full screen width.
         			lp.topMargin=Config.SCREEN_HEIGHT - Config.ADV_ICON_HEIGHT;
                    _iconLoader = new IconLoader<Integer>("YOUR_ASTA_MEDIA_CODE", this);
                    vGrpAdv = (LinearLayout) findViewById(R.id.ads);
                    vGrpAdv.setLayoutParams(lp);
                    int c = vGrpAdv.getChildCount();
                    for ( int i = 0; i < c; i++ ) {
                            View v = vGrpAdv.getChildAt(i);
                            // Only IconCell children are registered with the loader and tracked;
                            // other children of the strip are left as they are.
                            if ( v instanceof IconCell ) {
                                    final IconCell cell = (IconCell)v;
                                    cell.setTitleColor(Color.WHITE);
                                    cell.addToIconLoader(_iconLoader);
                                    cell.setOnTouchListener(new View.OnTouchListener() {
										
										@Override
										public boolean onTouch(View view, MotionEvent event) {
											if(event.getAction()==MotionEvent.ACTION_DOWN){
												System.out.println("click on icon adv");
												Common.trackEvent(mContext,
														Config.RANKIN_SCREEN,
														Config.GA_ADS_ASTA);
											}
											// Returning false does not consume the touch, so the
											// cell still handles it after the event is logged.
											return false;
										}
									});
                            }
                    }
                    _iconLoader.setRefreshInterval(15);
            } catch (Exception e) {
                    // On failure the exception is logged and printed, and onCreate carries on.
                    Log.w(_LOG_TAG, "Exception in creation");
                    e.printStackTrace();
            }
    	}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
