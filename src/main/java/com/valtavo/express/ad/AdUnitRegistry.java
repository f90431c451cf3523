/*
 * Builds four fixed ad-source lists in a static initializer, which runs once when the class is
 * first used. There is one list each for the cot, native, splash and video slots. The fields are
 * public and non-final, so other code can replace or edit these lists after load.
 */
package com.valtavo.express.ad;

import com.telsavio.telsavio.adconfig.AdSource;
import com.telsavio.telsavio.adconfig.SplashAdSource;

import java.util.ArrayList;

public class AdUnitRegistry {
    public static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";

    public static ArrayList<AdSource> cotAdUnits;
    public static ArrayList<AdSource> nativeAdUnits;
    public static ArrayList<AdSource> splashAdUnits;
    public static ArrayList<AdSource> videoAdUnits;

    static {
        cotAdUnits = new ArrayList<>();
        // Entries are added in ascending order of the third argument, and the 9999 entry goes
        // last.
        cotAdUnits.add(new AdSource("cot_telsavio_i", 100005, 1,
                "11111"));
        cotAdUnits.add(new AdSource("cot_adb_i", 100001, 2,
                "YOUR_ADMOB_UNIT_ID_1"));
        // These calls use longer AdSource constructor overloads with extra trailing arguments.
        // Which overload is picked depends on their number and types, for example the int 0 versus
        // the double 2d.
        cotAdUnits.add(new AdSource("cot_adb_i_d", 100001, 3,
                "YOUR_ADMOB_UNIT_ID_2", 5));
        cotAdUnits.add(new AdSource("cot_adb_n_d", 100008, 4,
                "YOUR_ADMOB_UNIT_ID_3"));
        cotAdUnits.add(new AdSource("cot_ydx_i", 100005, 9999,
                "1001", 0, 100002));

        nativeAdUnits = new ArrayList<>();
        nativeAdUnits.add(new AdSource("nat_ydx_n", 400001, 1,
                "40002", 0, 2d));
        nativeAdUnits.add(new AdSource("nat_adb_n", 400002, 2,
                "YOUR_ADMOB_UNIT_ID_4"));

        splashAdUnits = new ArrayList<>();
        // The splash list is typed as AdSource, so SplashAdSource must be a subtype of it for this
        // add to compile.
        splashAdUnits.add(new SplashAdSource("spl_ydx_n", 500001, 1,
                "50002", 1.0, 3, 5));

        videoAdUnits = new ArrayList<>();
        videoAdUnits.add(new AdSource("video_adb_i", 300001, 1,
                "YOUR_ADMOB_UNIT_ID_5"));
    }
}
