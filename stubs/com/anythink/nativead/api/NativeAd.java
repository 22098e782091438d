// Stand-in for AnyThink's NativeAd (com.anythink.nativead.api): a loaded self-rendered native ad. Rendering puts the
// project's view in the container; prepare wires clicks and the close view to the listeners, and the impression is
// reported once the container is attached to a window.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;

import java.util.List;

/**
 * Every ad here counts as self-rendered, since isNativeExpress always gives false in this stub,
 * whereas AnyThink gives true for template ads. prepare sets click handlers only on the click
 * views and the close view, and the impression is reported once, on the container's first attach
 * to a window.
 */
public class NativeAd {
    private final ATNativeMaterial material;
    private final ATAdInfo info = new ATAdInfo();
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    NativeAd(Context context) {
        material = new ATNativeMaterial(context);
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public ATNativeMaterial getAdMaterial() {
        return material;
    }

    public void renderAdContainer(ATNativeAdView container, View selfRenderView) {
        container.removeAllViews();
        if (selfRenderView == null) {
            return;
        }
        if (selfRenderView.getParent() != null) {
            ((ViewGroup) selfRenderView.getParent()).removeView(selfRenderView);
        }
        container.addView(selfRenderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void prepare(final ATNativeAdView container, ATNativePrepareInfo prepareInfo) {
        if (prepareInfo != null) {
            List<View> clickViews = prepareInfo.getClickViewList();
            if (clickViews != null) {
                for (View view : clickViews) {
                    if (view == null) {
                        continue;
                    }
                    view.setOnClickListener(v -> {
                        if (eventListener != null) {
                            eventListener.onAdClicked(container, info);
                        }
                    });
                }
            }
            View closeView = prepareInfo.getCloseView();
            if (closeView != null) {
                closeView.setOnClickListener(v -> {
                    if (dislikeListener != null) {
                        dislikeListener.onAdCloseButtonClick(container, info);
                    }
                });
            }
        }

        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                container.removeOnAttachStateChangeListener(this);
                if (eventListener != null) {
                    eventListener.onAdImpressed(container, info);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void destory() {
        eventListener = null;
        dislikeListener = null;
    }
}
