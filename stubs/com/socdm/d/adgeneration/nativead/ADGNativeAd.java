// Stand-in for Ad Generation's native ad parts (com.socdm.d.adgeneration.nativead.ADGNativeAd): fixed texts
// and no images (nothing is fetched); a click on the view set up by setClickEvent reports onClickAd.
package com.socdm.d.adgeneration.nativead;

import android.content.Context;
import android.view.View;

import com.socdm.d.adgeneration.ADGListener;

public class ADGNativeAd {

    /** The stand-in ads carry no images, so none is ever made. */
    public static class Image {
        private String url;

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

    private final ADGListener listener;
    private final Title title = new Title("Stand-in ad");
    private final Data desc = new Data("An ad from the Ad Generation stand-in.");
    private final Data ctatext = new Data("Open");

    /** Made by ADG for the ad it loaded; clicks are reported to that ADG's listener. */
    public ADGNativeAd(ADGListener listener) {
        this.listener = listener;
    }

    public Image getIconImage() {
        return null;
    }

    public Image getMainImage() {
        return null;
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
