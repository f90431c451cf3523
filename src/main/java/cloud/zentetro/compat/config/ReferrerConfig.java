/*
 * Keeps a static on/off flag and a URL for the referrer entry; setReferrerConfig sets both
 * together, and the flag defaults to off.
 */
package cloud.zentetro.compat.config;

public class ReferrerConfig {

  private static boolean referrerEnabled = false;
  private static String referrerUrl = "https://www.google.com.hk/";

  public static void setReferrerConfig(boolean referrerEnabled, String referrerUrl) {
    ReferrerConfig.referrerEnabled = referrerEnabled;
    ReferrerConfig.referrerUrl = referrerUrl;
  }

  public static boolean isReferrerEnabled(){
   return referrerEnabled;
  }

  public static String getReferrerUrl(){
    return referrerUrl;
  }

}
