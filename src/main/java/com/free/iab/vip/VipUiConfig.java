/*
 * Provides a shared default plan entry titled VIP with a zero price, filled once in a static block
 * when the class loads.
 */
package com.free.iab.vip;

import com.free.iab.vip.ui.PlanData;

public class VipUiConfig {
    public static PlanData uiConfig = new PlanData();

    public VipUiConfig() {
    }

    static {
        uiConfig.name = null;
        uiConfig.title = "VIP";
        uiConfig.price = 0;
        uiConfig.period = null;
        uiConfig.originalPrice = null;
        uiConfig.discount = null;
        uiConfig.description = "Enjoy it.";
    }
}
