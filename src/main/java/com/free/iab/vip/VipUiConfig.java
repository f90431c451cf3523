package com.free.iab.vip;

import com.free.iab.vip.ui.PlanData;

public class VipUiConfig {
    public static PlanData uiConfig = new PlanData();

    public VipUiConfig() {
    }

    static {
        PlanData config = uiConfig;
        config.name = null;
        config.title = "VIP";
        config.price = 0;
        config.period = null;
        config.originalPrice = null;
        config.discount = null;
        config.description = "Enjoy it.";
    }
}
