// Stand-in for the fluct SDK's utilities (jp.lorlevik.fluctsdk.LorlevikUtils): the join helper that
// ApiFramework.joinValues calls, written for real.
package jp.lorlevik.fluctsdk;

import androidx.annotation.NonNull;

public class LorlevikUtils {
    private LorlevikUtils() {
    }

    /** Joins the tokens in iteration order with the delimiter between them; no tokens give "". */
    @NonNull
    public static String join(@NonNull CharSequence delimiter, @NonNull Iterable<? extends CharSequence> tokens) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (CharSequence token : tokens) {
            if (!first) {
                sb.append(delimiter);
            }
            sb.append(token);
            first = false;
        }
        return sb.toString();
    }
}
