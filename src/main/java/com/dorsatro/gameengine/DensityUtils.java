package com.dorsatro.gameengine;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts the engine's dp sizes into pixels for the ad views.
 */
public class DensityUtils {

    /**
     * Scales by the screen density: 10 dp on a screen of density 2.0 gives 20.0 px.
     */
    public static float dpToPx(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
