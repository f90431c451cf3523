package com.flyco.tablayout.a;

import androidx.annotation.p;

public interface a {
    String a();

    @p
    int b();

    @p
    int c();
}
