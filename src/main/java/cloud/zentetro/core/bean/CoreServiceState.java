/*
 * Holds one report as three ints and sends it across processes as a Parcelable; CoreService
 * creates a new instance for each state change rather than reusing one.
 */
package cloud.zentetro.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One state report of the core service: the state (ServiceStates), its reason code (ServiceCodes)
 * and a code that carries the progress in percent while servers are tested.
 */
public class CoreServiceState implements Parcelable {

    /**
     * All three fields start at 0 when the no-argument constructor is used.
     */
    private int state = 0;

    private int reason = 0;

    private int code = 0;

    public CoreServiceState() {

    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order state, reason, code; the Parcel constructor must read them in the
        // same order, or the values land in the wrong fields.
        dest.writeInt(this.state);
        dest.writeInt(this.reason);
        dest.writeInt(this.code);
    }

    protected CoreServiceState(Parcel in) {
        this.state = in.readInt();
        this.reason = in.readInt();
        this.code = in.readInt();
    }

    /**
     * Rebuilds reports read from a Parcel, such as those passed through the core service's binder.
     */
    public static final Creator<CoreServiceState> CREATOR = new Creator<CoreServiceState>() {
        @Override
        public CoreServiceState createFromParcel(Parcel in) {
            return new CoreServiceState(in);
        }

        @Override
        public CoreServiceState[] newArray(int size) {
            return new CoreServiceState[size];
        }
    };
}
