/*
 * Holds one group of VPN servers as Gson parses it from short JSON keys: a name, a country code,
 * info text, a VIP level, an unblock flag and the list of VPNServer entries. ServerResponse
 * carries lists of these groups.
 */
package cloud.zentetro.common.core.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServerGroup {

    @SerializedName("n")
    private String name = null;

    @SerializedName("c")
    private String countryCode = null;

    @SerializedName("h")
    private List<VPNServer> serverList = null;

    @SerializedName("i")
    private String info = null;

    /**
     * Raw level from the JSON. It stays 0 when the key is absent, because Gson builds the object
     * through the implicit no-arg constructor and so keeps the initializer.
     */
    @SerializedName("vip")
    private int vipLevel = 0;

    @SerializedName("need_unblock")
    private boolean needUnblock = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public List<VPNServer> getServerList() {
        return serverList;
    }

    public void setServerList(List<VPNServer> serverList) {
        this.serverList = serverList;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * True only for a level of exactly 1, so a level of 2 or -1 reads as not VIP.
     */
    public boolean isVip() {
        return vipLevel == 1;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public boolean isNeedUnblock() {
        return needUnblock;
    }

    public void setNeedUnblock(boolean needUnblock) {
        this.needUnblock = needUnblock;
    }

}
