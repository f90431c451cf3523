/*
 * String keys for VIP preference entries, added to the inherited core keys. Each carries a vip_
 * prefix, and VipPrefs reads and writes them.
 */
package com.free.iab.vip.store;

import cloud.zentetro.common.constants.CoreKeys;

public class VipPrefKeys extends CoreKeys {

    /**
     * These two keys form a pair: saveBuyCheck writes both, and getBuyCheckResult needs both to
     * rebuild its response.
     */
    public static final String KEY_BUY_CHECK_DECODED_STR = "vip_buy_check_decoded_str";
    public static final String KEY_BUY_CHECK_IV_STR = "vip_buy_check_iv_str";
    public static final String KEY_CURRENT_USER_UUID = "vip_auth_current_user_uuid";
    public static final String KEY_PAYPAL_PURCHASE = "vip_paypal_purchase";

    public static final String KEY_ACTUALLY_VIP = "vip_actually_vip";
    public static final String KEY_SHOW_VIP_DOT = "vip_show_vip_dot";

}
