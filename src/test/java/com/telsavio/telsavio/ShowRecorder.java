/*
 * Implements IAdVideoShowListener by appending one string per callback to calls, so tests can
 * compare the whole sequence at once.
 */
package com.telsavio.telsavio;

import com.telsavio.telsavio.listener.IAdVideoShowListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A listener like the ones the app hands in, recording each call ("show adSource adId", ...).
 */
public class ShowRecorder implements IAdVideoShowListener {
    /**
     * A plain list, read by the test after the ad flow has made its calls.
     */
    public final List<String> calls = new ArrayList<>();

    @Override
    public void onAdShow(String adSource, String adId) {
        calls.add("show " + adSource + " " + adId);
    }

    @Override
    public void onAdClosed(String adSource) {
        calls.add("closed " + adSource);
    }

    @Override
    public void onAdShowFailed(String adSource, String adId, int errorCode) {
        // The failure line carries the error code and the click line the click kind; neither keeps
        // the adId.
        calls.add("failed " + adSource + " " + errorCode);
    }

    @Override
    public void onAdClick(String adSource, String adId, int clickKind) {
        calls.add("click " + adSource + " " + clickKind);
    }

    @Override
    public void onRewarded() {
        calls.add("rewarded");
    }
}
