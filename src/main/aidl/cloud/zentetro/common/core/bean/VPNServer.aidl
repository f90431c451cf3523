package cloud.zentetro.common.core.bean;

parcelable VPNServer;
