// Stand-in for nend's ResponseHandler (net.nend.android.internal.utilities.http): where a request goes, and how
// its answer becomes a result.
package net.nend.android.internal.utilities.http;

import net.nend.android.internal.networks.HttpResponse;

public interface ResponseHandler<V> {
    V parse(HttpResponse response);

    V makeResponse(byte[] entity);

    String getRequestUrl();
}
