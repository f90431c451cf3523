/*
 * Holds analytics property-name keys in a nested class; most keys share the c_p_p_ prefix, while
 * userChannel uses u_p_, a separate group.
 */
package cloud.zentetro.common.constants.analytics;

public class Analytics {

    public static class PropertyNames {

        /**
         * Callers refer to the Java names, so changing a string value changes the key recorded
         * under that name.
         */
        public static final String deviceId = "c_p_p_did";          // 设备ID

        public static final String mobileCountryCode = "c_p_p_mcc";  // MCC

        public static final String mobileNetworkCode = "c_p_p_mnc";  // MNC

        public static final String channel = "c_p_p_cnl";       // 渠道

        public static final String userChannel  = "u_p_cnl";     // 用户渠道
        public static final String netType      = "c_p_p_net_type";     // 网络类型
        public static final String networkConnected = "c_p_p_net_conn";     // 网络连接

    }

}
