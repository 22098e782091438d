// Stand-in for Play Games v2's AnnotatedData (com.google.android.gms.games): wraps a loaded result.
package com.google.android.gms.games;

public class AnnotatedData<T> {
    private final T data;

    AnnotatedData(T data) {
        this.data = data;
    }

    public T get() {
        return data;
    }
}
