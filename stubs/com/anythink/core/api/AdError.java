// Stand-in for AnyThink's AdError (com.anythink.core.api): the error handed to the failure callbacks.
package com.anythink.core.api;

public class AdError {
}
