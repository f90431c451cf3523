package cloud.zentetro.common.events.model;

/**
 * EventBus event types.
 */
public class Events {

    /**
     * Posted by HiManager when a fetched server config has been cached.
     */
    public static class HiConfigUpdatedEvent {
    }

    /**
     * Posted when the rewarded video closes.
     */
    public static class VideoAdClosedEvent {
    }
}
