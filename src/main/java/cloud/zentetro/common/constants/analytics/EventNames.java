/*
 * Event-name strings recorded by analytics callers; most use the c_e_ prefix, while
 * appFirstOpenEvent uses only e_. Related events come in pairs, such as show and click, or can and
 * cannot.
 */
package cloud.zentetro.common.constants.analytics;

/**
 * Description: The constants used to store event names.
 */
public class EventNames {

    /**
     * Callers use the constant names, so editing a value changes the key every caller records
     * without any compile error.
     */
    public static final String linkStatEvent = "c_e_link_stat";
    public static final String connTestEvent = "c_e_conn_test";

    /**
     * The cannot and can events form a pair for one fast-server check; keep both names in step
     * when changing either.
     */
    public static final String fastServerCannotFastEvent = "c_e_fast_server_can_not_fast";
    public static final String fastServerCanFastEvent = "c_e_fast_server_can_fast";
    //点击看视频解锁快速服务器
    public static final String fastServerClickWatchVideoEvent = "c_e_fast_server_click_watch_video";
    //成功解锁快速服务器
    public static final String fastServerUnlockFastEvent = "c_e_fast_server_unlock_fast";

    //更好服务器通知的展示和点击
    public static final String betterServerNotificationShowEvent = "c_e_better_server_notification_show";
    public static final String betterServerNotificationClickEvent = "c_e_better_server_notification_click";

    //bug事件
    public static final String bugEvent = "c_e_bug";

    //首次打开app事件
    public static final String appFirstOpenEvent = "e_app_first_open";

    //VAD展示和点击事件
    public static final String vadShowEvent = "c_e_vad_show" ;
    public static final String vadClickEvent = "c_e_vad_click" ;

    //自定义VAD展示和点击事件
    public static final String vadShowCustomEvent = "c_e_vad_show_custom" ;
    public static final String vadClickCustomEvent = "c_e_vad_click_custom" ;

}
