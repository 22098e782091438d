// Stand-in for AnyThink's ATNativePrepareInfo (com.anythink.nativead.api): the views the project hands to
// NativeAd.prepare; the stand-in acts on the click views and the close view.
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ATNativePrepareInfo {
    private View closeView;
    private List<View> clickViewList = new ArrayList<>();

    public void setTitleView(View view) {
    }

    public void setDescView(View view) {
    }

    public void setCtaView(View view) {
    }

    public void setIconView(View view) {
    }

    public void setMainImageView(View view) {
    }

    public void setAdFromView(View view) {
    }

    public void setAdLogoView(View view) {
    }

    public void setChoiceViewLayoutParams(FrameLayout.LayoutParams params) {
        // The stand-in shows no ad-choice badge.
    }

    public void setCloseView(View view) {
        closeView = view;
    }

    public void setClickViewList(List<View> views) {
        clickViewList = views;
    }

    View getCloseView() {
        return closeView;
    }

    List<View> getClickViewList() {
        return clickViewList;
    }
}
