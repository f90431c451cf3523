/*
 * Describes one VPN server endpoint, which Gson fills from JSON and which passes between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel must handle the eight
 * fields in the same order. The copy constructor carries the same eight fields through the
 * setters. The cipher default depends on the API version in force when the object is built.
 */
package cloud.zentetro.common.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import cloud.zentetro.common.core.VpnUtils;
import cloud.zentetro.common.init.ApiInitConstants;

import com.google.gson.annotations.SerializedName;

public class VPNServer implements Parcelable {

    @SerializedName("a")
    private String address = null;

    @SerializedName("r")
    private int routeType = 0;

    private String cipher = defaultCipher();

    @SerializedName("p")
    private String password = null;

    private String remark = null;

    private String extra = null;

    @SerializedName("k")
    private int kind = 0;

    /**
     * Stored as 1 or 0 rather than as a boolean, so it parcels with writeInt. Only 1 counts as
     * enabled.
     */
    private int enabled = 0;

    public VPNServer() {

    }

    public VPNServer(@NonNull VPNServer source) {
        this.setAddress(source.getAddress());
        this.setRouteType(source.getRouteType());
        this.setCipher(source.getCipher());
        this.setPassword(source.getPassword());
        this.setRemark(source.getRemark());
        this.setExtra(source.getExtra());
        this.setKind(source.getKind());
        // The value passes through the boolean, so a source holding any value other than 1, for
        // example 2, is copied as 0.
        this.setEnabled(source.isEnabled());
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getRouteType() {
        return routeType;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public String getCipher() {
        return cipher;
    }

    public void setCipher(String cipher) {
        this.cipher = cipher;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExtra() {
        return this.extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    /**
     * Chooses by the ApiInitConstants version: V2 gives aes-256-gcm, while V1 and any other
     * version give aes-256-cfb.
     */
    private static String defaultCipher() {
        switch (ApiInitConstants.getApiVersion()) {
            case V1 :
                return "aes-256-cfb";
            case V2 :
                return "aes-256-gcm";
            default :
                return "aes-256-cfb";
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled ? 1 : 0;
    }

    public boolean isEnabled() {
        return this.enabled == 1;
    }

    public boolean isPrimaryRoute() {
        return this.routeType == VpnUtils.PRIMARY_ROUTE_TYPE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VPNServer> CREATOR = new Creator<VPNServer>() {
        @Override
        public VPNServer createFromParcel(Parcel in) {
            return new VPNServer(in);
        }

        @Override
        public VPNServer[] newArray(int size) {
            return new VPNServer[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes. Swapping two reads would put values into
     * the wrong fields.
     */
    public VPNServer(Parcel in) {
        this.address = in.readString();
        this.routeType = in.readInt();
        this.cipher = in.readString();
        this.password = in.readString();
        this.remark = in.readString();
        this.extra = in.readString();
        this.kind = in.readInt();
        this.enabled = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
        dest.writeInt(this.routeType);
        dest.writeString(this.cipher);
        dest.writeString(this.password);
        dest.writeString(this.remark);
        dest.writeString(this.extra);
        dest.writeInt(this.kind);
        dest.writeInt(this.enabled);
    }

}
