// Stand-in for nend's own NetworkChecker (net.nend.android.internal.networks): whether the device has an active
// network, and its type, from Android's ConnectivityManager.
package net.nend.android.internal.networks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

    private static NetworkChecker instance;

    private ConnectivityManager manager;

    public static synchronized NetworkChecker getInstance() {
        if (instance == null) {
            instance = new NetworkChecker();
        }
        return instance;
    }

    public boolean isInitialized() {
        return manager != null;
    }

    public void initialize(Context context) {
        manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isNetworkActive() {
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public int getNetworkType() {
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }
}
