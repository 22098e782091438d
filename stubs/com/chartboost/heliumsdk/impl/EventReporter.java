// Stand-in for the mediation SDK's event reporter, which the event listeners hold and do not call.
package com.chartboost.heliumsdk.impl;

public class EventReporter {
}
