// Stand-in for nend's NendAdInterstitialVideo (net.nend.android): an interstitial video ad for a spot, loaded
// through the project's InterstitialAdLoader (its spot, key and fallback full board are the loader's arguments).
// A loaded video shows as NendAdVideo shows; a fallback full board shows itself and reports to the same listener.
// A release stops the load.
package net.nend.android;

import android.app.Activity;
import android.content.Context;

import net.nend.android.internal.exceptions.ApiException;
import net.nend.android.internal.models.video.InterstitialVideoAd;
import net.nend.android.internal.utilities.video.AdCallbacks;
import net.nend.android.video.interstitial.InterstitialAdLoader;

/**
 * No video is played in this stub: a loaded ad without a fallback full board falls through to
 * NendAdVideo.showAd, which ignores the activity and reports shown, completed and closed at once,
 * whereas nend's interstitial video reports closing only after the viewer dismisses it.
 */
public class NendAdInterstitialVideo extends NendAdVideo {

    private final InterstitialAdLoader loader;
    private final int spotId;
    private final String apiKey;
    private int fallbackSpotId;
    private String fallbackApiKey;
    private InterstitialVideoAd ad;

    private final NendAdFullBoard.FullBoardAdListener fullBoardListener = new NendAdFullBoard.FullBoardAdListener() {
        @Override
        public void onShowAd(NendAdFullBoard board) {
            if (listener != null)
                listener.onShown(NendAdInterstitialVideo.this);
        }

        @Override
        public void onDismissAd(NendAdFullBoard board) {
            if (listener != null)
                listener.onClosed(NendAdInterstitialVideo.this);
        }

        @Override
        public void onClickAd(NendAdFullBoard board) {
            if (listener != null)
                listener.onAdClicked(NendAdInterstitialVideo.this);
        }
    };

    public NendAdInterstitialVideo(Context context, int spotId, String apiKey) {
        loader = new InterstitialAdLoader(context);
        this.spotId = spotId;
        this.apiKey = apiKey;
    }

    public void addFallbackFullboard(int spotId, String apiKey) {
        fallbackSpotId = spotId;
        fallbackApiKey = apiKey;
    }

    @Override
    public void loadAd() {
        loader.cacheVideoAd(spotId, apiKey, null, null, fallbackSpotId, fallbackApiKey, fullBoardListener,
                new AdCallbacks.AdCallback<InterstitialVideoAd>() {
                    @Override
                    public void onSuccess(InterstitialVideoAd loaded) {
                        ad = loaded;
                        if (listener != null)
                            listener.onLoaded(NendAdInterstitialVideo.this);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        if (listener != null)
                            listener.onFailedToLoad(NendAdInterstitialVideo.this,
                                    error instanceof ApiException ? ((ApiException) error).code : 0);
                    }
                });
    }

    @Override
    public void showAd(Activity activity) {
        if (ad != null && ad.fullBoard != null) {
            ad.fullBoard.show(activity);
        } else {
            super.showAd(activity);
        }
    }

    @Override
    public void releaseAd() {
        loader.cancel();
        super.releaseAd();
    }
}
