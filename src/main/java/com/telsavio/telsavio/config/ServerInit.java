package com.telsavio.telsavio.config;

/**
 * The host and path of the cloud-config request, set by the host app.
 */
public class ServerInit {
    private static String host;
    private static String path;

    public static void init(String serverHost, String requestPath) {
        host = serverHost;
        path = requestPath;
    }

    /**
     * The path of the cloud-config request.
     */
    public static String getParams() {
        // Null until init has run.
        return path;
    }
}
