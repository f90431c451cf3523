/*
 * Checks CountryFlags lookups by country code. A known code yields its English name and a flag
 * bitmap. An unknown code falls back to a placeholder name and to the same bitmap that the "SMART"
 * key returns. The second test sets the brand config first, as the app does, before asking for
 * that fallback flag.
 */
package cloud.zentetro.common.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;

import cloud.zentetro.common.R;
import cloud.zentetro.common.app.CommonApplication;
import cloud.zentetro.common.init.BrandConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class CountryFlagsTest {

    @Test
    public void givesFlagAndNameForACode() {
        Context context = RuntimeEnvironment.getApplication();
        CountryFlags flags = CountryFlags.getInstance(context);
        // The name comes from the code alone; no locale is set here.
        assertEquals("Japan", flags.getCountryName("JP"));
        Bitmap flag = flags.getFlag("JP");
        assertNotNull(flag);
        // The JP flag must decode to a bitmap 48 pixels wide.
        assertEquals(48, flag.getWidth());
    }

    @Test
    public void anUnknownCodeGetsTheSmartFlagAndNoName() {
        // As the app configures it: the SMART flag comes from the assets.
        BrandConfig.setBrand(R.drawable.rating_bg, R.string.app_name, -1, R.color.black, -1,
                "support@mail.example", null, null);
        CountryFlags flags = CountryFlags.getInstance(RuntimeEnvironment.getApplication());
        // A code with no entry gives this fixed name rather than null or the code itself.
        assertEquals("Unknown Region", flags.getCountryName("XX"));
        Bitmap smart = flags.getFlag("SMART");
        assertNotNull(smart);
        // assertSame shows the fallback hands back the very bitmap instance, not a second decoded
        // copy.
        assertSame(smart, flags.getFlag("XX"));
    }
}
