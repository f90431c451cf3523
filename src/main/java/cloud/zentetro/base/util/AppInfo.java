package cloud.zentetro.base.util;

/**
 * Build information handed in by the application at start.
 */
public class AppInfo {

    /**
     * Created at class load, so getInstance never returns null, even before init.
     */
    private static final AppInfo instance = new AppInfo();

    private String versionName;
    private String applicationId;
    private String channel;

    /**
     * Call once at start; until then every getter returns null.
     */
    public static void init(int versionCode, String versionName, String applicationId, String channel) {
        instance.versionName = versionName;
        instance.applicationId = applicationId;
        instance.channel = channel;
    }

    public static AppInfo getInstance() {
        return instance;
    }

    /**
     * The client version (version name).
     */
    public String getVersionName() {
        return versionName;
    }

    /**
     * The package name (application id).
     */
    public String getAppSecret() {
        return applicationId;
    }

    /**
     * The build channel.
     */
    public String getChannel() {
        return channel;
    }
}
