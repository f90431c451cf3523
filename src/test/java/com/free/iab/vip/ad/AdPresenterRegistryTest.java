/*
 * Checks that AdPresenterRegistry.releaseAll never calls loadIfNeeded on a registered presenter
 * and leaves the registry's private presenters map, read by reflection, empty.
 */
package com.free.iab.vip.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.free.iab.vip.ad.presenter.AdPresenter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AdPresenterRegistryTest {

    /** Tearing the ads down releases the presenters: none is told to load, and none is kept. */
    @Test
    public void releaseAllDropsPresentersWithoutLoading() throws Exception {
        List<String> loads = new ArrayList<>();
        AdPresenterRegistry registry = AdPresenterRegistry.getInstance();
        // The anonymous presenter records its placement each time loadIfNeeded runs, so an empty
        // list shows release never loaded it.
        registry.register("connected", new AdPresenter(null, "connected", null, true) {
            @Override
            public void loadIfNeeded() {
                loads.add(placement);
            }
        });

        registry.releaseAll();

        assertTrue(loads.isEmpty());
        Field presenters = AdPresenterRegistry.class.getDeclaredField("presenters");
        presenters.setAccessible(true);
        // The size must be 0: the whole map is emptied, not just the connected entry.
        assertEquals(0, ((Map<?, ?>) presenters.get(registry)).size());
    }
}
