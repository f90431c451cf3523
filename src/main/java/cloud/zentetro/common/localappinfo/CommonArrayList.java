/*
 * A list of LocalAppInfo that calls Collections.sort after each add, addAll and remove(Object), so
 * it stays in LocalAppInfo's natural order, by label ignoring case.
 */
package cloud.zentetro.common.localappinfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class CommonArrayList extends ArrayList<LocalAppInfo> {

    @Override
    public boolean add(LocalAppInfo object) {
        boolean ret = super.add(object);
        Collections.sort(this);
        return ret;
    }

    /**
     * The index only decides where the item sits until the sort runs; an out-of-range index is
     * caught and printed, and the list is left unchanged.
     */
    @Override
    public void add(int index, LocalAppInfo object) {
        try {
            super.add(index, object);
            Collections.sort(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean addAll(Collection<? extends LocalAppInfo> collection) {
        boolean ret = super.addAll(collection);
        Collections.sort(this);
        return ret;
    }

    @Override
    public boolean addAll(int index, Collection<? extends LocalAppInfo> collection) {
        boolean ret = super.addAll(index, collection);
        Collections.sort(this);
        return ret;
    }

    @Override
    public boolean remove(Object object) {
        boolean ret = super.remove(object);
        Collections.sort(this);
        return ret;
    }
}
