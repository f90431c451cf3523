/*
 * Checks under Robolectric that DeviceIdProvider.getDeviceId reads Settings.Secure.ANDROID_ID and
 * returns it lowercased and cut to its first sixteen characters.
 */
package cloud.zentetro.core.identity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdProviderTest {

    @Test
    public void aLongerHexIdIsCutToSixteenCharacters() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789ABCDEF0123");

        // The 20-character input 0123456789ABCDEF0123 loses its last four characters and its
        // capitals, leaving 0123456789abcdef.
        assertEquals("0123456789abcdef", DeviceIdProvider.getDeviceId(context));
    }
}
