package app.rating;

import android.content.Context;
import android.net.Uri;

/**
 * Store URIs for the Amazon app store; both forms carry the resolved package name as the "p" query
 * parameter.
 */
public class AmazonStoreUri extends StoreUriProvider {

    @Override
    public Uri getMarketUri(Context context) {
        return Uri.parse("amzn://apps/android?p=" + resolvePackageName(context));
    }

    @Override
    protected Uri getWebUri(Context context) {
        return Uri.parse(
                "http://www.amazon.com/gp/mas/dl/android?p=" + resolvePackageName(context)
        );
    }
}
