// Stand-in for AdMob's AdMobAdapter (com.google.ads.mediation.admob): only its class is used, as the
// key of an AdRequest's network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
