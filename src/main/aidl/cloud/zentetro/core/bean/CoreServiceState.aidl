package cloud.zentetro.core.bean;

parcelable CoreServiceState;
