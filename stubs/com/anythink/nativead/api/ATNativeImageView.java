// Stand-in for AnyThink's ATNativeImageView (com.anythink.nativead.api): a plain ImageView, usable from a layout
// XML; an image URL given to it is not fetched, so it stays empty.
package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {

    public ATNativeImageView(Context context) {
        super(context);
    }

    public ATNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url) {
        // Nothing is fetched from the network.
    }
}
