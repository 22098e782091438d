/*
 * Static helpers that read device and app details for the SDK: the WebView user agent, the app
 * version, the carrier codes, the network type, the memory budget and the manufacturer. They also
 * locate an Activity's content view and hash text with SHA-256. The user agent is the only shared
 * state. One of the two init methods fills it once, and getUserAgent returns it, or a fixed SDK
 * string while it is still unset. Every other helper is stateless and reports a failed lookup as
 * an empty string or null.
 */
package jp.lorlevik.fluctsdk.internal;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SdkUtils {
    /**
     * Volatile so that a value written inside the synchronized block is seen by threads reading it
     * without the lock. Whichever init method runs first sets it, and it is never reset
     * afterwards.
     */
    public static volatile String userAgent;

    public static boolean isTestMode() {
        return false;
    }

    /**
     * Never initializes the field itself, so any call before an init method has run gets the fixed
     * fallback string.
     */
    public static String getUserAgent() {
        if (userAgent != null) {
            return userAgent;
        } else {
            return "LorlevikSDK.8.13.0";
        }
    }

    /**
     * UserAgentを取得する実装
     * <p>
     * WebViewを生成するので、#initUserAgentは必ずmainスレッドで実行する
     */
    @UiThread
    public static void initUserAgent(Context context) {
        // Double-checked locking: the outer check skips the lock once a value is set, and the
        // inner check stops a second thread from replacing it. If creating the WebView fails, the
        // fixed SDK string is stored instead, so later calls do not try again.
        if (userAgent == null) {
            synchronized (SdkUtils.class) {
                if (userAgent == null) {
                    try {
                        userAgent = new WebView(context).getSettings().getUserAgentString();
                    } catch (Exception ignored) {
                        userAgent = "LorlevikSDK.8.13.0";
                    }
                }
            }
        }
    }

    @WorkerThread
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void initDefaultUserAgent(Context context) {
        // Same once-only pattern as initUserAgent, but WebSettings.getDefaultUserAgent needs no
        // WebView instance, which lets it run off the main thread.
        if (userAgent == null) {
            synchronized (SdkUtils.class) {
                if (userAgent == null) {
                    try {
                        userAgent = WebSettings.getDefaultUserAgent(context);
                    } catch (Exception ignored) {
                        userAgent = "LorlevikSDK.8.13.0";
                    }
                }
            }
        }
    }

    public static String getAppVersionName(final Context context) {
        final String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo pi = packageManager.getPackageInfo(packageName, 0);
            // A package without a version name gives "" rather than null, the same result as a
            // failed lookup.
            return pi.versionName == null ? "" : pi.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "";
    }

    /**
     * 端末にて選択されているMCCを取得する。
     */
    public static String getMobileCountryCode(final Context context) {
        final TelephonyManager manager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String networkOperator = manager.getNetworkOperator();
        // The network operator string holds the three-digit MCC followed by the MNC. For example,
        // "12345" gives MCC "123" here and MNC "45" below.
        if (networkOperator.length() < 3) {
            return "";
        }
        return networkOperator.substring(0, 3);
    }

    /**
     * 端末にて選択されているMNCを取得する。
     */
    public static String getMobileNetworkCode(final Context context) {
        final TelephonyManager manager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String networkOperator = manager.getNetworkOperator();
        // A string of exactly three characters still yields an MCC above, but it has no MNC, so
        // this returns "".
        if (networkOperator.length() <= 3) {
            return "";
        }
        return networkOperator.substring(3);
    }

    public static String getNetworkType(Context context) {
        final ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return "";
        }

        final NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // Only a connected active network counts. With none, or a disconnected one, the result is
        // "", as it is when there is no manager.
        if (networkInfo != null && networkInfo.isConnected()) {
            final String typeName = networkInfo.getTypeName();
            return typeName != null ? typeName : "";
        }

        return "";
    }

    /**
     * ContextがActivityの場合、Activityのcontent Viewを取得する。
     */
    @Nullable
    public static View getActivityRootView(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            return decorView.findViewById(android.R.id.content);
        }

        return null;
    }

    public static int getMemoryCacheSize(@NonNull Context context) {
        final ActivityManager am =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return 30 * 1024 * 1024;
        }
        final boolean isLarge =
                (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        final int availableMemory = isLarge ? am.getLargeMemoryClass() : am.getMemoryClass();
        // Integer math in MiB first: a 256 MB class gives 256/8 = 32 MiB, which the cap below cuts
        // to 30 MiB, while 100 MB gives 12 MiB. The same 30 MiB is returned when no
        // ActivityManager is available.
        final int bestMemory = availableMemory / 8 * 1024 * 1024;
        return Math.min(30 * 1024 * 1024, bestMemory);
    }

    public static boolean isNotAmazonDevice() {
        // MANUFACTURERがnullの場合はAmazon以外として扱う
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            return true;
        }
        // The match is exact and case-sensitive, so any other spelling of the maker counts as not
        // Amazon.
        return !manufacturer.equals("Amazon");
    }

    /**
     * Activityのcontent Viewを優先し、取得できない場合はsourceViewのrootから探す
     */
    public static View findContentView(Context context, @Nullable View sourceView) {
        // Both lookups always run, but the Activity's content view wins whenever the context is an
        // Activity. The source view's root is used only otherwise, and the result is null when
        // neither is found.
        View activityRootView = getActivityRootView(context);
        View adContainerRootView = findRootContentView(sourceView);
        if (activityRootView == null) {
            return adContainerRootView;
        } else {
            return activityRootView;
        }
    }

    /**
     * sourceViewのrootViewからcontent Viewを探す。見つからない場合はrootViewを返す
     */
    @Nullable
    public static View findRootContentView(@Nullable final View sourceView) {
        if (sourceView == null) {
            return null;
        }
        final View rootView = sourceView.getRootView();
        if (rootView == null) {
            return null;
        }
        // When the root has no android.R.id.content child, the root itself is returned, so a
        // non-null sourceView with a root never yields null.
        final View rootContentView = rootView.findViewById(android.R.id.content);
        if (rootContentView == null) {
            return rootView;
        }
        return rootContentView;
    }

    /**
     * sha256ハッシュ値を16進文字列で取得する
     *
     * @param text hash値の元になるデータ
     * @return    16進文字列に変換したhash値
     */
    public static String sha256Hex(String text) {
        final MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch(NoSuchAlgorithmException e) {
            return "";
        }

        // getBytes uses the platform default charset, so the same text can hash differently on
        // devices whose default charsets differ.
        digest.update(text.getBytes());

        StringBuilder builder = new StringBuilder();
        for (byte b : digest.digest()) {
            // %02x pads each byte to two lowercase hex digits and prints negative bytes as 80 to
            // ff, so a digest always becomes a 64-character string.
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
