/*
 * Holds the config block of the server response: a list of host strings, update flags, an update
 * link and timing values, each mapped by Gson from its JSON key.
 */
package cloud.zentetro.common.core.hi.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServerConfig {

    /**
     * Host entries that HiManager shuffles and then tries one by one for fetch retries, passing
     * each on unparsed.
     */
    @SerializedName("servs")
    private List<String> servers = null;

    @SerializedName("up_suggest")
    private int upSuggest = 0;

    @SerializedName("up_force")
    private int upForce = 0;

    /**
     * These three initializers are the values left when their keys are absent, since Gson uses the
     * implicit no-arg constructor. HiManager copies them into AppSettings after each successful
     * fetch.
     */
    @SerializedName("rank_delay")
    private int rankDelay = 500;

    @SerializedName("test_conn_timeout")
    private int testConnTimeout = 8000;

    @SerializedName("test_read_timeout")
    private int testReadTimeout = 8000;

    @SerializedName("up_link")
    private String upLink = null;

    public List<String> getServers() {
        return servers;
    }

    public void setServers(List<String> servers) {
        this.servers = servers;
    }

    public int getUpSuggest() {
        return upSuggest;
    }

    public void setUpSuggest(int upSuggest) {
        this.upSuggest = upSuggest;
    }

    public int getUpForce() {
        return upForce;
    }

    public void setUpForce(int upForce) {
        this.upForce = upForce;
    }

    public void setRankDelay(int rankDelay) {
        this.rankDelay = rankDelay;
    }

    public int getRankDelay() {
        return rankDelay;
    }

    public void setTestConnTimeout(int testConnTimeout) {
        this.testConnTimeout = testConnTimeout;
    }

    public int getTestConnTimeout() {
        return this.testConnTimeout;
    }

    public void setTestReadTimeout(int testReadTimeout) {
        this.testReadTimeout = testReadTimeout;
    }

    public int getTestReadTimeout() {
        return this.testReadTimeout;
    }

    public String getUpLink() {
        return upLink;
    }

    public void setUpLink(String upLink) {
        this.upLink = upLink;
    }

}
