// Stand-in for nend's NendAdVideoListener (net.nend.android): the video ad callbacks the project implements.
package net.nend.android;

public interface NendAdVideoListener {
    void onLoaded(NendAdVideo video);

    void onFailedToLoad(NendAdVideo video, int errorCode);

    void onFailedToPlay(NendAdVideo video);

    void onShown(NendAdVideo video);

    void onClosed(NendAdVideo video);

    void onStarted(NendAdVideo video);

    void onStopped(NendAdVideo video);

    void onCompleted(NendAdVideo video);

    void onAdClicked(NendAdVideo video);

    void onInformationClicked(NendAdVideo video);
}
