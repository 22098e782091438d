// Stand-in for Play in-app review's ReviewManager under its shortened name (x5.a_2): a() asks for the review
// flow, b(..) launches it. ReviewManagerFactory makes the one the project uses.
package x5;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

public interface a_2 {
    Task<ReviewInfo> a();

    Task<Void> b(Activity activity, ReviewInfo reviewInfo);
}
