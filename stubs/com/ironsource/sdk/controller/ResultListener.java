// Stand-in for ironSource's controller result callback (com.ironsource.sdk.controller.ResultListener): the
// listener ControllerHost$1 hands to each AdapterInstance.
package com.ironsource.sdk.controller;

public interface ResultListener {
}
