package cloud.zentetro.common.app;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Base of the common module's dialogs, built with a dialog theme.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context, int themeResId) {
        // The theme should be a dialog style; 0 picks the context's default dialog theme.
        super(context, themeResId);
    }
}
