/*
 * Wraps the MBridge ad SDK for the game engine behind one lazily created singleton that owns a
 * list of positioned banners, a list of native ads, one interstitial and one reward video. init
 * must run first: it posts SDK setup to the UI thread, allocates the lists and sets the
 * initialized flag that the add and create methods check. Each ad object posts its view or handler
 * creation to the UI thread and keeps flags that the SDK listener callbacks update. Results reach
 * the game through static CommonFunction callbacks, gated by its interstitial and video callback
 * switches, and a session lock is held from a show request until close or show failure.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsatro.puzzlehero.SmartApplication;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Public methods change flags and lists directly. View and SDK handler work in the add, create,
 * show and hide paths is posted through the current activity's runOnUiThread, so its effects land
 * later and are dropped when no activity is available.
 */
public class AdManager3
{
	/**
	 * Created on the first getInstance call; the synchronized getter keeps two threads from
	 * creating two instances.
	 */
	private static AdManager3 instance;
	/**
	 * Set once by init and never cleared; addBanner, createInterstitial, createRewardVideo,
	 * destroyBanners, pauseNativeAds and resumeNativeAds return silently while it is false.
	 */
	private boolean initialized = false;
	
	/**
	 * Null until init; showBanner and hideBanner check for null themselves instead of the flag.
	 * Ids are not checked for uniqueness, and lookups stop at the first match, so a later banner
	 * with a repeated id is never reached.
	 */
	private List<BannerAd> banners;
	private List<NativeAd> nativeAds = null;
	/**
	 * Only one of each exists; a second create call replaces the reference to the older object.
	 */
	private InterstitialAd interstitialAd = null;
	private RewardVideoAd rewardVideoAd = null;
	
	public static synchronized AdManager3 getInstance()
	{
		if (instance == null)
			instance = new AdManager3();
		
		return instance;
	}
	
	// private constructor
	private AdManager3()
	{
		
	}
	
	/**
	 * Positions and sizes are in reference units and are turned into pixels from screenWidth and
	 * screenHeight when the banner view is built. The banner starts hidden until showBanner is
	 * called with the same id.
	 */
	public void addBanner(int bannerId, String adUnitId, String placementId, float posX, float posY, float adWidth, float adHeight, float referenceWidth, float referenceHeight, float screenWidth, float screenHeight)
	{
		if (!initialized)
			return;
		
		BannerAd banner = new BannerAd(bannerId, adUnitId, placementId, posX, posY, adWidth, adHeight, referenceWidth, referenceHeight, screenWidth, screenHeight);
		banners.add(banner);
	}
	
	public void createInterstitial(String adUnitId, String placementId, boolean rewardOnClose)
	{
		if (!initialized)
			return;
		
		// The new interstitial starts loading as soon as its handler is created on the UI thread.
		interstitialAd = new InterstitialAd(adUnitId, placementId, rewardOnClose);
	}
	
	/**
	 * Replaces any existing reward video; loading starts once its handler is created on the UI
	 * thread.
	 */
	public void createRewardVideo(String adUnitId, String placementId)
	{
		if (!initialized)
			return;
		
		rewardVideoAd = new RewardVideoAd(adUnitId, placementId);
	}
	
	/**
	 * Hides only the first banner with this id; an unknown id is ignored.
	 */
	public void hideBanner(int bannerId)
	{
		if (banners == null)
			return;
		
		for (BannerAd banner : banners)
		{
			if (banner.getBannerId() == bannerId)
			{
				banner.hideIfVisible();
				break;
			}
		}
	}
	
	/**
	 * Repeat calls return at once after the first, because the flag is checked under the method's
	 * lock.
	 */
	public synchronized void init(final String appId, final String appKey)
	{
		if (initialized)
			return;
		
		// SDK initialization is posted and runs later, while the lists are allocated and the flag
		// set straight away, so add and create calls made right after init go ahead before the SDK
		// finishes. With no current activity the SDK init is skipped but the flag is still set, so
		// later calls do not retry it.
		Activity activity = SmartApplication.getInstance().getActivity();
		if (activity != null)
		{
			activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					SmartApplication smartApplication = SmartApplication.getInstance();
					MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
					// The configuration map is built from the app id and key and passed to init
					// together with the application context.
					Map<String, String> map = sdk.getMBConfigurationMap(appId, appKey);
					sdk.init(map, smartApplication);
				}
			});
		}
		
		// allocate banners list
		banners = new ArrayList<BannerAd>();
		nativeAds = new ArrayList<AdManager3.NativeAd>();
		
		initialized = true;
	}
	
	/**
	 * Calling this may also start a reload when the interstitial is neither loading, ready nor
	 * showing, so polling it keeps an ad on the way.
	 */
	public boolean isInterstitialReady()
	{
		if (interstitialAd == null)
			return false;
		
		return interstitialAd.isReady();
	}
	
	/**
	 * Like isInterstitialReady, this can start a reload as a side effect.
	 */
	public boolean isRewardVideoReady()
	{
		if (rewardVideoAd == null)
			return false;
		
		return rewardVideoAd.isReady();
	}
	
	/**
	 * Releases each banner's SDK view on the UI thread; the BannerAd entries stay in the list and
	 * their containers are not detached here.
	 */
	public void destroyBanners()
	{
		if (!initialized)
			return;
		
		for (BannerAd banner : banners)
		{
			banner.destroy();
		}
	}
	
	/**
	 * Pausing only stops new refresh timers from being scheduled; see NativeAd.scheduleRefresh.
	 */
	public void pauseNativeAds()
	{
		if (!initialized)
			return;
		
		for (NativeAd nativeAd : nativeAds)
		{
			nativeAd.pause();
		}
	}
	
	public void resumeNativeAds()
	{
		if (!initialized)
			return;
		
		for (NativeAd nativeAd : nativeAds)
		{
			nativeAd.resume();
		}
	}
	
	/**
	 * Shows the first banner with this id, attaching its container to the ads layout when it has
	 * no parent.
	 */
	public void showBanner(int bannerId)
	{
		if (banners == null)
			return;
		
		for (BannerAd banner : banners)
		{
			if (banner.getBannerId() == bannerId)
			{
				banner.showIfHidden();
				break;
			}
		}
	}
	
	/**
	 * The flag is passed on so each show decides whether closing the ad grants a reward.
	 */
	public void showInterstitial(boolean rewardOnClose)
	{
		if (interstitialAd == null)
			return;
		
		interstitialAd.show(rewardOnClose);
	}
	
	public void showRewardVideo()
	{
		if (rewardVideoAd == null)
			return;
		
		rewardVideoAd.show();
	}
	
	/**
	 * One positioned banner. Positions are in the units of referenceWidth and referenceHeight and
	 * are scaled to the screen size passed in.
	 */
	private class BannerAd implements BannerAdListener
	{
		/**
		 * Created on the UI thread in createBanner and null until that runnable has run.
		 */
		private MBBannerView view;
		/**
		 * Null until createBanner runs, so showIfHidden and hideIfVisible do nothing before then.
		 * It is built invisible and only attached to the ads layout by attachAndShow.
		 */
		private FrameLayout container;
		/**
		 * Holds the pixel size computed in createBanner; used both for the banner view inside the
		 * container and for the container inside the ads layout.
		 */
		FrameLayout.LayoutParams containerParams;
		private int bannerId;
		/**
		 * Caller-side visibility state, changed at once on the calling thread while the matching
		 * view work is posted to the UI thread.
		 */
		private boolean visible;
		private String adUnitId;
		private String placementId;
		private float posX;
		private float posY;
		private float adWidth;
		private float adHeight;
		private float referenceWidth;
		private float referenceHeight;
		private float screenWidth;
		private float screenHeight;
		
		BannerAd(int bannerId, String adUnitId, String placementId, float posX, float posY, float adWidth, float adHeight, float referenceWidth, float referenceHeight, float screenWidth, float screenHeight)
		{
			this.bannerId = bannerId;
			this.adUnitId = adUnitId;
			this.placementId = placementId;
			this.posX = posX;
			this.posY = posY;
			this.adWidth = adWidth;
			this.adHeight = adHeight;
			this.referenceWidth = referenceWidth;
			this.referenceHeight = referenceHeight;
			this.screenWidth = screenWidth;
			this.screenHeight = screenHeight;
			visible = false;
			
			// All view construction runs on the UI thread; with no activity the banner keeps null
			// views and the show and hide calls do nothing.
			Activity activity = SmartApplication.getInstance().getActivity();
			if (activity != null)
			{
				activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						createBanner();
					}
				});
			}
		}
		
		private void createBanner()
		{
			Context smartApplication = SmartApplication.getInstance();
			container = new FrameLayout(smartApplication);
			container.setBackgroundColor(Color.TRANSPARENT);
			container.setVisibility(View.INVISIBLE);
			
			float bannerPointWidth = DensityUtils.dpToPx(smartApplication, (int)adWidth);
			float bannerPointHeight = DensityUtils.dpToPx(smartApplication, (int)adHeight);
			float bannerScaleFactor;
			
		    // The aspect ratio picks the axis that is fixed. Below 1.5 (height over width) the
		    // pixel height becomes screenHeight * adHeight * 2 / referenceHeight; otherwise the
		    // pixel width becomes screenWidth * adWidth * 2 / referenceWidth. The factor divides
		    // out the dpToPx result, so the other side keeps the ratio of the two converted sizes.
		    if ((screenHeight / screenWidth < 1.5f))
		    {
		    	bannerScaleFactor = ((screenHeight * (adHeight * 2.0f / referenceHeight)) / bannerPointHeight);
		    }
		    else
		    {
		    	bannerScaleFactor = ((screenWidth * (adWidth * 2.0f / referenceWidth)) / bannerPointWidth);
		    }
		    
		    // Example: screen 1080 by 1920 (ratio 1.78, width branch), adWidth 320 and
		    // referenceWidth 640 give a factor of 1080 / bannerPointWidth, so bannerWidth is 1080
		    // pixels; the int casts drop any fraction.
		    int bannerWidth = (int)(bannerPointWidth * bannerScaleFactor);
		    int bannerHeight = (int)(bannerPointHeight * bannerScaleFactor);
			
		    float density = smartApplication.getResources().getDisplayMetrics().density;
		    // Turns the pixel width back into dp and divides by the nominal width. With
		    // bannerWidth 1080 and density 3: 360 dp / 320 = 1.125, so a 320 by 50 banner requests
		    // a 360 by 56 BannerSize after truncation.
		    float bannerScaleFactorDp = (bannerWidth / density) / adWidth;
		    
			view = new MBBannerView(smartApplication);
			
			BannerSize bannerSize;
			// The first BannerSize argument is 2 only for an exact 300 by 250 size and 4 for every
			// other size.
			if (adWidth == 300 && adHeight == 250)
			    bannerSize = new BannerSize(2, (int)(adWidth * bannerScaleFactorDp), (int)(adHeight * bannerScaleFactorDp));
			else
				bannerSize = new BannerSize(4, (int)(adWidth * bannerScaleFactorDp), (int)(adHeight * bannerScaleFactorDp));
				
			// The view gets its size, ids, close button, refresh time and this listener before
			// load, and load is only called after the view sits in its container.
			view.init(bannerSize, adUnitId, placementId);
			view.setAllowShowCloseBtn(true);
			view.setRefreshTime(60);
			view.setBannerAdListener(this);
			
			containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			containerParams.width = bannerWidth;
			containerParams.height = bannerHeight;

			// posX, scaled from reference to screen units, marks the banner's centre x.
			// Subtracting half the width gives the left edge, e.g. 320 / 640 * 1080 - 1080 / 2 =
			// 0.
			container.setX(((posX / referenceWidth) * screenWidth) - bannerWidth / 2.0f);
			// posY is measured up from the screen bottom to the banner's centre. With
			// screen height 1920, banner height 168 and posY 50 of 960, y = 1920 - 84 - 100 =
			// 1736.
			container.setY(screenHeight - (bannerHeight / 2.0f) - ((posY / referenceHeight) * screenHeight));
			
			container.addView(view, containerParams);

			view.load();
		}
		
		/**
		 * Hides the container and removes it from the ads layout on the UI thread; the parent
		 * check skips the removal when it is already detached.
		 */
		private void hideAndDetach()
		{
			Activity activity = SmartApplication.getInstance().getActivity();
			if (activity != null)
			{
				activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						container.setVisibility(View.INVISIBLE);
						
						ViewGroup adsLayout = SmartApplication.getInstance().getAdsLayout();
						if (adsLayout != null && container.getParent() != null)
							adsLayout.removeView(container);
					}
				});
			}
		}
		
		/**
		 * The null-parent check keeps the container from being added twice, which Android rejects
		 * with an exception for a view that already has a parent.
		 */
		private void attachAndShow()
		{
			Activity activity = SmartApplication.getInstance().getActivity();
			if (activity != null)
			{
				activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						// attach container to ads layout
						ViewGroup adsLayout = SmartApplication.getInstance().getAdsLayout();
						if (adsLayout != null && container.getParent() == null)
							adsLayout.addView(container, containerParams);
						
						// show container
						container.setVisibility(View.VISIBLE);
					}
				});
			}
		}

		public int getBannerId()
		{
			return bannerId;
		}
		
		/**
		 * visible is cleared before posting, so a quick repeat call does not post a second hide.
		 */
		public void hideIfVisible()
		{
			if (container == null)
				return;
			
			if (visible)
			{
				visible = false;
				hideAndDetach();
			}
		}
		
		/**
		 * Releases only the SDK view; the container and visible are left as they are.
		 */
		public void destroy()
		{
			if (view == null)
				return;
			
			Activity activity = SmartApplication.getInstance().getActivity();
			if (activity != null)
			{
				activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						view.release();
					}
				});
			}
		}
		
		/**
		 * visible is set before posting, so repeated calls before the UI thread runs post a single
		 * attach.
		 */
		public void showIfHidden()
		{
			if (container == null)
				return;
			
			if (!visible)
			{
				visible = true;
				attachAndShow();
			}
		}

		/**
		 * Banner SDK events are received but not acted on; load success or failure does not change
		 * visible.
		 */
		@Override
		public void closeFullScreen(MBridgeIds ids)
		{
			
		}

		@Override
		public void onClick(MBridgeIds ids)
		{
			
		}

		@Override
		public void onCloseBanner(MBridgeIds ids)
		{
			
		}

		@Override
		public void onLeaveApp(MBridgeIds ids)
		{
			
		}

		@Override
		public void onLoadFailed(MBridgeIds ids, String message)
		{
			
		}

		@Override
		public void onLoadSuccessed(MBridgeIds ids)
		{
			
		}

		@Override
		public void onLogImpression(MBridgeIds ids)
		{
			
		}

		@Override
		public void showFullScreen(MBridgeIds ids)
		{
			
		}
	}
	
	/**
	 * Tracks one interstitial with three flags: loading while a request is out or during the 60
	 * second back-off after a failure, ready after a successful resource load, and showing from
	 * onAdShow until close or show failure. isReady reports ready and not showing, and starts a
	 * load when none of the three is set.
	 */
	private class InterstitialAd implements NewInterstitialListener
	{
		private MBNewInterstitialHandler handler;
		private boolean ready;
		private boolean loading;
		private boolean showing;
		private String adUnitId;
		private String placementId;
		/**
		 * Whether the next close fires the reward callback; set by the constructor and by every
		 * show call, and cleared on show failure.
		 */
		private boolean rewardOnClose;
		
		InterstitialAd(String adUnitId, String placementId, boolean rewardOnClose)
		{
			this.rewardOnClose = rewardOnClose;
			loading = false;
			ready = false;
			showing = false;
			
			this.adUnitId = adUnitId;
			this.placementId = placementId;

			Activity activity = SmartApplication.getInstance().getActivity();
			if (activity != null)
			{
				activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						createAndLoad();
					}
				});
			}
		}
		
		/**
		 * Runs on the UI thread; loading is set before load so isReady calls during the first
		 * request do not start another.
		 */
		private void createAndLoad()
		{
			Context smartApplication = SmartApplication.getInstance();
			
			// create MBNewInterstitialHandler
			handler = new MBNewInterstitialHandler(smartApplication, adUnitId, placementId);

			// set interstitial listener
			handler.setInterstitialVideoListener(this);
			
	    	loading = true;
	    	handler.load();
		}

		/**
		 * Loads only when the handler exists and the ad is not loading, ready or showing. loading
		 * is set on the calling thread before the load is posted, so two quick calls post one
		 * load; with no activity nothing is posted and loading stays false for a later retry.
		 */
		private void loadIfNeeded()
		{
			if (handler == null)
				return;
			
			if (loading)
				return;
			
			if (ready || showing)
				return;
			
			Activity activity = SmartApplication.getInstance().getActivity();
			if (activity != null)
			{
				loading = true;
				activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						handler.load();
					}
				});
			}
		}
		
		public boolean isReady()
		{
			if (handler == null)
				return false;
			
			loadIfNeeded();
			
			return (ready && !showing);
		}
		
		/**
		 * The flag is stored before the readiness check so it applies to the close of this show.
		 * The session lock is taken before the show is posted and released in onAdClose or
		 * onShowFail. When ready but no activity exists, nothing happens and no fail callback is
		 * sent.
		 */
		public void show(boolean rewardOnClose)
		{
			this.rewardOnClose = rewardOnClose;
			
			if (isReady())
			{
				Activity activity = SmartApplication.getInstance().getActivity();
				if (activity != null)
				{
					CommonFunction.getInstance().setAppSessionLock(true);
					
					activity.runOnUiThread(new Runnable()
					{
						public void run()
						{
							handler.show();
						}
					});
				}
			}
			else
			{
				// fail callback
				if (CommonFunction.getInstance().getInterstitialCallback())
		    	{
					CommonFunction.onAdsInterstitialFailed();
		    	}
			}
		}
		
		/**
		 * The reward callback fires before the closed one. Clearing showing then lets loadIfNeeded
		 * fetch the next ad, since ready was already cleared in onAdShow.
		 */
		@Override
		public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo)
		{
			// invoke reward and closed callbacks
			if (rewardOnClose && CommonFunction.getInstance().getInterstitialCallback())
			{
				CommonFunction.onAdsInterstitialReward();
			}
			if (CommonFunction.getInstance().getInterstitialCallback())
			{
				CommonFunction.onAdsInterstitialClosed();
			}
			
			showing = false;
			
			CommonFunction.getInstance().setAppSessionLock(false);
			
			loadIfNeeded();
		}

		@Override
		public void onAdClicked(MBridgeIds ids)
		{
			
		}

		@Override
		public void onAdCloseWithNIReward(MBridgeIds ids, RewardInfo rewardInfo)
		{
			
		}

		@Override
		public void onAdShow(MBridgeIds ids)
		{
			// ready is cleared here rather than when show is requested, so isReady keeps returning
			// true until the SDK actually displays the ad.
			ready = false;
			showing = true;
			
			if (CommonFunction.getInstance().getInterstitialCallback())
			{
				CommonFunction.onAdsInterstitialStarted();
			}
		}

		@Override
		public void onEndcardShow(MBridgeIds ids)
		{
			
		}

		@Override
		public void onLoadCampaignSuccess(MBridgeIds ids)
		{
			
		}

		/**
		 * loading stays true for 60 seconds after a failure, which makes loadIfNeeded skip
		 * retries; the first isReady or close after the timer ends starts the next load.
		 */
		@Override
		public void onResourceLoadFail(MBridgeIds ids, String message)
		{
			ready = false;
			
			new CountDownTimer(60000, 1000)
			{
			    public void onTick(long millisUntilFinished)
			    {
			    	
			    }

			    public void onFinish()
			    {
			    	loading = false;
			    }
			}.start();
		}

		@Override
		public void onResourceLoadSuccess(MBridgeIds ids)
		{
			// Unlike the reward video, the ready callback fires only when the current show mode
			// grants a reward on close.
			loading = false;
			ready = true;
			
			if (rewardOnClose && CommonFunction.getInstance().getInterstitialCallback())
	    	{
				CommonFunction.onAdsInterstitialReady();
	    	}
		}

		@Override
		public void onShowFail(MBridgeIds ids, String message)
		{
			// fail callback
			if (CommonFunction.getInstance().getInterstitialCallback())
	    	{
				CommonFunction.onAdsInterstitialFailed();
	    	}
			
			// rewardOnClose is cleared so a later close without a new show call grants no reward.
			ready = false;
			showing = false;
			
			// clear reward flag
			rewardOnClose = false;
                
         // unlock session
			CommonFunction.getInstance().setAppSessionLock(false);
			
			loadIfNeeded();
		}

		@Override
		public void onVideoComplete(MBridgeIds ids)
		{
			
		}
	}
	
	/**
	 * Uses the same loading, ready and showing flags as InterstitialAd, but the reward on close
	 * depends on the SDK reporting a complete view rather than on a stored flag, and its callbacks
	 * go through the video callback switch.
	 */
	private class RewardVideoAd implements RewardVideoListener
	{
		private MBRewardVideoHandler handler;
		private boolean ready;
		private boolean loading;
		private boolean showing;
		private String adUnitId;
		private String placementId;
		
		RewardVideoAd(String adUnitId, String placementId)
		{
			loading = false;
			ready = false;
			showing = false;
			
			this.adUnitId = adUnitId;
			this.placementId = placementId;

			Activity activity = SmartApplication.getInstance().getActivity();
			if (activity != null)
			{
				activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						createAndLoad();
					}
				});
			}
		}
		
		/**
		 * Runs on the UI thread; loading is set before the first load so isReady calls meanwhile
		 * do not start another.
		 */
		private void createAndLoad()
		{
			Context smartApplication = SmartApplication.getInstance();
			
			// create MBRewardVideoHandler
			handler = new MBRewardVideoHandler(smartApplication, adUnitId, placementId);
			
			// set reward listener
			handler.setRewardVideoListener(this);
			
	    	loading = true;
	    	handler.load();
		}

		private void loadIfNeeded()
		{
			if (handler == null)
				return;
			
			if (loading)
				return;
			
			if (ready || showing)
				return;
			
			Activity activity = SmartApplication.getInstance().getActivity();
			if (activity != null)
			{
				loading = true;
				activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						handler.load();
					}
				});
			}
		}

		public boolean isReady()
		{
			if (handler == null)
				return false;
			
			loadIfNeeded();
			
			return (ready && !showing);
		}
		
		/**
		 * The session lock taken here is released in onAdClose or onShowFail. When not ready, the
		 * failed callback is sent if video callbacks are on, and isReady may already have started
		 * a load.
		 */
		public void show()
		{
			if (isReady())
			{
				Activity activity = SmartApplication.getInstance().getActivity();
				if (activity != null)
				{
					CommonFunction.getInstance().setAppSessionLock(true);
					
					activity.runOnUiThread(new Runnable()
					{
						public void run()
						{
							handler.show("1");
						}
					});
				}
			}
			else
			{
				// fail callback
				if (CommonFunction.getInstance().getVideoCallback())
		    	{
					CommonFunction.onAdsVideoFailed();
		    	}
			}
		}
		
		/**
		 * A reward is granted only when rewardInfo reports a complete view; closing early still
		 * sends the closed callback and starts the next load.
		 */
		@Override
		public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo)
		{
			// invoke reward and closed callbacks
			if (rewardInfo.isCompleteView() && CommonFunction.getInstance().getVideoCallback())
			{
				CommonFunction.onAdsVideoReward();
			}
			if (CommonFunction.getInstance().getVideoCallback())
			{
				CommonFunction.onAdsVideoClosed();
			}
			
			showing = false;
			
			CommonFunction.getInstance().setAppSessionLock(false);
			
			loadIfNeeded();
		}

		@Override
		public void onAdShow(MBridgeIds ids)
		{
			ready = false;
			showing = true;
			
			if (CommonFunction.getInstance().getVideoCallback())
			{
				CommonFunction.onAdsVideoStarted();
			}
		}

		@Override
		public void onEndcardShow(MBridgeIds ids)
		{
			
		}

		@Override
		public void onLoadSuccess(MBridgeIds ids)
		{
			
		}

		@Override
		public void onShowFail(MBridgeIds ids, String message)
		{
			// fail callback
			if (CommonFunction.getInstance().getVideoCallback())
	    	{
				CommonFunction.onAdsVideoFailed();
	    	}
			
			ready = false;
			showing = false;
                
         // unlock session
			CommonFunction.getInstance().setAppSessionLock(false);
			
			loadIfNeeded();
		}

		@Override
		public void onVideoAdClicked(MBridgeIds ids)
		{
			
		}

		@Override
		public void onVideoComplete(MBridgeIds ids)
		{
			
		}

		/**
		 * Same 60 second back-off as the interstitial: loading stays set until the timer ends, so
		 * loadIfNeeded skips retries until then.
		 */
		@Override
		public void onVideoLoadFail(MBridgeIds ids, String message)
		{
			ready = false;
			
			new CountDownTimer(60000, 1000)
			{
			    public void onTick(long millisUntilFinished)
			    {
			    	
			    }

			    public void onFinish()
			    {
			    	loading = false;
			    }
			}.start();
		}

		/**
		 * The ready callback fires on every successful load whenever video callbacks are on.
		 */
		@Override
		public void onVideoLoadSuccess(MBridgeIds ids)
		{
			loading = false;
			ready = true;
			
			if (CommonFunction.getInstance().getVideoCallback())
	    	{
				CommonFunction.onAdsVideoReady();
	    	}
		}
	}
	
	/**
	 * Builds a native ad view by hand from the first loaded campaign and places it in container,
	 * replacing the previous view on each load. With autoRefresh set it reloads 60 seconds after a
	 * success and 30 seconds after an error, unless paused.
	 */
	private class NativeAd implements NativeListener.NativeAdListener
	{
		private FrameLayout container;
		private FrameLayout.LayoutParams containerParams;
	    private float adWidth;
	    private float adHeight;
	    /**
	     * Multiplier applied to every dp size and text size in the built layout.
	     */
	    private float scale;
	    private FrameLayout adView;
	    private Campaign campaign;
	    private MBNativeHandler nativeHandler;
	    private boolean autoRefresh;
	    private boolean refreshScheduled;
	    private boolean paused;
		
	    /**
	     * Scales a dp value by scale and density and rounds to the nearest pixel: value 82, scale
	     * 1.2 and density 2 give 196.8 + 0.5, truncated to 197.
	     */
	    private int toPx(Context context, int value)
	    {
	    	float density = context.getResources().getDisplayMetrics().density;
	        return (int)((value * scale) * density + 0.5f);
	    }
	    
	    /**
	     * Called only when the campaign supplies text, so the placeholder texts keep their default
	     * line settings; longer text is cut with an ellipsis at the end.
	     */
	    private void configureText(TextView view, int maxLines)
	    {
	    	// enable wrapping
	    	 view.setSingleLine(false);
	    	 view.setMaxLines(maxLines);
	    	 view.setEllipsize(TextUtils.TruncateAt.END);
	    }
	    
	    /**
	     * At most one refresh timer runs at a time: refreshScheduled is set here and cleared in
	     * onFinish before the load, so the load result can schedule the next one. Pausing blocks
	     * new timers but does not stop one already running.
	     */
	    private void scheduleRefresh(long millisInFuture)
	    {
	    	if (paused)
	    		return;
	    	
	    	if (refreshScheduled)
	    		return;
	    	refreshScheduled = true;
	    	
			new CountDownTimer(millisInFuture, 1000)
			{
				@Override
				public void onFinish()
				{
					refreshScheduled = false;
					nativeHandler.load();
				}

				@Override
				public void onTick(long millisUntilFinished)
				{

				}
			}.start();
	    }
	    
	    public void pause()
	    {
	    	paused = true;
	    }
	    
	    /**
	     * Schedules a 60 second refresh when auto refresh is on; if a timer is still pending,
	     * nothing new is scheduled.
	     */
	    public void resume()
	    {
	    	paused = false;
	    	
	    	if (autoRefresh)
	    		scheduleRefresh(60000);
	    }
		
		@Override
		public void onAdClick(Campaign clickedCampaign)
		{
			
		}

		@Override
		public void onAdFramesLoaded(List<Frame> frames)
		{
			
		}

		/**
		 * Errors retry after 30 seconds, sooner than the 60 second refresh after a success.
		 */
		@Override
		public void onAdLoadError(String message)
		{
			if (autoRefresh)
	    		scheduleRefresh(30000);
		}

		/**
		 * Only the first campaign is used, so the list must not be empty. Any previous view is
		 * unregistered from the handler and removed from the container first, so one campaign view
		 * is registered at a time.
		 */
		@Override
		public void onAdLoaded(List<Campaign> campaigns, int template)
		{	
			// unregister old campaign
			if (adView != null && campaign != null)
			{
				nativeHandler.unregisterView(adView, campaign);
				container.removeView(adView);
				adView.removeAllViews();
				adView = null;
				campaign = null;
			}
			
			Context context = SmartApplication.getInstance();
			
			// create frame layout
			adView = new FrameLayout(context);
			// These MATCH_PARENT params are replaced by containerParams when adView is added to
			// container at the end.
			adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			adView.setBackgroundColor(Color.rgb(238, 238, 238));
			
			campaign = campaigns.get(0);

			// create linear layout
	    	LinearLayout linearLayout = new LinearLayout(context);
	    	// The inner row is sized to adWidth by adHeight through toPx.
	    	LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(toPx(context, (int)adWidth), toPx(context, (int)adHeight));
	    	linearLayout.setLayoutParams(linearLayoutParams);
	    	linearLayout.setOrientation(LinearLayout.HORIZONTAL);
	    	adView.addView(linearLayout);

	        // create relative layout
	    	RelativeLayout relativeLayout = new RelativeLayout(context); 
	    	RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	    	relativeLayout.setLayoutParams(relativeLayoutParams); 
	    	linearLayout.addView(relativeLayout);
	    	
	    	// icon image view        
			final ImageView icon;
			final String iconUrl;
			
	        // title, description, and call to action
        	final TextView title;
	        final TextView desc;
	        final TextView call;
	        
	        // An exact 320 by 50 size gets a compact row: a 50 icon on the left, title and
	        // description stacked beside it and a 50 call button on the right. Any other size gets
	        // a card: an 82 icon with the title beside it, the description below the icon across
	        // the width and the call button along the bottom.
	        if (adWidth == 320 && adHeight == 50)
	        {
		        // icon image view        
				icon = new ImageView(context);
				icon.setId(View.generateViewId());
				RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(toPx(context, 50), toPx(context, 50));
				imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
				imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				icon.setLayoutParams(imageLayoutParams);
				relativeLayout.addView(icon);
		        
		        iconUrl = campaign.getIconUrl();
		        if (!TextUtils.isEmpty(iconUrl))
		        {
		        	// The icon downloads asynchronously and the callback sets the bitmap on the
		        	// captured final icon; an empty URL leaves the icon blank.
		        	new ImageLoadTask(new ImageLoadTask.BitmapCallback()
		        	{
						@Override
						public void onBitmapLoaded(Bitmap bitmap)
						{
							icon.setImageBitmap(bitmap);
						}
		        	}).execute(iconUrl);
		        }
		        
	            // title
	        	title = new TextView(context);
	        	title.setId(View.generateViewId());
	        	// Placeholder text, replaced below only when the campaign has an app name, which
	        	// is also the only case where configureText applies.
	        	title.setText("Title"); 
	        	title.setTextColor(Color.BLACK);
	        	title.setTextSize(11.0f * scale);
	        	RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(toPx(context, 218), toPx(context, 14));
	        	titleLayoutParams.addRule(RelativeLayout.ALIGN_TOP, icon.getId());
	        	titleLayoutParams.addRule(RelativeLayout.END_OF, icon.getId());
	        	titleLayoutParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
	        	titleLayoutParams.setMargins(toPx(context, 2), 0, 0, 0);
	        	title.setLayoutParams(titleLayoutParams);
		        relativeLayout.addView(title);
		        
	        	if (!TextUtils.isEmpty(campaign.getAppName()))
	        	{
	        		configureText(title, 1);
	            	title.setText(campaign.getAppName());
	        	}
	        	
	            // desc
	            desc = new TextView(context);
	            desc.setId(View.generateViewId());
	            // Stays as the text when the campaign has no description.
	            desc.setText("Sponsored"); 
	        	desc.setTextColor(Color.BLACK);
	        	desc.setTextSize(10.0f * scale);
	        	RelativeLayout.LayoutParams descLayoutParams = new RelativeLayout.LayoutParams(toPx(context, 218), toPx(context, 36));
	        	descLayoutParams.addRule(RelativeLayout.END_OF, icon.getId());
	        	descLayoutParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
	        	descLayoutParams.addRule(RelativeLayout.BELOW, title.getId());
	        	descLayoutParams.setMargins(toPx(context, 2), 0, 0, 0);
	        	desc.setLayoutParams(descLayoutParams);
		        relativeLayout.addView(desc);
		        
	        	if (!TextUtils.isEmpty(campaign.getAppDesc()))
	        	{
	            	configureText(desc, 3);
	        		desc.setText(campaign.getAppDesc());
	        	}
	        	
	            // call
	            call = new TextView(context); 
	        	call.setTextColor(Color.BLACK);
	        	call.setTextSize(10.0f * scale);
	        	RelativeLayout.LayoutParams callLayoutParams = new RelativeLayout.LayoutParams(toPx(context, 50), toPx(context, 50));
	        	callLayoutParams.addRule(RelativeLayout.END_OF, desc.getId());
	        	callLayoutParams.addRule(RelativeLayout.RIGHT_OF, desc.getId());
	        	callLayoutParams.addRule(RelativeLayout.END_OF, title.getId());
	        	callLayoutParams.addRule(RelativeLayout.RIGHT_OF, title.getId());
	    	    callLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
	    	    callLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    	    callLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        	call.setLayoutParams(callLayoutParams);
	        	call.setTypeface(Typeface.DEFAULT_BOLD);
	        	call.setGravity(Gravity.CENTER);
	        	call.setBackgroundColor(Color.rgb(103, 159, 56));
		        relativeLayout.addView(call);

	        	// Without an ad call text the button keeps its colored background but shows no
	        	// label.
	        	if (!TextUtils.isEmpty(campaign.getAdCall()))
	        	{
	        		call.setText(campaign.getAdCall());
	        	}
	        	
	        }
	     	else
	        {
		        // icon image view        
				icon = new ImageView(context);
				icon.setId(View.generateViewId());
				RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(toPx(context, 82), toPx(context, 82));
				imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
				imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				imageLayoutParams.setMargins(toPx(context, 4), toPx(context, 4), toPx(context, 2), toPx(context, 2));
				icon.setLayoutParams(imageLayoutParams);
				relativeLayout.addView(icon);
		        
		        iconUrl = campaign.getIconUrl();
		        if (!TextUtils.isEmpty(iconUrl))
		        {
		        	new ImageLoadTask(new ImageLoadTask.BitmapCallback()
		        	{
						@Override
						public void onBitmapLoaded(Bitmap bitmap)
						{
							icon.setImageBitmap(bitmap);
						}
		        	}).execute(iconUrl);
		        }
		        
	            // title
	        	title = new TextView(context);
	        	title.setId(View.generateViewId());
	        	title.setText("Title"); 
	        	title.setTextColor(Color.BLACK);
	        	title.setTextSize(18.0f * scale);

	        	RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, toPx(context, 82));
	        	titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        	titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        	titleLayoutParams.addRule(RelativeLayout.END_OF, icon.getId());
	        	titleLayoutParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
	        	titleLayoutParams.setMargins(toPx(context, 2), toPx(context, 4), toPx(context, 4), toPx(context, 2));
	        	title.setLayoutParams(titleLayoutParams);
		        relativeLayout.addView(title);
		        
	        	if (!TextUtils.isEmpty(campaign.getAppName()))
	        	{
	        		configureText(title, 2);
	            	title.setText(campaign.getAppName());
	        	}
	        	
	            // desc
	            desc = new TextView(context);
	            desc.setId(View.generateViewId());
	            desc.setText("Sponsored"); 
	        	desc.setTextColor(Color.BLACK);
	        	desc.setTextSize(16.0f * scale);
	        	
	        	// Sits below the icon and spans the full width, up to 126 scaled dp high and at
	        	// most six lines.
	        	RelativeLayout.LayoutParams descLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, toPx(context, 126));
	        	descLayoutParams.addRule(RelativeLayout.BELOW, icon.getId());
	        	descLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
	        	descLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	        	descLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
	        	descLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        	descLayoutParams.setMargins(toPx(context, 4), toPx(context, 2), toPx(context, 4), toPx(context, 2));
	        	desc.setLayoutParams(descLayoutParams);
		        relativeLayout.addView(desc);
		        
	        	if (!TextUtils.isEmpty(campaign.getAppDesc()))
	        	{
	            	configureText(desc, 6);
	        		desc.setText(campaign.getAppDesc());
	        	}
	        	
	            // call
	            call = new TextView(context); 
	            call.setTextColor(Color.BLACK);
	            call.setTextSize(14.0f * scale);
	        	// Pinned to the bottom and stretched across the width, 26 scaled dp high.
	        	RelativeLayout.LayoutParams callLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, toPx(context, 26));
	        	callLayoutParams.addRule(RelativeLayout.BELOW, desc.getId());
	        	callLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        	callLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
	        	callLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	        	callLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
	        	callLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        	callLayoutParams.setMargins(toPx(context, 4), toPx(context, 2), toPx(context, 4), toPx(context, 4));
	        	call.setLayoutParams(callLayoutParams);
	        	call.setTypeface(Typeface.DEFAULT_BOLD);
	        	call.setGravity(Gravity.CENTER);
	        	call.setBackgroundColor(Color.rgb(103, 159, 56));
		        relativeLayout.addView(call);

	        	if (!TextUtils.isEmpty(campaign.getAdCall()))
	        	{
	        		call.setText(campaign.getAdCall());
	        	}
	        }

	     	// register all views
	     	nativeHandler.registerView(adView, campaign);
	     	
	     	// add to container
	     	container.addView(adView, containerParams);
	     	
	     	// A new refresh is scheduled after each successful build; scheduleRefresh ignores it
	     	// while paused or while a timer is pending.
	     	if (autoRefresh)
	     		scheduleRefresh(60000);
		}

		@Override
		public void onLoggingImpression(int adSourceType)
		{
			
		}	
	}
}
