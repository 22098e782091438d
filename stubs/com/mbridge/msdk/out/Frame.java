// Stand-in for Mintegral's Frame (com.mbridge.msdk.out): the element type of onAdFramesLoaded's list;
// the project reads nothing from it.
package com.mbridge.msdk.out;

public class Frame {
}
