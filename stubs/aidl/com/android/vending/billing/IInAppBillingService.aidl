// Stands in for Google Play's In-app Billing v3 service interface: only the two calls the app makes, at their transaction ids.
package com.android.vending.billing;

import android.os.Bundle;

interface IInAppBillingService {
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) = 2;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) = 3;
}
