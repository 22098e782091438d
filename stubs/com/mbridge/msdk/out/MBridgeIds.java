// Stand-in for Mintegral's MBridgeIds (com.mbridge.msdk.out): the ids object handed to every listener
// callback; the project reads nothing from it.
package com.mbridge.msdk.out;

public class MBridgeIds {
}
