/*
 * Maps ad API frameworks to numeric codes and turns a list of them into a sorted, de-duplicated,
 * comma-joined string of those codes.
 */
package jp.lorlevik.fluctsdk.internal;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.SortedSet;
import java.util.TreeSet;

import jp.lorlevik.fluctsdk.LorlevikUtils;

public enum ApiFramework {
    MRAID2(5),
    MRAID3(6),
    OMID1(7);

    public final int value;

    ApiFramework(int value) {
        this.value = value;
    }

    @NonNull
    @VisibleForTesting
    public static SortedSet<String> sortedValues(@NonNull ApiFramework... frameworks) {
        // A TreeSet sorts the codes as strings and drops repeats. Every code is a single digit, so
        // string order matches numeric order. For example, (OMID1, MRAID2, MRAID2) yields {"5",
        // "7"}, which joinValues hands to LorlevikUtils.join with a comma.
        SortedSet<String> sorted = new TreeSet<>();
        for (ApiFramework framework : frameworks) {
            sorted.add(framework.asString());
        }
        return sorted;
    }

    @NonNull
    public String asString() {
        return String.valueOf(value);
    }

    @NonNull
    public static String joinValues(@NonNull ApiFramework... frameworks) {
        return LorlevikUtils.join(",", sortedValues(frameworks));
    }
}
