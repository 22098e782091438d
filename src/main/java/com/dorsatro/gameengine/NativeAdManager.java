/*
 * Manages a list of native ad slots. Each slot wraps one ADG view in a FrameLayout that is sized
 * and placed from game-side design coordinates, and the FrameLayout is attached to the
 * application's ads layout when the slot is shown. Callers get the singleton and must call init
 * before addSlot; until then addSlot, stopAll, pauseAll and resumeAll do nothing. Each slot
 * listens to its own ADG view: a received native ad becomes a view hierarchy inside the slot's
 * container, and some load failures trigger a restart. Start, stop, pause, show and hide work is
 * posted to the current activity's UI thread, and it is skipped when SmartApplication has no
 * activity.
 */
package com.dorsatro.gameengine;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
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
import com.socdm.d.adgeneration.ADG;
import com.socdm.d.adgeneration.ADGConsts;
import com.socdm.d.adgeneration.ADGListener;
import com.socdm.d.adgeneration.ADGSettings;
import com.socdm.d.adgeneration.nativead.ADGInformationIconView;
import com.socdm.d.adgeneration.nativead.ADGNativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAdManager {
    /* Ad slot structure. */
    private class AdSlot extends ADGListener {
        /**
         * Stays null until initAdView runs on the UI thread. Every public slot method and the
         * failure retry return early while it is null, so calls made before then are dropped.
         */
        private ADG adView;

        private int slotId;
        private String locationId;
        /**
         * Center of the ad in design coordinates. posY counts up from the bottom edge, as the setY
         * formula in initAdView shows.
         */
        private float posX;
        private float posY;
        /**
         * Ad frame size in dp before any scaling.
         */
        private float dpWidth;
        private float dpHeight;
        /**
         * Size of the design space that posX, posY and the scale formula are expressed in.
         */
        private float baseWidth;
        private float baseHeight;
        /**
         * Size of the area the container is placed in, in the same units that setX and setY take.
         */
        private float viewWidth;
        private float viewHeight;
        /**
         * Starts at 1 and is replaced in initAdView. toPx and every text size in buildNativeLayout
         * multiply by it.
         */
        private float scale;
        private boolean usePartsResponse;
        private boolean visible;
        private boolean paused;
        private FrameLayout adContainer;
        /**
         * Created in initAdView and reused each time showContainer attaches the container.
         */
        FrameLayout.LayoutParams containerParams;

        /** Method for initialize an AdSlot. */
        AdSlot(final int slotId, final String locationId, float posX, float posY, float dpWidth, float dpHeight,
               float baseWidth, float baseHeight, float viewWidth, float viewHeight, boolean usePartsResponse) {
            this.slotId = slotId;
            this.locationId = locationId;
            this.posX = posX;
            this.posY = posY;
            this.dpWidth = dpWidth;
            this.dpHeight = dpHeight;
            this.baseWidth = baseWidth;
            this.baseHeight = baseHeight;
            this.viewWidth = viewWidth;
            this.viewHeight = viewHeight;
            this.scale = 1.0f;
            this.usePartsResponse = usePartsResponse;
            this.visible = false;
            this.paused = false;

            // View creation is posted to the UI thread, so adView is still null right after
            // construction. If no activity exists at this moment, initAdView is never called and
            // the slot stays inert.
            final SmartApplication application = SmartApplication.getInstance();
            final Activity activity = application.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initAdView();
                    }
                });
            }
        }

        /**
         * Applies the slot's scale on top of display density and rounds to the nearest pixel by
         * adding 0.5 before truncating. For example, 13 dp at density 1.5 and scale 1 gives 19.5 +
         * 0.5 = 20.
         */
        private int toPx(Context context, int sizeInDp) {
            float dpi = context.getResources().getDisplayMetrics().density;
            float pxValue = scale * sizeInDp * dpi + 0.5f;

            return (int) pxValue;
        }

        /** Method for initialize the ADG view. */
        private void initAdView() {
            final SmartApplication application = SmartApplication.getInstance();

            Context context = application;
            adContainer = new FrameLayout(context);
            adContainer.setBackgroundColor(Color.TRANSPARENT);
            adContainer.setVisibility(View.INVISIBLE);

            float pixelHeight = DensityUtils.dpToPx(context, (int) dpHeight);
            float pixelWidth = DensityUtils.dpToPx(context, (int) dpWidth);

            // Scales along one axis. When the view is less than 1.5 times taller than wide, the
            // ad's height becomes viewHeight × 2·dpHeight/baseHeight; otherwise its width becomes
            // viewWidth × 2·dpWidth/baseWidth. Example: with viewWidth 1080 and viewHeight 1920
            // the ratio is about 1.78, so width is used. With dpWidth 320, baseWidth 640 and
            // pixelWidth 960, scale = 1080 × 1 / 960 = 1.125.
            float ratio = this.viewHeight / this.viewWidth;
            if (ratio < 1.5f) {
                scale = this.viewHeight * (dpHeight * 2.0f / baseHeight) / pixelHeight;
            } else {
                scale = this.viewWidth * (dpWidth * 2.0f / baseWidth) / pixelWidth;
            }

            // adgWidth and adgHeight are the container's size in pixels. adjustedWidth converts
            // the width back to dp, and scaleFactor is that over dpWidth, so adjustedHeight keeps
            // the dp aspect ratio. Continuing the example at density 3: 1080 / 3 = 360 dp,
            // scaleFactor = 360 / 320 = 1.125, and adjustedHeight = 1.125 × dpHeight.
            int adgHeight = (int) (scale * pixelHeight);
            int adgWidth = (int) (scale * pixelWidth);
            float density = context.getResources().getDisplayMetrics().density;
            float adjustedWidth = adgWidth / density;
            float scaleFactor = adjustedWidth / dpWidth;
            float adjustedHeight = scaleFactor * dpHeight;

            containerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
            );
            containerParams.width = adgWidth;
            containerParams.height = adgHeight;
            // Turns the design-space center into a top-left corner. x scales posX into view units
            // and subtracts half the width. y also flips the vertical axis, so posY 0 puts the
            // ad's center on the view's bottom edge.
            adContainer.setX(posX/baseWidth * this.viewWidth - adgWidth/2.0f);
            adContainer.setY(this.viewHeight-adgHeight/2.0f - posY/baseHeight * this.viewHeight);

            adView = new ADG(context);
            adView.setLocationId(locationId);
            // set the ADG listener
            adView.setAdListener(this);
            // set the adFrame size
            adView.setAdFrameSize(ADG.AdFrameSize.FREE.setSize((int) Math.ceil(adjustedWidth), (int) Math.ceil(adjustedHeight)));
            // set the adScale parameter
            adView.setAdScale(scaleFactor);
            // no need to re-fetch ad on visibility changes
            adView.setReloadWithVisibilityChanged(false);
            adView.setUsePartsResponse(usePartsResponse);
            // hide the default information icon; the native layout adds its own
            adView.setInformationIconViewDefault(false);
            // Test mode follows the "debug_build" manifest meta-data. It stays off when the
            // package lookup fails or there is no meta-data.
            boolean isDebug = false;
            try {
                ApplicationInfo info = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA
                );
                isDebug = info.metaData != null && info.metaData.getBoolean("debug_build", false);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // enable test mode for debug builds.
            adView.setEnableTestMode(isDebug);

            // The container is built but not attached to any layout here. showContainer adds it to
            // the ads layout, and it stays invisible until then.
            adContainer.addView(adView, containerParams);
        }

        /** Method for build native layout. */
        private FrameLayout buildNativeLayout(final ADGNativeAd ad, final Context context) {
            // Builds a white frame holding a vertical column of four rows, 34, 30, 154 and 32 dp
            // tall before scaling. The rows are: icon with title and a Sponsored label;
            // description; main image with the information icon; and a second Sponsored label with
            // a call-to-action. Text views start with placeholder text that ad fields replace when
            // present. The two images are set later by ImageLoadTask callbacks from the ad's URLs.
            FrameLayout mainLayout = new FrameLayout(context);
            mainLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

            mainLayout.setBackgroundColor(Color.WHITE);

            LinearLayout content = new LinearLayout(context);
            ViewGroup.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(toPx(context, (int) dpWidth), toPx(context, (int) dpHeight));
            content.setLayoutParams(layoutParams);
            content.setOrientation(LinearLayout.VERTICAL);
            mainLayout.addView(content);

            // Native 1
            RelativeLayout native1 = new RelativeLayout(context);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                toPx(context, 34));
            native1.setLayoutParams(layoutParams);
            content.addView(native1);

                final ImageView iconView = new ImageView(context);
                // Generated ids let the title and the Sponsored label anchor to the icon through
                // RelativeLayout rules.
                iconView.setId(View.generateViewId());
                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                    toPx(context, 30), toPx(context, 30));
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                iconParams.setMargins(toPx(context, 4), toPx(context, 4), 0, 0);
                iconView.setLayoutParams(iconParams);
                native1.addView(iconView);

                // With no icon image the icon view stays empty. Otherwise the callback puts the
                // loaded bitmap into iconView.
                if (ad.getIconImage() != null) {
                    String url = ad.getIconImage().getUrl();

                    ImageLoadTask task = new ImageLoadTask(new ImageLoadTask.BitmapCallback() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            iconView.setImageBitmap(bitmap);
                        }
                    });
                    task.execute(url);
                }

                final TextView title = new TextView(context);
                title.setId(View.generateViewId());
                title.setText("Title");
                title.setTextColor(Color.BLACK);
                // setTextSize takes sp here, and every label multiplies its nominal size by scale
                // so text grows with the ad.
                title.setTextSize(scale * 12.f);

                RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                titleParams.addRule(RelativeLayout.ALIGN_TOP, iconView.getId());
                titleParams.addRule(RelativeLayout.END_OF, iconView.getId());
                titleParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
                titleParams.setMargins(toPx(context, 4), 0, toPx(context, 4), 0);
                title.setLayoutParams(titleParams);
                native1.addView(title);

                // The placeholder stays when the ad has no title. Otherwise the title is cut to
                // one line with an ending ellipsis.
                if (ad.getTitle() != null) {
                    limitLines(title, 1);
                    title.setText(ad.getTitle().getText());
                }

                // アド取得成功(Success). "Sponsored"をnativeViewにセット(Set to nativeView).
                final TextView sponsored = new TextView(context);
                sponsored.setId(View.generateViewId());
                sponsored.setText("Sponsored");
                sponsored.setTextColor(Color.rgb(218, 218, 218));
                sponsored.setTextSize(scale * 10.f);

                RelativeLayout.LayoutParams sponsoredParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Places the label under the title's left edge, bottom-aligned with the icon.
                sponsoredParams.addRule(RelativeLayout.ALIGN_BOTTOM, iconView.getId());
                sponsoredParams.addRule(RelativeLayout.ALIGN_LEFT, title.getId());
                sponsoredParams.addRule(RelativeLayout.ALIGN_START, title.getId());
                sponsored.setLayoutParams(sponsoredParams);
                native1.addView(sponsored);


            RelativeLayout native2 = new RelativeLayout(context);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                toPx(context, 30));
            native2.setLayoutParams(layoutParams);
            content.addView(native2);

                final TextView desc = new TextView(context);
                desc.setId(View.generateViewId());
                desc.setText("Description");
                desc.setTextColor(Color.rgb(218, 218, 218));
                desc.setTextSize(scale * 11.f);

                RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
                descParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                descParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                descParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                descParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                descParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                descParams.setMargins(toPx(context, 4), 0, toPx(context, 4), 0);
                desc.setLayoutParams(descParams);
                native2.addView(desc);

                // (Set to descView).
                if (ad.getDesc() != null) {
                    // The description is held to two lines, ending in an ellipsis.
                    limitLines(desc, 2);
                    desc.setText(ad.getDesc().getValue());
                }

                // Advertise image
            RelativeLayout native3 = new RelativeLayout(context);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                toPx(context, 154));
            native3.setLayoutParams(layoutParams);
            content.addView(native3);

                final ImageView image = new ImageView(context);
                image.setId(View.generateViewId());

                RelativeLayout.LayoutParams imageParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                imageParams.setMargins(toPx(context, 4), 0, toPx(context, 4), 0);
                image.setLayoutParams(imageParams);
                image.setAdjustViewBounds(true);
                // Adjusted bounds with FIT_CENTER keep the main image's aspect ratio inside the
                // 154 dp row.
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                native3.addView(image);

                if (ad.getMainImage() != null) {
                    String url = ad.getMainImage().getUrl();

                    ImageLoadTask task = new ImageLoadTask(new ImageLoadTask.BitmapCallback() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            image.setImageBitmap(bitmap);
                        }
                    });
                    task.execute(url);
                }

                // The information icon is built from this ad and pinned to the top-right corner of
                // the image row, on top of the main image.
                ADGInformationIconView informationIconView = new ADGInformationIconView(context, ad);
                RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(toPx(context, 30), toPx(context, 30));
                infoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                infoParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                infoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                informationIconView.setLayoutParams(infoParams);
                native3.addView(informationIconView);


            RelativeLayout native4 = new RelativeLayout(context);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                toPx(context, 32));
            native4.setLayoutParams(layoutParams);
            content.addView(native4);

                final TextView native4_sp = new TextView(context);
                native4_sp.setId(View.generateViewId());
                native4_sp.setText("Sponsored");
                native4_sp.setTextColor(Color.rgb(218, 218, 218));
                native4_sp.setTextSize(scale * 10.f);

                RelativeLayout.LayoutParams sponsoredParams2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    toPx(context, 14));
                sponsoredParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                sponsoredParams2.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                sponsoredParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                sponsoredParams2.setMargins(toPx(context, 4), 0, 0, toPx(context, 10));
                native4_sp.setLayoutParams(sponsoredParams2);
                native4.addView(native4_sp);

                // The call-to-action is a TextView styled as a button: bold blue text centered in
                // a 114 × 26 dp box at the row's bottom right, with a rounded border added below.
                final TextView native4_btn = new TextView(context);
                native4_btn.setId(View.generateViewId());
                native4_btn.setText("Install Now");
                native4_btn.setTextColor(Color.rgb(11, 144, 255));
                native4_btn.setTextSize(scale * 14.f);
                native4_btn.setTypeface(Typeface.DEFAULT_BOLD);

                RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                    toPx(context, 114),
                    toPx(context, 26));
                buttonParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                buttonParams.setMargins(0, 0, toPx(context, 4), toPx(context, 4));
                native4_btn.setGravity(Gravity.CENTER);
                native4_btn.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                native4_btn.setLayoutParams(buttonParams);
                native4.addView(native4_btn);

                // The ad's CTA text replaces Install Now only when both the field and its value
                // are non-null.
                if (ad.getCtatext() != null && ad.getCtatext().getValue() != null) {
                    limitLines(native4_btn, 1);
                    native4_btn.setText(ad.getCtatext().getValue());
                }

                // Make the whole content clickable.
                ad.setClickEvent(context, content, null);

                // Create the border shape for the button.
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(Color.WHITE);
                shape.setCornerRadius(15f);
                // Stroke width and corner radius are raw pixels that scale does not touch. The
                // border takes the button's current text color, so changing that color changes the
                // border too.
                shape.setStroke(3, native4_btn.getTextColors().getDefaultColor());

                // Set the background for the button to the border shape.
                native4_btn.setBackground(shape);

            return mainLayout;
        }

        private void hideContainer() {
            // Hides the container and then detaches it from the ads layout. Detaching is what lets
            // showContainer attach it again later.
            final SmartApplication application = SmartApplication.getInstance();
            final Activity activity = application.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adContainer.setVisibility(View.INVISIBLE);
                        ViewGroup adsLayout = application.getAdsLayout();
                        if (adsLayout != null && adContainer.getParent() != null) {
                            adsLayout.removeView(adContainer);
                        }
                    }
                });
            }
        }

        /**
         * Allows wrapping up to linesNumber lines and ellipsizes whatever does not fit at the end
         * of the last line.
         */
        private void limitLines(TextView view, int linesNumber) {
            view.setSingleLine(false);
            view.setMaxLines(linesNumber);
            view.setEllipsize(TextUtils.TruncateAt.END);
        }

        /**
         * Repeated shows only reset visibility; the container is attached again only after a hide
         * has detached it.
         */
        private void showContainer() {
            final SmartApplication application = SmartApplication.getInstance();
            final Activity activity = application.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup adsLayout = application.getAdsLayout();
                        // Add the container only if it is not attached yet.
                        if (adsLayout != null && adContainer.getParent() == null) {
                            adsLayout.addView(adContainer, containerParams);
                        }

                        adContainer.setVisibility(View.VISIBLE);
                    }
                });
            }
        }

        /**
         * Posts adView.start to the UI thread; show, resume and the failure retry all go through
         * here.
         */
        private void startAd() {
            final SmartApplication application = SmartApplication.getInstance();
            final Activity activity = application.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adView.start();
                    }
                });
            }
        }

        /**
         * Posts adView.stop to the UI thread; used by hide and stop.
         */
        private void stopAd() {
            final SmartApplication application = SmartApplication.getInstance();
            final Activity activity = application.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adView.stop();
                    }
                });
            }
        }

        public int getSlotId() {
            return slotId;
        }

        /** Hides the add slot. */
        public void hide() {
            // Does nothing when the slot is already hidden. Otherwise the container's hide is
            // posted before the ad's stop, and the UI thread runs them in that order.
            if (adView == null || !visible) return;

            visible = false;
            hideContainer();
            stopAd();
        }

        /** Stops the ADG native ad. */
        public void stop() {
            if (adView == null) return;
            stopAd();
        }

        /** Pauses the ADG native ad. */
        public void pause() {
            // paused is set right away, before the posted pause runs, so it blocks the retry in
            // onFailedToReceiveAd until resume clears it.
            if (adView == null) return;

            paused = true;
            final SmartApplication application = SmartApplication.getInstance();
            final Activity activity = application.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adView.pause();
                    }
                });
            }
        }

        /** Resumes the ADG native ad. */
        public void resume() {
            if (adView == null) return;

            // Clears paused and starts the ad again whether or not the slot is visible.
            paused = false;
            startAd();
        }

        /** Shows the ad slot. */
        public void show() {
            // A second show while visible is ignored. Starting the ad is posted before the
            // container is attached and made visible.
            if (adView == null || visible) return;

            visible = true;
            startAd();
            showContainer();
        }

        /**
         * Handles only ADGNativeAd objects, and only while an activity exists; the layout is built
         * with that activity as context. The built view is given to adView through
         * setAutomaticallyRemoveOnReload and then added to the container.
         */
        @Override
        public void onReceiveAd(Object adObject) {
            final Activity activity = SmartApplication.getInstance().getActivity();
            if (activity != null && adObject instanceof ADGNativeAd) {
                ADGNativeAd nativeAd = (ADGNativeAd) adObject;

                FrameLayout nativeView = buildNativeLayout(nativeAd, activity);
                nativeAd.setClickEvent(activity, nativeView, null);
                adView.setAutomaticallyRemoveOnReload(nativeView);
                adContainer.addView(nativeView, new LinearLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
                ));
            }
        }

        @Override
        public void onFailedToReceiveAd(ADGConsts.ADGErrorCode errorCode) {
            // EXCEED_LIMIT, NEED_CONNECTION and NO_AD leave the slot idle. Any other error calls
            // startAd again unless the slot is paused or has no view.
            switch (errorCode) {
                case EXCEED_LIMIT:
                case NEED_CONNECTION:
                case NO_AD:
                    break;
                default:
                    if (adView != null && !paused) startAd();
                    break;
            }
        }

        /**
         * Left empty; native ads arrive through onReceiveAd(Object) instead.
         */
        @Override
        public void onReceiveAd() {

        }

        @Override
        public void onClickAd() { }
    }

    /**
     * Created lazily inside the synchronized getInstance.
     */
    private static NativeAdManager instance;
    private boolean initialized = false;
    /**
     * Stays null until init. This is why hideSlot and showSlot test slots while the other slot
     * methods test initialized.
     */
    private List<AdSlot> slots = null;

    /** NativeAdManager private constructor. */
    private NativeAdManager() {
    }

    /** Get singleton instance. */
    public synchronized static NativeAdManager getInstance() {
        // Lazy initialization.
        if (instance == null) instance = new NativeAdManager();
        return instance;
    }

    /** Setup the manager. */
    public synchronized void init() {
        // Later calls return here, so the slot list is created once and slots already added
        // survive.
        if(initialized) return;

        // Turns off ADG geolocation before any slot can exist, since addSlot requires init to have
        // run.
        ADGSettings.setGeolocationEnabled(false);
        slots = new ArrayList<AdSlot>();

        initialized = true;
    }

    /** Create an AdSlot with provided parameters. */
    public void addSlot(int slotId, String boxId, float adX, float adY, float adDpWidth, float adDPHeight,
           float adBaseWidth, float adBaseHeight, float viewWidth, float viewHeight, boolean usePartsResponse) {
        // Slots requested before init are dropped, not queued. Duplicate slotIds are accepted, but
        // hideSlot and showSlot only reach the first match.
        if(!initialized) return;

        AdSlot slot = new AdSlot(slotId, boxId, adX, adY, adDpWidth, adDPHeight, adBaseWidth, adBaseHeight,
            viewWidth, viewHeight, usePartsResponse);
        slots.add(slot);
    }

    /** Hide the ad slot and stop it. */
    public void hideSlot(int slotId) {
        if(slots == null) return;

        // Search the ad corresponding the id.
        for (AdSlot slot : slots) {
            // Only the first slot with this id is hidden; an unknown id does nothing.
            if (slot.getSlotId() == slotId) {
                slot.hide();
                break;
            }
        }
    }

    /** Stops all slots. */
    public void stopAll() {
        if(!initialized) return;

        // stop leaves visible unchanged, so a stopped slot still counts as shown for later show
        // and hide calls.
        for (AdSlot slot : slots) {
            slot.stop();
        }
    }

    /** Pauses all slots. */
    public void pauseAll() {
        if(!initialized) return;

        for (AdSlot slot : slots) {
            slot.pause();
        }
    }

    /** Resumes all slots. */
    public void resumeAll() {
        if(!initialized) return;

        for (AdSlot slot : slots) {
            slot.resume();
        }
    }

    /** Show the ad slot and start it. */
    public void showSlot(int slotId) {
        if(slots == null) return;

        // Search the ad corresponding the id.
        for (AdSlot slot : slots) {
            // Only the first slot with this id is shown; an unknown id does nothing.
            if (slot.getSlotId() == slotId) {
                slot.show();
                break;
            }
        }
    }
}
