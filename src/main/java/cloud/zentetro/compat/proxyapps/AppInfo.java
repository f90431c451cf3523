/*
 * Mutable holder pairing a numeric uid with a name; until set, they default to zero and null.
 */
package cloud.zentetro.compat.proxyapps;

public class AppInfo {
    private long uid;
    private String name;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
