// Stand-in for nend's AdResponse (net.nend.android.internal.models): what an ad request answers.
package net.nend.android.internal.models;

public interface AdResponse {
}
