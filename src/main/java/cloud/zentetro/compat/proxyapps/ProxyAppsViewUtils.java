/*
 * Static helpers for the adapter: backgrounds for items, headers and footers, saving the
 * disallowed selection, and the slide shown when an item changes sections. The slide takes a
 * bitmap snapshot of the row and adds it to the RecyclerView's parent over the row, then hides the
 * row. The snapshot then moves for ProxyAppsAdapter.ANIMATION_DURATION, after which it is removed
 * and the row shown again. Saving writes the package names and, after a short delay, stops a
 * connected VPN service with a reconnect toast.
 */
package cloud.zentetro.compat.proxyapps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import cloud.zentetro.base.util.ThreadUtils;
import cloud.zentetro.base.util.ToastUtils;
import cloud.zentetro.common.init.ThemeColors;
import cloud.zentetro.common.localappinfo.LocalAppInfo;
import cloud.zentetro.compat.R;
import cloud.zentetro.compat.config.ButtonPalette;
import cloud.zentetro.compat.drawable.StateDrawables;
import cloud.zentetro.core.bean.CoreServiceState;
import cloud.zentetro.core.constants.ServiceStates;
import cloud.zentetro.core.livedata.viewmodel.StateViewModel;
import cloud.zentetro.core.proxyapps.ProxyAppsHelper;
import cloud.zentetro.core.service.VpnController;

import java.util.LinkedHashSet;
import java.util.List;

public class ProxyAppsViewUtils {

    public static void setDefaultBackground(Context context, View view) {
        view.setBackground(createDefaultDrawable(context));
    }

    /**
     * Tinted normally, gray while pressed (the first argument of createStateList is the normal state).
     */
    public static void setHighlightBackground(Context context, View view) {
        Drawable pressedDrawable = createDefaultDrawable(context);

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(context.getResources().getColor(ButtonPalette.getListColor()));

        Drawable drawable = StateDrawables.createStateList(normalDrawable, pressedDrawable,
                pressedDrawable, null, null);

        view.setBackground(drawable);
    }

    private static Drawable createDefaultDrawable(Context context) {
        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setColor(context.getResources().getColor(
                ThemeColors.getGrayColorRes()));

        return defaultDrawable;
    }

    public static void setHeaderBackground(Context context,View view) {
        GradientDrawable headerBackground = new GradientDrawable();

        headerBackground.setColor(context.getResources().getColor(
                ButtonPalette.getListColor()));

        // GradientDrawable takes corner radii as four x/y pairs starting top-left and going
        // clockwise, so this rounds only the top two corners by 20 pixels; the footer rounds only
        // the bottom two.
        float radius = 20;
        headerBackground.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});

        view.setBackground(headerBackground);
    }

    public static void setFooterBackground(Context context, View view) {
        GradientDrawable footerBackground = new GradientDrawable();
        footerBackground.setColor(context.getResources().getColor(ButtonPalette.getListColor()));

        float radius = 20;
        footerBackground.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});

        view.setBackground(footerBackground);
    }

    /**
     * A null list saves nothing. Otherwise package names are collected in list order, skipping
     * null apps and empty names and dropping duplicates, and an empty list still saves an empty
     * set and enables the feature.
     */
    public static void saveSelection(List<LocalAppInfo> disallowedApps, Context context) {
        if (disallowedApps == null) {
            return;
        }
        LinkedHashSet<String> disallowedPkgSet = new LinkedHashSet<>();

        for (int i = 0; i < disallowedApps.size(); i++) {
            LocalAppInfo app = disallowedApps.get(i);
            if (app == null || TextUtils.isEmpty(app.packageName)) {
                continue;
            }
            disallowedPkgSet.add(app.packageName);
       
        }

        ProxyAppsHelper.saveSelectedApps(disallowedPkgSet);
        ProxyAppsHelper.setEnabled(true);

        // After 300 ms the VPN state is checked on the main thread.
        ThreadUtils.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                reconnectIfNeeded(context);
            }
        }, 300);
    }

    private static void reconnectIfNeeded(Context context) {
        // The context must be a FragmentActivity or this cast throws; the adapter passes along the
        // context it was built with.
        StateViewModel vpnStateViewModel = ViewModelProviders.of((FragmentActivity) context).get(StateViewModel.class);
        if (vpnStateViewModel == null) {
            return;
        }

        CoreServiceState serviceState = vpnStateViewModel.getStateData().getValue();
        // No state value yet means nothing is done.
        if (serviceState == null) {
            return;
        }

        // Returns early when the service is busy. Only a connected state stops the service
        // and shows the reconnect toast.
        boolean busy = ServiceStates.isBusy(context, serviceState.getState(), true);
        if (busy) {
            return;
        }
        boolean connected = ServiceStates.isConnected(serviceState.getState());
        if (connected) {
            ToastUtils.showToast(context, context.getString(R.string.vpn_proxy_apps_setting_reconnect_toast));
            VpnController.stop(context);
            return;
        }
    }

    public static ImageView createDragSnapshot(Context context, ViewGroup rootView, RecyclerView parent, View dragView) {
        dragView.destroyDrawingCache();
        // The row is repainted with the list color before the cache is built, so the bitmap
        // carries a solid row background.
        dragView.setBackgroundColor(context.getResources().getColor(ButtonPalette.getListColor()));
        dragView.setDrawingCacheEnabled(true);

        ImageView snapShotView = new ImageView(context);
        Bitmap viewSnapshot = Bitmap.createBitmap(dragView.getDrawingCache());
        snapShotView.setImageBitmap(viewSnapshot);

        dragView.setDrawingCacheEnabled(false);

        int[] dragViewLoc = new int[2];
        dragView.getLocationOnScreen(dragViewLoc);
        int[] parentViewLoc = new int[2];
        parent.getLocationOnScreen(parentViewLoc);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(viewSnapshot.getWidth(), viewSnapshot.getHeight());
        // The left margin is the row's screen x, and the top margin is its screen y minus the
        // RecyclerView's screen y, placing the snapshot over the row inside rootView.
        lp.setMargins(dragViewLoc[0], dragViewLoc[1] - parentViewLoc[1], 0, 0);
        rootView.addView(snapShotView, lp);

        return snapShotView;
    }

    public static void animateDragTo(final Context context, RecyclerView parent, final View dragView, float toX, float toY) {
        // findViewByPosition returns null for rows that are not laid out, so a missing view skips
        // the animation.
        if (dragView == null) {
            return;
        }

        final ViewGroup rootView = (ViewGroup) parent.getParent();

        final ImageView snapshotView = ProxyAppsViewUtils.createDragSnapshot(context, rootView, parent, dragView);

        // dragView and the target coordinates are both relative to the RecyclerView, so the delta
        // is the distance to travel; for example, a row at (300, 600) going to (0, 200) moves by
        // (-300, -400).
        TranslateAnimation an = createTranslateAnimation(toX - dragView.getLeft(), toY - dragView.getTop());

        // The real row is hidden so that only the moving snapshot is seen.
        dragView.setVisibility(View.INVISIBLE);

        snapshotView.startAnimation(an);

        an.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rootView.removeView(snapshotView);
                // The row is shown again only if it is still invisible, which leaves any other
                // visibility set in the meantime.
                if (dragView.getVisibility() == View.INVISIBLE) {
                    dragView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private static TranslateAnimation createTranslateAnimation(float toXDelta, float toYDelta) {
        // Starts at zero offset and ends at absolute pixel deltas; fillAfter holds the snapshot at
        // its end point until the listener removes it.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, toXDelta,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.ABSOLUTE, toYDelta);
        animation.setDuration(ProxyAppsAdapter.ANIMATION_DURATION);
        animation.setFillAfter(true);
        return animation;
    }
}
