// Stand-in for the fluct SDK's rewarded video settings (jp.lorlevik.fluctsdk.LorlevikRewardedVideoSettings):
// records what its Builder was given.
package jp.lorlevik.fluctsdk;

/**
 * The built settings only hold the Builder's values; this stub exposes and reads none of them, so
 * testMode and debugMode change nothing here.
 */
public class LorlevikRewardedVideoSettings {
    private final boolean appLovinActive;
    private final boolean unityAdsActive;
    private final boolean testMode;
    private final boolean debugMode;

    private LorlevikRewardedVideoSettings(Builder builder) {
        appLovinActive = builder.appLovinActive;
        unityAdsActive = builder.unityAdsActive;
        testMode = builder.testMode;
        debugMode = builder.debugMode;
    }

    public static class Builder {
        private boolean appLovinActive = true;
        private boolean unityAdsActive = true;
        private boolean testMode;
        private boolean debugMode;

        public Builder appLovinActiveStatus(boolean active) {
            appLovinActive = active;
            return this;
        }

        public Builder unityAdsActiveStatus(boolean active) {
            unityAdsActive = active;
            return this;
        }

        public Builder testMode(boolean enabled) {
            testMode = enabled;
            return this;
        }

        public Builder debugMode(boolean enabled) {
            debugMode = enabled;
            return this;
        }

        public LorlevikRewardedVideoSettings build() {
            return new LorlevikRewardedVideoSettings(this);
        }
    }
}
