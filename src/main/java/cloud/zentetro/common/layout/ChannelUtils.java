/*
 * Resolves the distribution channel and reports it as either "vid" or "gp". On first creation, the
 * lazily built singleton reads the channel saved under "key_for_build_config_cnl". If none is
 * saved, it takes the channel from AppInfo and saves it, so later runs reuse that first value.
 */
package cloud.zentetro.common.layout;

import android.text.TextUtils;

import cloud.zentetro.base.util.AppInfo;
import cloud.zentetro.common.config.AppInitializer;

public class ChannelUtils {
    private static ChannelUtils instance;

    private String channel;

    public static synchronized ChannelUtils getInstance() {
        if (instance == null) {
            instance = new ChannelUtils();
        }
        return instance;
    }

    private ChannelUtils() {
        channel = AppInitializer.getString("key_for_build_config_cnl");
        if (TextUtils.isEmpty(channel)) {
            channel = AppInfo.getInstance().getChannel();
            AppInitializer.putString("key_for_build_config_cnl", channel);
        }
    }

    public String getChannel() {
        // A non-empty "referrer_cnl" value replaces the stored field on every call, so it wins
        // over the build channel. Any value other than "vid" is reported as "gp".
        String referrerChannel = AppInitializer.getString("referrer_cnl");
        if (!TextUtils.isEmpty(referrerChannel)) {
            channel = referrerChannel;
        }
        if (TextUtils.equals("vid", channel)) {
            return channel;
        }
        return "gp";
    }
}
