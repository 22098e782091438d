// Stand-in for nend's NendAdUserFeature (net.nend.android): the user's features an app may hand to a loader; the
// project sets none.
package net.nend.android;

public class NendAdUserFeature {
}
