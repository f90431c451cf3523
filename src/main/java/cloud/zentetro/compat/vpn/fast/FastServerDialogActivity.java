/*
 * Builds one themed dialog screen in two modes, chosen by the launching intent: a result screen
 * when EXTRA_UNLOCKED is present, and otherwise a confirm screen whose main button hands off to
 * the UnlockCallback from FastServerTheme. The colors, backgrounds and icon come from
 * FastServerTheme before the mode is chosen, so both modes share the same styling. Every button
 * that is set up here finishes the activity.
 */
package cloud.zentetro.compat.vpn.fast;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cloud.zentetro.compat.R;
import cloud.zentetro.compat.config.FastServerTheme;

/**
 * The fast-server dialogs, styled by FastServerTheme. Without EXTRA_UNLOCKED it asks the user to
 * watch a video (the button works only while a video is ready); with it, it shows the result.
 */
public class FastServerDialogActivity extends Activity {

    /**
     * Only the presence of this extra picks the result mode; its boolean value then picks the
     * unlocked or the locked texts.
     */
    public static final String EXTRA_UNLOCKED = "extra_fast_server_unlocked";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fast_server_dialog_activity);
        // Resolved once, then applied to the title, message, button and cancel texts.
        int textColor = getResources().getColor(FastServerTheme.getTextColor());

        findViewById(R.id.fast_dialog_root).setBackgroundResource(FastServerTheme.getDialogBgRes());
        ImageView icon = (ImageView) findViewById(R.id.fast_dialog_icon);
        icon.setImageResource(FastServerTheme.getFastIconRes());
        // The icon is tinted with the theme's warning color in both modes.
        icon.setColorFilter(getResources().getColor(FastServerTheme.getWarningColor()));
        TextView title = (TextView) findViewById(R.id.fast_dialog_title);
        title.setTextColor(textColor);
        TextView message = (TextView) findViewById(R.id.fast_dialog_message);
        message.setTextColor(textColor);
        TextView button = (TextView) findViewById(R.id.fast_dialog_btn);
        button.setTextColor(textColor);
        TextView cancel = (TextView) findViewById(R.id.fast_dialog_cancel);
        cancel.setTextColor(textColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (getIntent().hasExtra(EXTRA_UNLOCKED)) {
            boolean unlocked = getIntent().getBooleanExtra(EXTRA_UNLOCKED, false);
            title.setText(unlocked ? R.string.fast_server_unlocked_title : R.string.fast_server_locked_title);
            message.setText(unlocked ? R.string.fast_server_unlocked_tips : R.string.fast_server_locked_tips);
            button.setText(android.R.string.ok);
            button.setBackgroundResource(FastServerTheme.getEnableBtnRes());
            // A result offers a single choice, so the cancel text is removed from the layout.
            cancel.setVisibility(View.GONE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Returns here so the confirm setup below does not overwrite the result texts.
            return;
        }

        final UnlockCallback callback = FastServerTheme.getFastServerConfig();
        // With no callback registered, ready is false, so the button is disabled and the no-video
        // text shows.
        boolean ready = callback != null && callback.isVideoReady();
        title.setText(R.string.fast_server_confirm_title);
        message.setText(ready ? R.string.fast_server_confirm_tips : R.string.fast_server_no_video_tips);
        button.setText(R.string.fast_server_watch_video);
        button.setBackgroundResource(ready ? FastServerTheme.getEnableBtnRes() : FastServerTheme.getDisableBtnRes());
        button.setEnabled(ready);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first and the callback then starts the video; the click can
                // only happen while ready, which needs a non-null callback.
                finish();
                callback.onConfirm();
            }
        });
    }
}
