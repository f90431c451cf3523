package cloud.zentetro.core.config;

/**
 * The hidden (data, key) pairs of the token and the sign, handed in by the application in the
 * order token prefix, sign prefix, sign suffix. They are decrypted only where they are used.
 */
public class Credentials {

    private static String tokenPrefixFirst;
    private static String tokenPrefixSecond;
    private static String signPrefixFirst;
    private static String signPrefixSecond;
    private static String signSuffixFirst;
    private static String signSuffixSecond;

    /**
     * Stores the six values as given in static fields; a second call replaces all of them. Every
     * getter returns null until this has run.
     */
    public static void init(String tokenPrefixData, String tokenPrefixKey, String signPrefixData,
                            String signPrefixKey, String signSuffixData, String signSuffixKey) {
        tokenPrefixFirst = tokenPrefixData;
        tokenPrefixSecond = tokenPrefixKey;
        signPrefixFirst = signPrefixData;
        signPrefixSecond = signPrefixKey;
        signSuffixFirst = signSuffixData;
        signSuffixSecond = signSuffixKey;
    }

    /**
     * In each pair "First" is the data and "Second" the key, in the same order as the init
     * parameters.
     */
    public static String tokenPrefixFirst() {
        return tokenPrefixFirst;
    }

    public static String tokenPrefixSecond() {
        return tokenPrefixSecond;
    }

    public static String signPrefixFirst() {
        return signPrefixFirst;
    }

    public static String signPrefixSecond() {
        return signPrefixSecond;
    }

    public static String signSuffixFirst() {
        return signSuffixFirst;
    }

    public static String signSuffixSecond() {
        return signSuffixSecond;
    }
}
