/*
 * Adds in-layout display to AdItem: showIn renders into a caller's ViewGroup, and getAd exposes
 * the loaded ad, which is null until set.
 */
package com.telsavio.telsavio.ad.info;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.telsavio.telsavio.listener.IAdShowListener;

public abstract class ViewAdItem<T> extends AdItem<IAdShowListener, T> {
    public T getAd() {
        return ad;
    }

    public abstract void showIn(@NonNull Context context, ViewGroup parent, IAdShowListener listener);
}
