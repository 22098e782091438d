// Stand-in for AnyThink's ATNativeMaterial (com.anythink.nativead.api): a self-rendered native ad's material, with
// plain text values and plain views for the icon and the main image; no URLs, since nothing is fetched.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class ATNativeMaterial {
    private final View iconView;
    private final View mediaView;

    ATNativeMaterial(Context context) {
        iconView = new ImageView(context);
        mediaView = new ImageView(context);
    }

    /**
     * Fixed text in this stub, while the SDK returns the loaded ad's title.
     */
    public String getTitle() {
        return "Native ad";
    }

    public String getDescriptionText() {
        return "Native ad description";
    }

    public String getCallToActionText() {
        return "Open";
    }

    public View getAdIconView() {
        return iconView;
    }

    public String getIconImageUrl() {
        return null;
    }

    public View getAdMediaView(View parent) {
        return mediaView;
    }

    public String getMainImageUrl() {
        return null;
    }

    public String getVideoUrl() {
        return null;
    }

    public String getAdFrom() {
        return null;
    }

    public String getAdChoiceIconUrl() {
        return null;
    }

    public View getAdLogoView() {
        return null;
    }
}
