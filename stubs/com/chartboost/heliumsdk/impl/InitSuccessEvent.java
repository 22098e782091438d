// Stand-in for the mediation SDK's event that startup is over (InitController.initialized tells whether it succeeded).
package com.chartboost.heliumsdk.impl;

public class InitSuccessEvent {
}
