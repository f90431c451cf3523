package cloud.zentetro.base.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * Starts activities; {@link #launch} and {@link #startActivity} are the same start as
 * {@link #tryStart}.
 */
public class ActivityLauncher {

    /**
     * Starts the intent, as a new task when the context is not an Activity.
     *
     * @return false when no activity handles the intent
     */
    public static boolean tryStart(Context context, Intent intent) {
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK; the flag is added to the caller's own intent.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Only ActivityNotFoundException turns into false; other exceptions, such as
        // SecurityException, still reach the caller.
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean launch(Context context, Intent intent) {
        return tryStart(context, intent);
    }

    public static boolean startActivity(Context context, Intent intent) {
        return tryStart(context, intent);
    }
}
