// Stand-in for AdMob's InitializationStatus (com.google.android.gms.ads.initialization): handed to the
// completion listener; the project reads nothing from it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
