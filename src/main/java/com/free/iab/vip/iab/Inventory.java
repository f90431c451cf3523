package com.free.iab.vip.iab;

import java.util.ArrayList;
import java.util.List;

/**
 * The purchases a query of the billing service found.
 */
public class Inventory {
    private final List<Purchase> purchases = new ArrayList<>();

    public void addPurchase(Purchase purchase) {
        // Kept in the order added; the first added is what getPurchase returns.
        purchases.add(purchase);
    }

    /** The first purchase found, or null when nothing is owned. */
    public Purchase getPurchase() {
        return purchases.isEmpty() ? null : purchases.get(0);
    }
}
