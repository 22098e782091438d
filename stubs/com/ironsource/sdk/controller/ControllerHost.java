// Stand-in for ironSource's controller host (com.ironsource.sdk.controller.ControllerHost): only the map of
// adapter instances that the project's ControllerHost$1 fills. It must keep no anonymous classes, whose
// class files would be named ControllerHost$1 too.
package com.ironsource.sdk.controller;

import java.util.HashMap;
import java.util.Map;

public class ControllerHost {
    final Map<String, AdapterInstance> adapterInstances = new HashMap<>();
}
