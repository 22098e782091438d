// Stand-in for AnyThink's ATAdInfo (com.anythink.core.api): the ad information handed to listeners.
package com.anythink.core.api;

public class ATAdInfo {
}
