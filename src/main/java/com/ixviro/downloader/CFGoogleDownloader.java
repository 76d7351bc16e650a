/*
 * Drives the download of the app's expansion resource file through the APK expansion downloader
 * library, shows its progress screen, then checks the file and hands off to the game. start() asks
 * the downloader service to run and, when a download is needed, builds the screen with
 * createInterface(). The service then calls back into onServiceConnected, onDownloadStateChanged
 * and onDownloadProgress. A completed state runs validateResourceFiles(), which checks the file's
 * size and, for zip resources, each entry's CRC on a background task, then renames the file to the
 * name given to the constructor and starts the game in the host activity. The progress bar's click
 * listener is swapped as the flow moves on: pause/resume while downloading, cancel during
 * checking, and close afterwards. Screenshots and optional effects advance with the progress
 * percentage, and a test path simulates progress without the service.
 */
package com.ixviro.downloader;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Messenger;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welberex.mysteryisland2.free.CFMainActivity;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.android.vending.expansion.zipfile.ZipResourceFile.ZipEntryRO;
import com.ixviro.core.Constants;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.zip.CRC32;

public class CFGoogleDownloader implements IDownloaderClient {

	private static final String LOG_TAG = "GooglePlayDownloader";
	private Context mContext;
	private String mResourceFileName;
	private View mDashboard;
	private View mCellMessage;

	/**
	 * Percentage step between effect triggers; playProgressEffects moves the next trigger to the
	 * current percentage plus this.
	 */
	private static final int PROGRESS_EFFECTS_STEP = 10; 
	
	private ProgressBar mPB;
	private TextView mStatusText;
	private TextView mProgressFraction;
	private TextView mProgressPercent;
	private TextView mAverageSpeed;
	private TextView mTimeRemaining;

	/**
	 * Last state shown by setState; it starts at 0, so any first nonzero state is written.
	 */
	private int mState;
	/**
	 * True while the download is shown as paused; the progress bar click reads it to choose
	 * between resume and pause, and setButtonPausedState writes it.
	 */
	private boolean mStatePaused;

	private ImageView mScreenShot1;
	private ImageView mScreenShot2;
	/**
	 * Screenshot drawable names keyed 1..mShotsCount in the order createShotList found them.
	 */
	private HashMap<Integer, String> mShotsList = new HashMap<Integer, String>();
	private int mShotsCount;		
	/**
	 * Percent of progress per screenshot, 100 / mShotsCount by integer division; 3 shots give 33.
	 */
	private int mShotPercentStep;
	/**
	 * Number of the next screenshot pair to show; setScreenShots shows it once progress reaches
	 * mShotScreen * mShotPercentStep.
	 */
	private int mShotScreen;

	private ImageView mImageAnimation_1;
	private ImageView mImageAnimation_2;
	private AnimationDrawable mAnimationEffect_1;
	private AnimationDrawable mAnimationEffect_2;

	// test flags
	private boolean USE_ANI_EFFECTS = false; 
	/**
	 * Gates SoundPool creation in createInterface and every playback call; mSoundPool exists only
	 * if this was true when createInterface ran.
	 */
	private boolean USE_SND_EFFECTS = false;

	private SoundPool mSoundPool;
	private SparseArray<String> mSndList = new SparseArray<String>();

	// TEST VALUEs
	private long mEffectsPoint = 0;

	/**
	 * Static so getScreenSize can be called from the dialog without an instance; the latest
	 * constructor call sets it.
	 */
	public static Display mDisplay;

	/**
	 * Overwritten by each constructor call, but getResourceFiles captures it only on its first
	 * call, so that call must come after construction.
	 */
	private static int versionCode = 0;// is used for get names of resource files 
	private Button mWiFiSettingsButton;
	private Button mOverCellularButton;

	public static final String SHOT_NAME_MASK				= "scr_shot_";

	public IStub mDownloaderClientStub;
	public IDownloaderService mRemoteService;

	/**
	 * Set from the progress bar during validation; the background loop polls it after each chunk
	 * and stops checking.
	 */
	public boolean mCancelValidation;

	/**
	 * Simulated total for the test path; the bar's max is set to it.
	 */
	private int mMaxTestProgress = 10000; 

	/**
	 * Shared by all instances and never reset once built.
	 */
	private static CFResourceFile[] mResourceFiles = null;

	private static Thread mTestThread;
	private static Handler mTestHandler = new Handler();
	private static int mTestProgress;
	private static int mTestFileSize;

	/**
	 * Returns the shared array, creating its single entry on the first call from the current
	 * versionCode. The entry's mIsMain, mFileVersion, mFileSize and mIsZip fields drive file
	 * naming, the size check and CRC checking in this class.
	 */
	public static CFResourceFile[] getResourceFiles()
	{
		if (mResourceFiles == null)
		{
			mResourceFiles = new CFResourceFile[] {
					new CFResourceFile("resources", true, versionCode, 0, false)
			};
		}
		return mResourceFiles;
	}

	/**
	 * The context must be an Activity: the constructor casts it to reach the window manager, and
	 * other methods cast it to build the UI and start the game.
	 */
	public CFGoogleDownloader(Context context, String resFileName)
	{
		mContext = context;
		mResourceFileName = resFileName;
		mDisplay =((Activity)mContext).getWindowManager().getDefaultDisplay();
		// Read here, before any getResourceFiles call made through this instance, so the cached
		// entry gets the real version.
		versionCode = getVersionCode();
	}

	/**
	 * Needs the context to be a CFMainActivity for its launch intent. When the service reports
	 * that no download is needed, no UI is built and nothing else happens here.
	 */
	public void start()
	{
		// initiate download
		try {
			Intent launchIntent = ((CFMainActivity)mContext).getIntent();
			// Copies the launch intent's action and categories so the notification reopens this
			// activity; CLEAR_TOP with NEW_TASK brings an existing instance forward instead of
			// stacking a new one.
			Intent intentToLaunchThisActivityFromNotification = new Intent(
					mContext, mContext.getClass());
			intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());

			if (launchIntent.getCategories() != null) {
				for (String category : launchIntent.getCategories()) {
					intentToLaunchThisActivityFromNotification.addCategory(category);
				}
			}

			// Build PendingIntent used to open this activity from
			// Notification
			mPendingIntent = PendingIntent.getActivity(
					mContext, 0, intentToLaunchThisActivityFromNotification,
					PendingIntent.FLAG_UPDATE_CURRENT);
			// Request to start the download

			int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(mContext,
					mPendingIntent, CFGoogleDownloaderService.class);

			// Any result other than NO_DOWNLOAD_REQUIRED means the service is downloading or about
			// to, so the progress screen is built here.
			if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
				createInterface();
				if(USE_SND_EFFECTS)
					mSoundPool.play(
							1, 
							snd_LeftVolume, 
							snd_RightVolume,
							snd_Priority,
							snd_WithLoop, 
							snd_Rate);

				// The returned trigger point is dropped, so mEffectsPoint stays 0 and the first
				// progress report at 0% fires the effects again.
				playProgressEffects(0,0);

				// The DownloaderService has started downloading the files,
				// show progress
			} // otherwise, download not needed so we fall through to
			// starting the actual application

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prefers the CF_GOOGLE_DOWNLOADER_RES_VERSION_CODE meta-data value and falls back to the
	 * package versionCode. It returns 0 when the context or package manager is null or the package
	 * lookup fails.
	 */
	private int getVersionCode()
	{
		int version = 0;

		try {
			if (mContext == null) {
			} else if (mContext.getPackageManager() == null) {
			} else { 
				PackageManager pm = mContext.getPackageManager();
				String pn = mContext.getPackageName();

				ApplicationInfo ai = pm.getApplicationInfo(pn, PackageManager.GET_META_DATA);

				int def = pm.getPackageInfo(pn, 0).versionCode;
				if (ai.metaData == null) {
					version=def;
				} else {
					version=ai.metaData.getInt("CF_GOOGLE_DOWNLOADER_RES_VERSION_CODE", def);
				} 
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		} 

		return version;
	}

	/**
	 * True only if every entry's expansion file exists with its expected size; the false argument
	 * keeps a mismatched file on disk instead of deleting it.
	 */
	public boolean resourceFilesDelivered() {

		for (CFResourceFile packageFileDelivered : getResourceFiles()) {
			String fileName = Helpers.getExpansionAPKFileName(mContext,
					packageFileDelivered.mIsMain, packageFileDelivered.mFileVersion);
			if (!Helpers.doesFileExist(mContext, fileName, packageFileDelivered.mFileSize, false))
				return false;
		}
		return true;
	}

	/**
	 * Only EXTERNAL_PACKAGE needs the renamed file in the expansion directory; every other
	 * container type counts as present.
	 */
	public boolean isCRPExists(Constants.ResourceTypes containerType)
	{
		if(containerType == Constants.ResourceTypes.EXTERNAL_PACKAGE)
		{
			File externalRes = new File(getResourcePath(), mResourceFileName);
			return externalRes.exists();
		}
		return true;
	}

	/**
	 * Joins the external storage root, the library's expansion path and the package name; the
	 * downloaded file and its renamed copy both live here.
	 */
	public File getResourcePath()
	{
		File extRespath = Environment.getExternalStorageDirectory();
		return new File(extRespath.toString() 
				+ com.google.android.vending.expansion.downloader.Constants.EXP_PATH
				+ mContext.getPackageName() + File.separator);
	}

	/**
	 * rename downloaded files
	 */
	private boolean renameResFiles() {

		// Moves the downloaded file from its library-generated expansion name to mResourceFileName
		// in the same directory. The result is false whenever File.renameTo fails, for example on
		// unwritable storage or a missing source.
		File postResFile = getResourcePath();

		File curFile = new File(postResFile,
				Helpers.getExpansionAPKFileName(mContext,
						getResourceFiles()[CFGoogleDownloader.RESOURCE_FILE_INDEX].mIsMain,
						getResourceFiles()[CFGoogleDownloader.RESOURCE_FILE_INDEX].mFileVersion)); 

		File newFile = new File(postResFile, mResourceFileName);

		return curFile.renameTo(newFile);
	}

	/**
	 * Writes the library's own state text only on a change; onDownloadStateChanged then calls
	 * setButtonPausedState, which replaces that text with the app's string.
	 */
	private void setState(int newState) {
		if (mState != newState) {
			mState = newState;
			mStatusText.setText(Helpers.getDownloaderStringResourceIDFromState(newState));
		}
	}

	/**
	 * Records the paused flag, switches effects and shows a status hint for newState. Pausing also
	 * clears USE_ANI_EFFECTS, so playVisualEffects does nothing for the rest of this object's
	 * life, even after a resume.
	 */
	private void setButtonPausedState(boolean paused, int newState)
	{
		mStatePaused = paused;

		if (mStatePaused)
		{
			mProgressPercent.setText(getIdentifierFromR("string", "text_progress_paused"));
			stopVisualEffects();
			USE_ANI_EFFECTS = false;
		}
		else
		{
			playVisualEffects();
		}

		int stringResourceID;

		// Several failure and network states share one message, while the downloading and
		// paused-by-request states show the tap-to-pause and tap-to-resume hints.
		switch (newState)
		{
		case IDownloaderClient.STATE_IDLE:
			stringResourceID = getIdentifierFromR("string", "state_idle");
			break;

		case IDownloaderClient.STATE_CONNECTING:
			stringResourceID = getIdentifierFromR("string", "state_connecting");
			break;

		case IDownloaderClient.STATE_DOWNLOADING:
			stringResourceID = getIdentifierFromR("string",  "text_press_progressbar_pause");  	
			break;

		case IDownloaderClient.STATE_COMPLETED:
			stringResourceID = getIdentifierFromR("string", "state_completed");
			break;

		case IDownloaderClient.STATE_PAUSED_NETWORK_UNAVAILABLE:
		case IDownloaderClient.STATE_PAUSED_NETWORK_SETUP_FAILURE:
		case IDownloaderClient.STATE_FAILED:
			stringResourceID = getIdentifierFromR("string",  "state_paused_network_unavailable"); 
			break;

		case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
			stringResourceID = getIdentifierFromR("string",  "text_press_progressbar_resume");
			break;

		case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
		case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED:
			stringResourceID = getIdentifierFromR("string", "state_paused_wifi_disabled"); 
			break;

		case IDownloaderClient.STATE_PAUSED_ROAMING:
			stringResourceID = getIdentifierFromR("string", "state_paused_roaming");
			break;

		case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
			stringResourceID = getIdentifierFromR("string", "state_paused_sdcard_unavailable");  	
			break;

		case IDownloaderClient.STATE_FAILED_UNLICENSED:
			stringResourceID = getIdentifierFromR("string", "state_failed_unlicensed");
			break;

		case IDownloaderClient.STATE_FAILED_FETCHING_URL:
			stringResourceID = getIdentifierFromR("string", "text_not_connected");
			break;

		case IDownloaderClient.STATE_FAILED_SDCARD_FULL:
			stringResourceID = getIdentifierFromR("string", "state_failed_sdcard_full");
			break;

		case IDownloaderClient.STATE_FAILED_CANCELED:
			stringResourceID = getIdentifierFromR("string", "state_failed_cancelled");
			break;

		// Any state not listed picks the hint from the paused flag just set: paused shows the
		// resume hint, running shows the pause hint.
		default:
			stringResourceID = mStatePaused ? 
					getIdentifierFromR("string",  "text_press_progressbar_resume") : 
						getIdentifierFromR("string",  "text_press_progressbar_pause");
		}

		// Overrides whatever setState wrote, so this string is what stays on screen.
		mStatusText.setText(stringResourceID);	
	}

	/**
	 * Runs after validation; on a rename failure the status line tells the user, and the false
	 * result keeps the game from starting.
	 */
	private boolean postDownloadProcessing()
	{
		boolean renamed = renameResFiles();
		if ( ! renamed )
		{    
			mStatusText.setText("Error prepare resources: maybe you have no prsmission to whire on sdcard! Try to press on the progressbar for exit and restart the game later." );
		}
		return renamed;
	}
	
	/**
	 * Returns the screen diagonal in inches from pixel counts over densityDpi; static so the
	 * dialog can size its text too.
	 */
	public static float getScreenSize()
	{
		DisplayMetrics dm = new DisplayMetrics();
		mDisplay.getMetrics(dm);
		
		// Each side in inches; 1080/480 = 2.25 and 1920/480 = 4, giving a diagonal of
		// sqrt(21.0625), about 4.59. Needs mDisplay, which the constructor sets.
		float screenWidth = (float) dm.widthPixels/dm.densityDpi;
		float screenHeight = (float) dm.heightPixels/dm.densityDpi;

		return (float)Math.sqrt(screenWidth * screenWidth + screenHeight * screenHeight);
	}
	
	/**
	 * Scales text sizes by the screen diagonal: on a 4.59-inch screen the percentage gets 13.8,
	 * the fraction, speed and time 9.2, and the status 16.1 scaled pixels. Any exception, such as
	 * a view missing from the layout, is printed and the remaining sizes are skipped.
	 */
	private void screenAdaptation()
	{
		float sizeInInches = getScreenSize();
		try{
			TextView progressAsPercentage = (TextView) ((Activity)mContext).findViewById(getIdentifierFromR("id", "progressAsPercentage"));
			progressAsPercentage.setTextSize(3 * sizeInInches);

			TextView progressAsFraction = (TextView) ((Activity)mContext).findViewById(getIdentifierFromR("id", "progressAsFraction"));
			progressAsFraction.setTextSize(2 * sizeInInches);

			mStatusText.setTextSize(3.5f * sizeInInches);

			TextView progressAverageSpeed = (TextView) ((Activity)mContext).findViewById(getIdentifierFromR("id", "progressAverageSpeed"));
			progressAverageSpeed.setTextSize(2 * sizeInInches);

			TextView progressTimeRemaining = (TextView) ((Activity)mContext).findViewById(getIdentifierFromR("id", "progressTimeRemaining"));
			progressTimeRemaining.setTextSize(2 * sizeInInches);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	private long playProgressEffects(
			long curProgressBoundary,
			long effectsPoint) {

		// The caller must store the returned value in mEffectsPoint to move the next trigger
		// point. Effects fire every PROGRESS_EFFECTS_STEP percent; at 0 the next point becomes 10.
		if ( effectsPoint <= curProgressBoundary ) {
			// The next point comes from the current percentage, not the old point: at 23% with
			// point 20, effects fire and the next point is 33, so skipped steps fire only once.
			effectsPoint = curProgressBoundary+PROGRESS_EFFECTS_STEP;

			playVisualEffects();

			playSoundEffects();
		}
		return effectsPoint;
	}

	/**
	 * Does nothing unless USE_SND_EFFECTS is set; the chosen sound ID is clamped to at least 1.
	 */
	public void playSoundEffects() {

		if(USE_SND_EFFECTS)
		{
			int resourceCount = 0;
			int sndID2Play = (int) Math.abs(Math.random()*10.0/resourceCount);
			if(sndID2Play<1) sndID2Play = 1;

			mSoundPool.setRate(sndID2Play,(float) Math.random());
			mSoundPool.play(
					sndID2Play, 
					1, 
					1,
					1, 
					0, 
					1f);
		}
	}

	/**
	 * Posts each stop to its view's message queue so it runs on the UI thread. A view is non-null
	 * only if createInterface found it with USE_ANI_EFFECTS set, and then its AnimationDrawable
	 * was taken from the background.
	 */
	public void stopVisualEffects() {
		if(mImageAnimation_1 != null)
			mImageAnimation_1.post
			(
					new Runnable()
					{
						@Override 
						public void run()
						{
							mAnimationEffect_1.stop();
						}
					}
					);


		if(mImageAnimation_2 != null)
			mImageAnimation_2.post
			(
					new Runnable()
					{
						@Override 
						public void run()
						{
							mAnimationEffect_2.stop();
						}
					}
					);

	}

	/**
	 * Restarts both animations from their first frame: start alone does not restart a running
	 * AnimationDrawable, so a stop is queued first on the same view and the queue runs them in
	 * that order.
	 */
	public void playVisualEffects() {

		if(USE_ANI_EFFECTS)
		{
			stopVisualEffects();

			if(mImageAnimation_1 != null)
				mImageAnimation_1.post
				(
						new Runnable()
						{
							@Override 
							public void run()
							{
								mAnimationEffect_1.start();
							}
						}
						);

			if(mImageAnimation_2 != null)
				mImageAnimation_2.post
				(
						new Runnable()
						{
							@Override 
							public void run()
							{
								mAnimationEffect_2.start();
							}
						}
						);
		}
	}

	/**
	 * Rebuilds mSndList with the names of snd_download_<i> resources that exist; getIdentifier
	 * returns 0 for a missing name, so only positive IDs are kept.
	 */
	public void createSndList() {

		if(mSndList.size()>0) mSndList.clear();

		for (int i = 0; i < 0; i++) {
			String name="snd_download_".concat(String.valueOf(i));
			int resource=mContext.getResources().getIdentifier(name, "drawable", "com.welberex.mysteryisland2.free");
			if (resource>0){ 
				mSndList.append(i, name);
			}
		}
	}


	/**
	 * Builds the download screen in order: screenshot list, layout, view lookups and listeners,
	 * then text scaling. Views can only be found after setContentView, and screenAdaptation needs
	 * mStatusText bound here.
	 */
	private void createInterface()
	{
		createShotList();

		if(mShotsCount > 0)
		{
			// Guarded so no shots means no division by zero; with 4 shots the step is 25 and the
			// first pair waits for 25%.
			mShotPercentStep = 100/mShotsCount;
			mShotScreen = 1;
		}

		String packageName = "com.welberex.mysteryisland2.free";
		((Activity)mContext).setContentView(getIdentifierFromR("layout","layout_downloader"));
		mPB = (ProgressBar) ((Activity)mContext).findViewById(
				((Activity)mContext).getResources().getIdentifier("progressBar", "id", packageName));
		mStatusText = (TextView) ((Activity)mContext).findViewById(getIdentifierFromR("id","textStatus"));

		mProgressFraction =  (TextView) ((Activity)mContext).findViewById(getIdentifierFromR("id","progressAsFraction"));
		mProgressPercent = (TextView) ((Activity)mContext).findViewById(getIdentifierFromR("id","progressAsPercentage"));
		mAverageSpeed = (TextView) ((Activity)mContext).findViewById(getIdentifierFromR("id","progressAverageSpeed"));
		mTimeRemaining = (TextView) ((Activity)mContext).findViewById(getIdentifierFromR("id","progressTimeRemaining"));
		mDashboard = ((Activity)mContext).findViewById(getIdentifierFromR("id","layoutStatus"));

		mScreenShot1 = (ImageView) ((Activity)mContext).findViewById(getIdentifierFromR("id","imageScreen1"));
		mScreenShot2 = (ImageView) ((Activity)mContext).findViewById(getIdentifierFromR("id","imageScreen2"));

		// Toggles the service between pause and resume, then flips the paused flag; with no
		// service connected yet it only shows the not-connected text.
		mPB.setOnClickListener(
				new View.OnClickListener() 
				{ 
					@Override 
					public void onClick(View view) 
					{  
						if (mRemoteService != null) 
						{ 
							if (mStatePaused) 
							{  
								mRemoteService.requestContinueDownload(); 
							} 
							else 
							{       
								mRemoteService.requestPauseDownload(); 
							} 

							setButtonPausedState(!mStatePaused, 0); 

						} 
						else 
						{ 
							mStatusText.setText( getIdentifierFromR("string", "text_not_connected"));  
						} 
					} 
				});    

		// Holds the prompt to allow cellular data; onDownloadStateChanged shows it only for the
		// cellular-permission states.
		mCellMessage = ((Activity)mContext).findViewById(getIdentifierFromR("id","approveCellular"));
		mWiFiSettingsButton = (Button) ((Activity)mContext).findViewById(getIdentifierFromR("id","wifiSettingsButton")); 
		mWiFiSettingsButton.setOnClickListener( 
				new Button.OnClickListener() 
				{ 
					@Override 
					public void onClick(View v) 
					{ 
						mContext.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS)); 
					} 
				});  

		mOverCellularButton = (Button) ((Activity)mContext).findViewById(getIdentifierFromR("id","resumeOverCellular"));
		mOverCellularButton.setOnClickListener(
				new Button.OnClickListener() 
				{
					@Override
					public void onClick(View view) 
					{
						// Sets the cellular flag before resuming so the resumed download may use
						// mobile data, then hides the prompt.
						mRemoteService.setDownloadFlags(
								IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR); 
						mRemoteService.requestContinueDownload(); 
						mCellMessage.setVisibility(View.GONE); 
					}
				});

		// Animation views are bound only while USE_ANI_EFFECTS is set; otherwise they stay null
		// and the effect methods skip them.
		if(USE_ANI_EFFECTS)
		{
			mImageAnimation_1 = (ImageView)((Activity) mContext).findViewById(getIdentifierFromR("id", "animation_image_1"));
			if(mImageAnimation_1 != null)
				mAnimationEffect_1 =
				(AnimationDrawable)mImageAnimation_1.getBackground();  

			mImageAnimation_2 = (ImageView)((Activity) mContext).findViewById(getIdentifierFromR("id", "animation_image_2"));
			if(mImageAnimation_2 != null)
				mAnimationEffect_2 =
				(AnimationDrawable)mImageAnimation_2.getBackground();
		}

		if(USE_SND_EFFECTS)
		{
			// One stream at a time; each sound named in mSndList is loaded from the raw resources.
			mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 1);
			createSndList();
			for (int i = 0; i < mSndList.size(); i++) {
				mSoundPool.load(mContext, 
						mContext.getResources().getIdentifier(mSndList.get(i), "raw", "com.welberex.mysteryisland2.free"), 1);
			}
		}

		// downloading interface handler
		View layout_downloader = ((Activity)mContext).findViewById(getIdentifierFromR("id","layout_downloader"));
		// A tap anywhere on the screen replays the effects, subject to their flags.
		layout_downloader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				playVisualEffects();
				playSoundEffects();
			}
		});

		screenAdaptation();
	}

	private void validationProgressUpdate(int progressValue)
	{
	}

	/**
	 * Starts the check and returns true at once; the outcome arrives later in onPostExecute, which
	 * either starts the game or offers only an exit.
	 */
	public  boolean validateResourceFiles(){
		// onCreate comes here with no download screen built yet
		if (mDashboard == null) createInterface();
		// validate resource archives are correct
		validationProgressUpdate(1);

		AsyncTask<Object, DownloadProgressInfo, Boolean> validationTask =
				new AsyncTask<Object, DownloadProgressInfo, Boolean>() {

			// Runs on the UI thread before the background work and replaces the pause/resume click
			// with one that only sets mCancelValidation.
			@Override
			protected void onPreExecute() {

				// initialize validation progress bar
				validationProgressUpdate(3); 

				// initialize downloader interface 
				mDashboard.setVisibility(View.VISIBLE);
				mCellMessage.setVisibility(View.GONE);

				mStatusText.setText(getIdentifierFromR("string", "text_verifying_download")); 

				mPB.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						mCancelValidation = true; 
					}
				});       

				super.onPreExecute();
			}

			// Runs off the UI thread. Each resource file must have its expected name and size and
			// open as a zip; a missing file, an I/O error or a CRC mismatch returns false.
			@Override
			protected Boolean doInBackground(Object... params) {

				validationProgressUpdate(10); 

				for (CFResourceFile cfResFile : getResourceFiles()) {

					String fileName = Helpers.getExpansionAPKFileName(
							mContext,
							cfResFile.mIsMain, 
							cfResFile.mFileVersion);

					if ( Helpers.doesFileExist(
							mContext, 
							fileName, 
							cfResFile.mFileSize, 
							false) )
					{    
						validationProgressUpdate(17); 
						// Turns the bare expansion name into the full path the library saves to.
						fileName = Helpers.generateSaveFileName(mContext, fileName);
						ZipResourceFile crf;


						// A 256 KiB buffer reused for every entry; entries are read in chunks of
						// at most this size.
						final int BUFFER_SIZE = 0x40000;
						byte[] buf = new byte[BUFFER_SIZE];
						try {    
							crf = new ZipResourceFile(fileName);
							ZipEntryRO[] zipEntries = crf.getAllEntries(); 

							/**
							 * First calculate the total uncompressed length
							 */
							long totalUncompressedLength = 0;
							for (ZipEntryRO entry : zipEntries) {
								// The check below reads uncompressed bytes, so their sum is the
								// total for progress display.
								totalUncompressedLength += entry.mUncompressedLength; 
							}

							// Progress for this file starts from the full uncompressed size; speed
							// is in bytes per millisecond, so timeRemaining comes out in
							// milliseconds.
							float averageVerifySpeed = 0; 
							long totalBytesRemaining = totalUncompressedLength;
							long timeRemaining;
							validationProgressUpdate(33); 

							/**
							 * Then calculate a progress as we do CRC verification
							 */ 
							if ( cfResFile.mIsZip ){
								// let's verify that all of the compressed .zip files are 
								// uncompressable and that the CRC matches its expected
								// CRC
								for (ZipEntryRO entry : zipEntries) {
									// An entry whose stored CRC is -1 is skipped and not read.
									if (-1 != entry.mCRC32) { 

										long length = entry.mUncompressedLength;
										CRC32 entryCRC = new CRC32();
										DataInputStream dis = null; 
										try { 
											dis = new DataInputStream(crf .getInputStream(entry.mFileName));
											long startTime = SystemClock.uptimeMillis();
											int numRead = 0;
											while (length > 0){
												// Reads the smaller of the remaining length and the
												// buffer each pass: a 600000-byte entry takes
												// 262144, 262144, then 75712 bytes.
												numRead = (int) (length > buf.length ? buf.length : length); 
												dis.readFully(buf, 0, numRead);
												entryCRC.update(buf, 0, numRead);
												length -= numRead;
												// Calculate the timing and update the progress
												/** Trivial math for interpolating the progress by looking at
												 * how fast the previous decompression + CRC verification has
												 * taken.
												 */
												long currentTime = SystemClock.uptimeMillis(); 
												long timePassed = currentTime - startTime; 
												// Chunks finished within the same millisecond
												// publish nothing and are not subtracted from
												// totalBytesRemaining, which avoids dividing by
												// zero.
												if (timePassed > 0){ 
													float currentSpeedSample = (float) numRead / (float) timePassed; 
													if (0 != averageVerifySpeed){
														// Exponential smoothing seeded by the first sample:
														// from an average of 100 and a sample of 200 the new
														// average is 0.005*200 + 0.995*100 = 100.5, so
														// single chunks barely move it.
														averageVerifySpeed = (SMOOTHING_FACTOR * currentSpeedSample) 
														+ (1 - SMOOTHING_FACTOR) * averageVerifySpeed; 
													}else{
														averageVerifySpeed = currentSpeedSample; 
													}
													totalBytesRemaining -= numRead;
													// publishProgress hands these numbers to
													// onProgressUpdate on the UI thread.
													timeRemaining = (long) (totalBytesRemaining / averageVerifySpeed); 

													// update the progress information
													publishProgress(new DownloadProgressInfo( totalUncompressedLength,
															totalUncompressedLength - totalBytesRemaining,
															timeRemaining,
															averageVerifySpeed)); 
												}
												startTime = currentTime; 
												// Checked after each chunk, so a cancel takes effect
												// within one buffer's read.
												if (mCancelValidation){ 
													return true;
												}
											} 
											// CRC32.getValue holds the unsigned 32-bit checksum in
											// a long, compared here with the entry's stored CRC.
											if (entryCRC.getValue() != entry.mCRC32){
												Log.e("LVLDL",
														"CRC does not match for entry: "+entry.mFileName);
												Log.e("LVLDL",
														"In file: "+entry.getZipFileName());
												return false; 
											}
										}
										finally { 
											// Runs on every exit from the entry, including the
											// early returns, so the stream is closed there.
											validationProgressUpdate(82); 
											if (null != dis){ 
												dis.close();
											}
										}
									} 
								}
							} 
						} catch (IOException e) { 
							e.printStackTrace();
							return false; 
						}
					}
					else{ 
						return false; 
					} 
				}
				// Reached only when every file exists and, for zip files, every checked entry
				// matched.
				return true; 
			}

			@Override
			protected void onProgressUpdate(
					DownloadProgressInfo... values) {

				// Verification progress reuses the download progress view, so speed, time left,
				// bar and screenshots all follow the check.
				onDownloadProgress(values[0]);
				super.onProgressUpdate(values);

			} 

			// Back on the UI thread. On success the progress bar becomes a close button, the file
			// is renamed, and the game starts only if the rename worked and the context is
			// CFMainActivity; on failure the bar only closes the activity.
			@Override
			protected void onPostExecute(Boolean result) {

				validationProgressUpdate(99);

				if (result) {

					// initialize interface
					mDashboard.setVisibility(View.VISIBLE);
					mCellMessage.setVisibility(View.GONE);
					mStatusText.setText(
							mContext.getString(
									getIdentifierFromR("string", 
											"text_validation_complete")
											) + ". " +
											mContext.getString(
													getIdentifierFromR("string", 
															"text_press_progressbar_close") 
															) ); 

					mPB.setOnClickListener(
							new View.OnClickListener() {
								@Override 
								public void onClick(View view) 
								{    
									((Activity) mContext).finish(); 
								} 
							});    

					mDashboard.setVisibility(View.VISIBLE);
					mCellMessage.setVisibility(View.GONE); 

					// Replaces the longer message set above, so the close hint is no longer shown.
					mStatusText.setText(getIdentifierFromR("string", "text_validation_complete"));
					validationProgressUpdate(100); 
					// The rename runs only after CRC checks, which read the file under its
					// expansion name. The game starts only when the rename succeeded.
					if(postDownloadProcessing() && mContext instanceof CFMainActivity)
						((CFMainActivity)mContext).startGame();
				} 
				else{ 

					// initialize interface
					mDashboard.setVisibility(View.VISIBLE);
					mCellMessage.setVisibility(View.GONE); 

					mStatusText.setText(
							mContext.getString(getIdentifierFromR("string","text_validation_failed")) + ". " +
									mContext.getString( getIdentifierFromR("string","text_press_progressbar_close") ) 
									); 

					mPB.setOnClickListener( 
							new View.OnClickListener() { 
								@Override 
								public void onClick(View view) 
								{    
									((Activity) mContext).finish();
								} 
							});
				}
				super.onPostExecute(result);
			} 
		};
		// The single argument is ignored by doInBackground.
		validationTask.execute(new Object());

		return true;

	}  

	/**
	 * Scans scr_shot_0 through scr_shot_9 and numbers the ones found from 1; with only scr_shot_0,
	 * _2 and _5 present they become keys 1, 2 and 3, so setScreenShots can walk the keys without
	 * gaps.
	 */
	public void createShotList () {
		// clear list
		if(mShotsList.size()>0) mShotsList.clear();

		mShotsCount = 0;

		// fill list 
		for (int i = 0; i < 10; i++) {
			String name=SHOT_NAME_MASK.concat(String.valueOf(i));
			int resource=mContext.getResources().getIdentifier(name, "drawable", "com.welberex.mysteryisland2.free");
			if (resource>0){ 
				mShotsCount++;
				mShotsList.put(mShotsCount, name);
			}
		}
	}

	/**
	 * Must run before the service connects, because onServiceConnected reads this stub's
	 * messenger.
	 */
	public void initializeClientStub() {
		mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, CFGoogleDownloaderService.class);
	}

	@Override
	public void onServiceConnected(Messenger m) {
		mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
		// Registers this client's messenger with the service so state and progress callbacks start
		// arriving.
		mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
	}

	/**
	 * Maps each service state to whether the download counts as paused and whether the cellular
	 * prompt shows. COMPLETED skips the rest and starts validation, leaving visibility and the
	 * paused flag as they were.
	 */
	@Override
	public void onDownloadStateChanged(int newState) {
		setState(newState);
		Log.d(LOG_TAG, "onDownloadStateChanged.STATE="+mContext.getString(Helpers.getDownloaderStringResourceIDFromState(newState)));

		boolean showDashboard = true;
		boolean showCellMessage = false;
		boolean paused;

		// Every branch leaves showDashboard true, so the dashboard is made visible in every state
		// that reaches the code below.
		switch (newState) {
		case IDownloaderClient.STATE_IDLE:
		case IDownloaderClient.STATE_DOWNLOADING:
			paused = false;
			showDashboard = true;
			break;

		case IDownloaderClient.STATE_FETCHING_URL:
		case IDownloaderClient.STATE_CONNECTING:
			paused = false;
			showDashboard = true;
			break;

		case IDownloaderClient.STATE_FAILED:
		case IDownloaderClient.STATE_FAILED_CANCELED:
			paused = true;
			showDashboard = true;
			break;

		case IDownloaderClient.STATE_COMPLETED:
			// no more downloading threads  
			validateResourceFiles();
			return;

		case IDownloaderClient.STATE_PAUSED_NETWORK_SETUP_FAILURE:
		case IDownloaderClient.STATE_PAUSED_NETWORK_UNAVAILABLE:
		case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
		case IDownloaderClient.STATE_FAILED_SDCARD_FULL:
		case IDownloaderClient.STATE_PAUSED_ROAMING:
		case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED:
		case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
			paused = true;
			break;

		case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
		case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
			showDashboard = true;
			paused = true;
			showCellMessage = true;
			break;

		case IDownloaderClient.STATE_PAUSED_NEED_WIFI:
		default:
			paused = true;
			showDashboard = true;
			break;
		}

		int newDashboardVisibility = showDashboard ? View.VISIBLE : View.GONE;
		if (mDashboard.getVisibility() != newDashboardVisibility) {
			mDashboard.setVisibility(newDashboardVisibility);
		} 

		// findViewById returns null when the id is not in the layout, hence the check.
		if (null != mCellMessage) {
			int cellMessageVisibility = showCellMessage ? View.VISIBLE : View.GONE;
			if (mCellMessage.getVisibility() != cellMessageVisibility) {
				mCellMessage.setVisibility(cellMessageVisibility);
			}
		}

		setButtonPausedState(paused, newState);
	}

	/**
	 * Shows shot mShotScreen in the first image and the next one in the second, then advances by
	 * one. It returns early with no shots, after the last pair, or before the threshold. Each call
	 * advances at most one pair, so a jump from 10% to 80% with step 25 shows pair 1-2 now and
	 * later pairs on later calls.
	 */
	public void setScreenShots(long boundary)
	{
		if( (mShotsCount < 1) || (mShotScreen > mShotsCount) || (mShotScreen*mShotPercentStep>boundary) ) return;

		int shotNum1 = mShotScreen;
		int shotNum2 = mShotScreen+1; 
		// The second image wraps back to shot 1 once its number passes the count.
		if(shotNum2 > mShotsCount) shotNum2 = 1;
		try{
			mScreenShot1.setImageResource(getIdentifierFromR("drawable", mShotsList.get(shotNum1)));
			mScreenShot2.setImageResource(getIdentifierFromR("drawable", mShotsList.get(shotNum2)));
			mShotScreen++;
		}
		catch(Throwable e){
			// Any failure is printed and leaves mShotScreen unchanged, so the same pair is tried
			// on the next call.
			e.printStackTrace();
		}

	}

	/**
	 * Called by the service proxy and by validation's onProgressUpdate; it updates texts and bar,
	 * then screenshots and effects from the same integer percentage.
	 */
	@Override
	public void onDownloadProgress(DownloadProgressInfo progress) {

		mAverageSpeed.setText(mContext.getString(getIdentifierFromR("string", "kilobytes_per_second"),
				Helpers.getSpeedString(progress.mCurrentSpeed)));
		mTimeRemaining.setText(mContext.getString(getIdentifierFromR("string", "time_remaining"),
				Helpers.getTimeRemaining(progress.mTimeRemaining)));

		// Both values are shifted right by 8, dividing by 256, so byte counts fit the bar's int
		// range: 314572800 bytes (300 MiB) becomes a max of 1228800.
		mPB.setMax((int) (progress.mOverallTotal >> 8));
		mPB.setProgress((int) (progress.mOverallProgress >> 8));
		// Integer percentage: 150 MB of 600 MB gives 25%.
		mProgressPercent.setText(Long.toString(progress.mOverallProgress
				* 100 / progress.mOverallTotal)
				+ "%");
		mProgressFraction.setText(Helpers.getDownloadProgressString
				(progress.mOverallProgress, progress.mOverallTotal)); 

		long progressBoundary = progress.mOverallProgress * 100 / progress.mOverallTotal;
		setScreenShots(progressBoundary);

		mEffectsPoint = playProgressEffects(progressBoundary, mEffectsPoint);
	}


	/**
	 * Can be called from any thread. It pauses the download and shows the confirmation dialog on
	 * the UI thread; dismissing the dialog without confirming resumes the download.
	 */
	public void cancelDownloadDialog() {
		((Activity)mContext).runOnUiThread(new Runnable() {
			public void run() {
				if (mRemoteService != null) {
					mRemoteService.requestPauseDownload();
				}

				final Dialog dialog = new CancelDownloadDialog(mContext);
				screenAdaptation();
				dialog.show();

			}
		});
	}

	/**
	 * Full-screen confirmation for abandoning the download. Confirming aborts the service, cancels
	 * the notification intent and exits the process; any other dismissal resumes the download.
	 */
	private class CancelDownloadDialog extends Dialog {

		private Dialog lDialog;
		/**
		 * Set before dismiss on confirm, so the overridden dismiss does not resume a download that
		 * was just aborted.
		 */
		private boolean lAbortDownload = false;
		private Button lButton1, lButton2;
		private View lDialogLayout;
		/**
		 * Marks that the current touch started inside the dialog layout; onTouchEvent clears it.
		 */
		private boolean lLayoutClicked;

		public CancelDownloadDialog(Context context) {
			super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen); 
			setContentView(getIdentifierFromR("layout", "dialog_cancel_download"));
			lDialog = this;
			lDialogLayout = findViewById(getIdentifierFromR("id", "layout_dialog_cancel_download"));
			lLayoutClicked = false;
			lDialogLayout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					lLayoutClicked = true;
					// Not taken here, so the touch goes on to the dialog's onTouchEvent
					return false;
				}
			});

			
			float screenSize = CFGoogleDownloader.getScreenSize();
			
			TextView txtCaption = (TextView)findViewById(getIdentifierFromR("id", "text_confirmation"));
			txtCaption.setTextSize(3*screenSize);
			 
			
			lButton1 = (Button) findViewById(getIdentifierFromR("id", "button_confirm_yes"));
			lButton1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					lAbortDownload = true;

					// stops the service and clear the connection
					if (mRemoteService != null) {
						mRemoteService.requestAbortDownload();
					}

					if (mPendingIntent != null) {
						mPendingIntent.cancel();
					}  

					lDialog.dismiss();

					{ 
						// Terminates the process with status 0 right after the dismiss call.
						System.exit(0);
					}

				}});


			// Swaps the pressed and released backgrounds; returning false lets the click listener
			// still fire.
			lButton1.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						lButton1.setBackgroundResource(getIdentifierFromR("drawable", "button_yes_down"));
					}
					else
					if (event.getAction() == MotionEvent.ACTION_UP ) {
						lButton1.setBackgroundResource(getIdentifierFromR("drawable", "button_yes_up"));
					} 
					return false;
				}

			});

			lButton2 = (Button) findViewById(getIdentifierFromR("id", "button_confirm_cancel"));
			lButton2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					lDialog.dismiss();
				}});
			lButton2.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN)
					{  
						lButton2.setBackgroundResource(getIdentifierFromR("drawable", "button_no_down"));
					}
					else
					if( 
							event.getAction() == MotionEvent.ACTION_UP ) 
					{
						lButton2.setBackgroundResource(getIdentifierFromR("drawable", "button_no_up"));
					} 
					return false;
				}

			});
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// A down-touch that reaches the dialog closes it, unless it began inside the layout;
			// that flag absorbs this one touch and is then cleared.
			if (event.getAction() == MotionEvent.ACTION_DOWN) { 
				if (lLayoutClicked) {
					lLayoutClicked = false;
				} else {
					dismiss();
					return true;
				} 
			}
			return false;
		}

		/**
		 * Every close path comes through here, including outside taps and the cancel button, so
		 * the paused download resumes unless an abort was confirmed.
		 */
		@Override
		public void dismiss() {
			if (!lAbortDownload) {
				if (mRemoteService != null) {
					mRemoteService.requestContinueDownload();
				}
			} 
			super.dismiss();
		}
	}   

	/**
	 * Playback arguments for the sound played in start(): priority 1, no loop, normal rate, full
	 * volume on each side.
	 */
	private int snd_Priority = 1;
	private int snd_WithLoop = 0;
	private float snd_Rate = 1f;
	private float snd_RightVolume = 1f;
	private float snd_LeftVolume = 1f; 

	/**
	 * Index of the entry in getResourceFiles whose file renameResFiles moves.
	 */
	public static final int RESOURCE_FILE_INDEX = 0;

	/**
	 * Weight of the newest speed sample in the verification speed average.
	 */
	private static final float SMOOTHING_FACTOR = 0.005f;
	/**
	 * Set by start(); the confirm button cancels it so the notification no longer reopens the
	 * activity.
	 */
	PendingIntent mPendingIntent;

	/**
	 * Looks up a resource ID by type and name in the app's fixed package; the result is 0 when no
	 * such resource exists.
	 */
	private int getIdentifierFromR(String type, String name)
	{
		return mContext.getResources().
				getIdentifier(name, type, "com.welberex.mysteryisland2.free");
	}

	/*
	 * TEST STUFF
	 */
	private int doTestTasks()
	{
		// Advances the simulated size by one per call until it passes mMaxTestProgress, then keeps
		// returning the maximum.
		if(mTestFileSize<=mMaxTestProgress) return ++mTestFileSize;

		return mMaxTestProgress;
	}

	
	/**
	 * Simulates a download without the service: a worker thread bumps the counter and sleeps 7 ms
	 * per step, posting updates to mTestHandler, so 10000 steps take at least 70 seconds. The bar
	 * click toggles effects while the thread runs and starts it if it is not alive.
	 */
	private void startTestDownloaderUI()
	{
		createInterface();

		mPB.setMax(mMaxTestProgress);

		mPB.setOnClickListener
		(
				new View.OnClickListener() { 
					@Override 
					public void onClick(View view) 
					{  
						if(mTestThread != null)
						{
							if(mTestThread.isAlive())
							{
								if (mStatePaused)
								{  
									mTestHandler.post
									(
											new Runnable()
											{
												@Override 
												public void run()
												{
													stopVisualEffects();
												}
											}
											);

								} 
								else  
								{       
									mTestHandler.post
									(
											new Runnable()
											{
												@Override 
												public void run()
												{
													playVisualEffects();
												}
											}
											);

								}
							}
							else
							{
								mTestThread.start();
							}
						}

						setButtonPausedState(!mStatePaused, 0); 
					} 
				}
				); 

		mTestProgress = 0;
		mTestFileSize = 0;

		mTestThread = new Thread(
				new Runnable() { 
					@Override 
					public void run() {

						while(mTestProgress < mMaxTestProgress) 
						{        

							mTestProgress = doTestTasks();

							try {
								Thread.sleep(7);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							mTestHandler.post
							(
									new Runnable()
									{
										@Override 
										public void run()
										{
											// on pause check
											while (mStatePaused) {
												try {
													Thread.sleep(1000);
												} catch (InterruptedException e) {
													e.printStackTrace();
												}
											}

											mPB.setProgress(mTestProgress);

											// Integer percentage of the simulated total: 2500 of
											// 10000 gives 25.
											long curProgressBoundary = (long)(mTestProgress * 100 / mMaxTestProgress);

											mProgressPercent.setText(Long.toString(curProgressBoundary) + "%");
											mProgressFraction.setText(Helpers.getDownloadProgressString
													(mTestProgress*mMaxTestProgress, mMaxTestProgress*mMaxTestProgress)); 

											setScreenShots(curProgressBoundary);
										}
									}
									)
									;
						}

						if(mTestProgress >= mMaxTestProgress)
						{
							try { 
								Thread.sleep(2000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				});

		mTestThread.start();  


	}
	 

}
