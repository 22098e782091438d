// Stand-in for Play in-app review's ReviewInfo (com.google.android.play.core.review): the handle a review
// request hands back for launching the flow.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
