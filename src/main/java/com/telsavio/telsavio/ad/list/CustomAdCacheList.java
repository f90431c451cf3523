package com.telsavio.telsavio.ad.list;

import com.telsavio.telsavio.ad.info.AdItem;

import java.util.ArrayList;

/**
 * The cache of loaded ads, kept in order of priority (lowest first).
 */
public class CustomAdCacheList extends ArrayList<AdItem> {

    @Override
    public boolean add(AdItem item) {
        int index = size();
        // Steps back only past items greater than the new one, so equal items keep the order they
        // were added in.
        while (index > 0 && get(index - 1).compareTo(item) > 0) {
            index--;
        }
        super.add(index, item);
        // The size always grows, so this is always true.
        return true;
    }
}
