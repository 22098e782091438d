// Stand-in for the Axmol engine's Java helper (org.axmol.lib.AxmolEngine): only the members the project
// calls, answered from the running app. The engine itself is not rebuilt.
package org.axmol.lib;

import android.app.Activity;
import android.content.pm.PackageManager;

public class AxmolEngine {
    private static Activity sActivity;

    public static void init(Activity activity) {
        sActivity = activity;
    }

    public static String getPackageName() {
        return sActivity.getApplicationInfo().packageName;
    }

    public static String getVersion() {
        try {
            return sActivity.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
