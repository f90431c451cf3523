package cloud.zentetro.core;

import cloud.zentetro.common.core.bean.VPNServer;
import cloud.zentetro.core.bean.CoreServiceState;
import cloud.zentetro.core.ICoreServiceCallback;
import cloud.zentetro.core.ICoreServerLiveDataCallback;

interface ICoreService {
    VPNServer getCurrentServer();

    CoreServiceState getState();

    void registerCallback(ICoreServiceCallback callback);

    void registerLiveDataCallback(ICoreServerLiveDataCallback callback);
}
