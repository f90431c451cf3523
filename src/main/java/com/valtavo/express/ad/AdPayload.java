/*
 * Holds one constant: a text block in the Base64 alphabet, built by joining several literal lines.
 * Each line except the last ends in a newline character, and the newlines are part of the value.
 */
package com.valtavo.express.ad;

public class AdPayload {
 /**
  * The concatenation uses only literals, so the whole value is a compile-time constant. Classes
  * that read it get a copy inlined when they are compiled, so changing it means rebuilding those
  * readers. Any decoder must tolerate the embedded line breaks.
  */
 public static final String encryptedPayload = "cFDKmCED2fxuqxWR24U6lWg+pGpuSoElC8LCasZ/4OkwSy+SXir5iNma0X7B/751mIyffMuwBwJu\n" +
         "lokepeaYj+SD8XnKn8l+l0YLB7kkTEBlNwy1IQFZ4uHUzPcd6xwMrxE7CeYBHbSEGo09alsMWzhU\n" +
         "mWKGI0FVvTyAXhtcJ24xl6AIbQvJJevfDPRBCokcbfUWU5cqqvu6mYWiFPuH7+RuqVWIaleIiWtX\n" +
         "+cqWv9Ke2R0E//2Vwcm4WT+yeThxLtH586AaqwM1POQq+17syJGi0YLaFrWDfvyZIN55vwf6UFjd\n" +
         "lKqSrm5WMhSJiX5MAtNrHRlkn00slmUthUOEc7XoWfdU7HmA+hv3MCCcOdyP47RCwbmauxxCm1L+\n" +
         "oSk8oeu3SD9Sr3pC3cvqqggELKhWtgVQu6Rost88Ng4wrptTXvmmJxpULUretxjh5l5iDTJ5wwyS\n" +
         "zLJOBegpGbncH6AWZrIMDHM0nNSZ+lNxu0+lEdIdlLyz1DMEmTZr7RSfJMsYAar3bwKx7NfJdDxr\n" +
         "MvEbjyfGgK6o7H0D2wJd0OgxqDEG87ZFZ0pseA4AGjhYG+KuAO+yQRGTiOmDnYFSCDsCcVw3WvFt\n" +
         "7xqWp6+UuF5ezqodD5sV3y9pFD0Aql2evCK7b9gyhMzVcU6P0dkJPm9b2yFcaCfOTGsozylTTLS8\n" +
         "7yOMP+acd5/rNrkL2R8mk8rlEoZt97/oZ99bEXEGK7/Cf88Wh8S/F9TCqaOIzON2mWE+gtA0aALF\n" +
         "NcXoTFMM9t2KTtEeCipS+b/t4jLVG20ymEc9YQOJakho7KBCpIdaPHLY/UW4FPqZYiItaQAo7EAJ\n" +
         "xqL40vwhQ+6ha4cZU4hE5Aw2hXW5jIOtooqTzG/dKkdU6t6rDc35mgLLN8OoCOuCCDSYwfrP7ciH\n" +
         "spuNHDa4sNGVpa8bVd4weJbQEy3RfRXNPa9zhckzwrXXbuAlLgYD+edGCjWt7ljcT0QCuaUQzyy8\n" +
         "mApV3KZlcpMJI8/gy34T8Vj17lOYtb8tq9VM0JCHnuWezBYRByU1QhvEkdCYN5bASFZ/e+/0JRWd\n" +
         "NhzhL+1ko2WIHpOjIS799zcMTQhaxmuRb+KeL3rG9v2CRbjzVhuVP6Amwu5isjMaZg56T6x5HFzC\n" +
         "OqvvKpEu+nP2tKzsfTnUD/7HvcWoIsq1T/0dlS6Yxj4/jGIi3OiysCotcDr7JWlmCyWtXVLBfOIe\n" +
         "6u5adXYPJBu1hBeI7FV9g1leOZQLBng6EpE2CFpH+N7biylyHDQD4IvfkdURtGsuF3FvyV1x1hXs\n" +
         "KfwKtCFEI7DyG3t//LDq0MSpETJqxjk=\n";
}
