/*
 * Reads the running app's label, version code and version name from the PackageManager once and
 * keeps them in an immutable holder that only fromContext can create.
 */
package app.rating;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppInfo {

    private String appName;
    private int versionCode;
    private String versionName;

    private AppInfo() {

    }


    /**
     * Looks up the app's own package, so the package always exists; the label and both version
     * fields are copied in at creation and never change afterwards.
     */
    public static AppInfo fromContext(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = null;
        PackageInfo pinfo = null;
        try {
            // Both lookups use flags 0 because only the label and the version fields are read.
            info = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
            pinfo = pm.getPackageInfo(context.getApplicationInfo().packageName, 0);
        } catch (PackageManager.NameNotFoundException ignore) {
        }


        AppInfo appInfo = new AppInfo();
        appInfo.appName = pm.getApplicationLabel(info).toString();
        appInfo.versionCode = pinfo.versionCode;
        appInfo.versionName = pinfo.versionName;

        return appInfo;
    }


    public String getAppName() {
        return appName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

}
