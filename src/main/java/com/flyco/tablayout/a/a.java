package com.flyco.tablayout.a;

import androidx.annotation.DrawableRes;

public interface a {
    String a();

    @DrawableRes
    int b();

    @DrawableRes
    int c();
}
