package cloud.zentetro.common.init;

/**
 * Description: The container for global usage with string config value.
 */
public class StringConfig {

    /**
     * Both values are null until setValues is called.
     */
    private static String firstValue;
    private static String secondValue;

    /**
     * Sets both values together, and passing null clears one of them.
     */
    public static void setValues(String first, String second) {
        firstValue = first;
        secondValue = second;
    }

    public static String getFirstValue() {
        return firstValue;
    }

    public static String getSecondValue() {
        return secondValue;
    }
}
