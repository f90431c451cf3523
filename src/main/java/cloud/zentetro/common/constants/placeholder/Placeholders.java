/*
 * Empty holder class: neither Placeholders nor its nested Placeholder declares any member.
 */
package cloud.zentetro.common.constants.placeholder;

public class Placeholders {

    public static class Placeholder {
    }
}
