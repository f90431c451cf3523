package com.valtavo.express.config;

import com.valtavo.express.ad.AdPayload;

/**
 * The cloud config bundled with the app, still encrypted, for when no copy has been fetched yet.
 */
class DefaultCloudInfo {

    /**
     * Handed out unchanged; decrypting is left to the caller.
     */
    static String getDecodedStr() {
        return AdPayload.encryptedPayload;
    }

    /**
     * No IV for the bundled copy ships in the app, so it does not decrypt and getConfig falls back
     * to nothing until a fetch has succeeded.
     */
    static String getIvStr() {
        return null;
    }
}
