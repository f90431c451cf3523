package cloud.zentetro.core;

interface ICoreServerLiveDataCallback {
    // Cumulative byte totals of the current connection.
    void onTrafficUpdated(long download, long upload);
}
