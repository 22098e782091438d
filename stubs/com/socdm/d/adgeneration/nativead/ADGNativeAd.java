// Stand-in for Ad Generation's native ad parts (com.socdm.d.adgeneration.nativead.ADGNativeAd): fixed texts, and
// the URLs of an icon and a main image on the image host set with setImageHost (none while it is unset; the
// stand-in fetches nothing); a click on the view set up by setClickEvent reports onClickAd.
package com.socdm.d.adgeneration.nativead;

import android.content.Context;
import android.view.View;

import com.socdm.d.adgeneration.ADGListener;

public class ADGNativeAd {

    public static class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class Title {
        private final String text;

        Title(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    public static class Data {
        private final String value;

        Data(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private static String imageHost;

    private final ADGListener listener;
    /**
     * Fixed texts here; the real ADGNativeAd carries the texts delivered with each ad.
     */
    private final Title title = new Title("Stand-in ad");
    private final Data desc = new Data("An ad from the Ad Generation stand-in.");
    private final Data ctatext = new Data("Open");

    /** Made by ADG for the ad it loaded; clicks are reported to that ADG's listener. */
    public ADGNativeAd(ADGListener listener) {
        this.listener = listener;
    }

    /** The host the ads' images are served from, e.g. "http://127.0.0.1:8080"; null for ads without images. */
    public static void setImageHost(String host) {
        imageHost = host;
    }

    public Image getIconImage() {
        return imageHost == null ? null : new Image(imageHost + "/icon.png");
    }

    public Image getMainImage() {
        return imageHost == null ? null : new Image(imageHost + "/main.png");
    }

    public Title getTitle() {
        return title;
    }

    public Data getDesc() {
        return desc;
    }

    public Data getCtatext() {
        return ctatext;
    }

    public void setClickEvent(Context context, View view, final View.OnClickListener onClick) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickAd();
                }
                if (onClick != null) {
                    onClick.onClick(v);
                }
            }
        });
    }
}
