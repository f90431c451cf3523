package cloud.zentetro.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The server-test settings handed to the core service with the start intent (milliseconds).
 */
public class CloudCfg implements Parcelable {

    /**
     * The latency up to which the chosen server counts as good; above it the better-server
     * notification is shown.
     */
    private int rankDelay = 0;

    /**
     * The connect timeout of a server test and of the tunnel start.
     */
    private int connectTimeout = 0;

    /**
     * The read timeout of a server test.
     */
    private int connectTimeoutAlt = 0;

    /**
     * All fields stay 0 until set. A rank delay of 0 shows the better-server notification for any
     * latency above 0.
     */
    public CloudCfg() {

    }

    public int getRankDelay() {
        return rankDelay;
    }

    public void setRankDelay(int rankDelay) {
        this.rankDelay = rankDelay;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getConnectTimeoutAlt() {
        return connectTimeoutAlt;
    }

    public void setConnectTimeoutAlt(int connectTimeoutAlt) {
        this.connectTimeoutAlt = connectTimeoutAlt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: rank delay, connect timeout, read
        // timeout.
        dest.writeInt(this.rankDelay);
        dest.writeInt(this.connectTimeout);
        dest.writeInt(this.connectTimeoutAlt);
    }

    protected CloudCfg(Parcel in) {
        // Reads in the order writeToParcel wrote.
        this.rankDelay = in.readInt();
        this.connectTimeout = in.readInt();
        this.connectTimeoutAlt = in.readInt();
    }

    public static final Creator<CloudCfg> CREATOR = new Creator<CloudCfg>() {
        @Override
        public CloudCfg createFromParcel(Parcel in) {
            return new CloudCfg(in);
        }

        @Override
        public CloudCfg[] newArray(int size) {
            return new CloudCfg[size];
        }
    };
}
