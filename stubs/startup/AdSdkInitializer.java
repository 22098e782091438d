// Stand-in for the ad SDK's startup initializer (startup.AdSdkInitializer): the app context hand-over AdManager2
// makes before its ad slots are created; nothing else is set up here.
package startup;

import android.content.Context;

public class AdSdkInitializer {

    public static void init(Context context) {
    }
}
