// Stand-in for the mediation SDK's keywords: the app's targeting keywords of an ad (none are set here).
package com.chartboost.heliumsdk.domain;

public class Keywords {
}
