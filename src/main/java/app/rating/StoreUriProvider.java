package app.rating;

import android.content.Context;
import android.net.Uri;

public abstract class StoreUriProvider {

    /**
     * If {@link #packageNameOverride} is set, then it overrides actual package name.
     */
    protected static String packageNameOverride;

    protected abstract Uri getMarketUri(Context context);

    protected abstract Uri getWebUri(Context context);

    /**
     * Returns the override when non-null, otherwise the context's real package name.
     */
    protected static String resolvePackageName(Context context) {
        return packageNameOverride != null ? packageNameOverride : context.getPackageName();
    }
}
