/*
 * Adds this library's result codes on top of the shared ResultCodes set, including already running
 * and failed result.
 */
package com.free.iab.vip.result;

import cloud.zentetro.common.constants.ResultCodes;

public class ResultCode extends ResultCodes {
    public static final int CODE_ALREADY_RUNNING = -200;
    public static final int CODE_NO_NETWORK_RETRY = 2;
    public static final int CODE_FAILED_RESULT = -301;
}
