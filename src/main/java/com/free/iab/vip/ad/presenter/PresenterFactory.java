/*
 * Creates ad presenters by reflection, so any AdPresenter subclass with a public constructor
 * taking Context, String, AdConfig and a primitive boolean can be built from its class.
 */
package com.free.iab.vip.ad.presenter;

import android.content.Context;

import com.free.iab.vip.ad.bean.AdConfig;

/**
 * Builds a presenter of the given class through its (Context, String, AdConfig, boolean) constructor.
 */
public class PresenterFactory {

    public static <T extends AdPresenter> T createPresenter(Class<T> cls, Context context, String placement,
                                                            AdConfig adConfig, boolean customEnabled) {
        // getConstructor finds public constructors only. A missing one, or a constructor that
        // throws, becomes an IllegalArgumentException naming the class.
        try {
            return cls.getConstructor(Context.class, String.class, AdConfig.class, boolean.class)
                    .newInstance(context, placement, adConfig, customEnabled);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No presenter " + cls, e);
        }
    }
}
