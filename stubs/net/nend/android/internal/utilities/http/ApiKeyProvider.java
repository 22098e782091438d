// Stand-in for nend's ApiKeyProvider (net.nend.android.internal.utilities.http): the session id sent with ad
// requests, one for the app's run.
package net.nend.android.internal.utilities.http;

import android.content.Context;

import java.util.UUID;
import java.util.concurrent.Callable;

public class ApiKeyProvider implements Callable<String> {

    private static final String SESSION_ID = UUID.randomUUID().toString();

    public ApiKeyProvider(Context context) {
    }

    @Override
    public String call() {
        return SESSION_ID;
    }
}
