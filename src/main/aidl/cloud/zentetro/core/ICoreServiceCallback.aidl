package cloud.zentetro.core;

interface ICoreServiceCallback {
    // The service sends the state, its reason code (ServiceCodes) and the progress in percent.
    void onStateChanged(int state, int reason, int progress);
}
