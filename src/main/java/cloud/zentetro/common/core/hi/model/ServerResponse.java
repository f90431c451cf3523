/*
 * Extends ApiResponse with the parsed server groups, the extra groups and the config block.
 * HiManager checks the inherited error code and reads the config for hosts and settings.
 */
package cloud.zentetro.common.core.hi.model;

import com.google.gson.annotations.SerializedName;

import cloud.zentetro.common.core.bean.ServerGroup;
import cloud.zentetro.common.response.model.ApiResponse;

import java.util.List;

public class ServerResponse extends ApiResponse {

    /**
     * A non-null list here on a successful fetch is what sets HiManager's lastFetchTime, even when
     * the list is empty.
     */
    @SerializedName("ss")
    private List<ServerGroup> groups = null;

    @SerializedName("exs")
    private List<ServerGroup> extraGroups = null;

    @SerializedName("cfg")
    private ServerConfig config = null;

    public List<ServerGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<ServerGroup> groups) {
        this.groups = groups;
    }

    public List<ServerGroup> getExtraGroups() {
        return extraGroups;
    }

    public void setExtraGroups(List<ServerGroup> extraGroups) {
        this.extraGroups = extraGroups;
    }

    public ServerConfig getConfig() {
        return config;
    }

    public void setConfig(ServerConfig config) {
        this.config = config;
    }

}
