// Stand-in for the mediation SDK's auction settings, which are handed on and not read here.
package com.chartboost.heliumsdk.impl;

public class AuctionSettings {
}
