package com.telsavio.telsavio.listener;

/**
 * A cache listener that is also told each time a load starts.
 */
public interface AdCacheChangeListener extends AdCacheListener {
    /**
     * Unlike onReset and onCacheFailed this has no default, so every implementer must provide it.
     */
    void onChanged();
}
