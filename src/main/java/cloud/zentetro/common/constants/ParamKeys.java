package cloud.zentetro.common.constants;

/**
 * Description: Keys of the parameters passed around.
 */
public class ParamKeys {

    /**
     * 地域编码
     */
    public static final String regionCodeParam = "param_region_code";

    /**
     * 服务器地址
     */
    public static final String serverIpParam = "param_server_ip";

    /**
     * 连接时长(毫秒)
     */
    public static final String connectedMilliSecondsParam = "param_connected_milli_seconds";

    /**
     * 总的上传流量
     */
    public static final String uploadTotalParam = "param_upload_total";

    /**
     * 总的下载流量
     */
    public static final String downloadTotalParam = "param_download_total";
}
