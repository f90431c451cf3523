/*
 * Shows up to three server groups side by side as tappable cells, each with a flag, a main label
 * and a smaller second label. The constructor builds the fixed cells once through initView, and
 * updateView then fills them from a list, tags each cell with its group and marks the one whose
 * info matches the stored selected info. A tap reads the group back from the cell's tag and passes
 * it to the callback last given to updateView, but only while the core service can be obtained.
 * Setting alpha to zero also hides the whole row.
 */
package com.valtavo.express.vpn.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cloud.zentetro.common.core.VpnUtils;
import cloud.zentetro.common.core.bean.ServerGroup;
import cloud.zentetro.common.country.CountryFlags;
import cloud.zentetro.compat.vpn.ServerSelectListener;
import cloud.zentetro.core.CoreServiceConnector;

import com.atschoolfree.proxy.express.vpn.R;

import java.util.ArrayList;
import java.util.List;

public class CustomGridLayout extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    /**
     * The list last passed to updateView, kept by reference; stays null until a non-empty list
     * arrives.
     */
    private List<ServerGroup> mVPNServerCountrys;
    /**
     * Flag and country-name lookup; fetched in the constructor and fetched again in updateView if
     * it is null.
     */
    private CountryFlags mRegionManager;
    /**
     * Attached to cells only inside updateView, so it reaches a cell only if setSlideTouchListener
     * was called before that cell was filled.
     */
    private View.OnTouchListener mOnTouchListener;
    /**
     * Receives taps; replaced on each updateView call that reaches at least one cell.
     */
    private ServerSelectListener mServerCallback;

    public CustomGridLayout(Context context) {
        this(context, null);
    }

    public CustomGridLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors end here, so the cells exist before any updateView call.
     */
    public CustomGridLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mRegionManager = CountryFlags.getInstance(mContext);
        initView();
    }

    /**
     * Builds the children in a fixed order: cell, separator, cell, separator, cell, five in all.
     * updateView relies on this when it reads cells at even indexes and takes flag, label and
     * second label as a cell's children 0, 1 and 2.
     */
    private void initView() {

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        for (int index = 0; index < 3; index++) {
            LinearLayout el = new LinearLayout(mContext);
            el.setOrientation(VERTICAL);

            ImageView iv = new ImageView(mContext);
            LayoutParams lpImage = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp42), getResources().getDimensionPixelSize(R.dimen.dp30));
            iv.setLayoutParams(lpImage);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            el.addView(iv);

            TextView category = new TextView(mContext);
            LayoutParams lpCategory = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            category.setLayoutParams(lpCategory);
            category.setPadding(0,getResources().getDimensionPixelSize(R.dimen.dp4), 0,0);
            category.setTextSize(12);
            category.setTextColor(getResources().getColor(R.color.white));
            category.setGravity(Gravity.CENTER);
            category.setSingleLine();
            category.setEllipsize(TextUtils.TruncateAt.END);
            el.addView(category);

            TextView country = new TextView(mContext);
            LayoutParams lpCountry = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            country.setLayoutParams(lpCountry);
            country.setTextSize(10);
            country.setTextColor(getResources().getColor(R.color.textColorSecondary));
            country.setGravity(Gravity.CENTER);
            country.setSingleLine();
            country.setEllipsize(TextUtils.TruncateAt.END);
            el.addView(country);

            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Weight 1 on each of the three cells splits the row width equally.
            lp.weight = 1;
            el.setLayoutParams(lp);
            el.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dp4), 0, getResources().getDimensionPixelSize(R.dimen.dp4));
            el.setGravity(Gravity.CENTER);
            el.setBackgroundResource(R.drawable.custom_item_selector);
            addView(el);
            // Separators follow only the first two cells, so they sit between cells and never at
            // the row's end.
            if (index < 2) {
                View separator = new View(mContext);
                LayoutParams separatorLp = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp0), LayoutParams.MATCH_PARENT);
                separatorLp.topMargin = getResources().getDimensionPixelOffset(R.dimen.dp10);
                separatorLp.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp10);
                separator.setBackgroundColor(getResources().getColor(R.color.light_blue));
                separator.setLayoutParams(separatorLp);
                addView(separator);
            }
        }
        // Gives this row full width, content height, and side and top margins.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(getResources().getDimensionPixelSize(R.dimen.dp12), getResources().getDimensionPixelSize(R.dimen.dp10), getResources().getDimensionPixelSize(R.dimen.dp12), 0);
        setLayoutParams(lp);
    }

    public void updateView(List<ServerGroup> recommends, ServerSelectListener callback) {
        // A null or empty list leaves every cell, the stored list and the callback as they were.
        if (recommends == null || recommends.size() == 0) {
            return;
        }
        mVPNServerCountrys = recommends;

        // With two groups the loop below starts at child 4 and hides the third cell; with three or
        // more it hides nothing.
        int recommendSize = recommends.size();
        // Cells past the given groups are hidden, so none keeps an earlier group.
        for (int index = recommendSize * 2; index < getChildCount(); index += 2) {
            getChildAt(index).setVisibility(INVISIBLE);
        }

        for (int index = 0; index < recommendSize; index++) {
            ServerGroup serverCountry = recommends.get(index);
            // A null entry stops the loop, so this cell and the later ones keep whatever they
            // showed before.
            if (serverCountry == null) {
                return;
            }
            // Stops once the row runs out of cells: with four groups, index 3 needs child 6 but
            // only children 0 to 4 exist, so the fourth group is not shown.
            if (getChildCount() - 1 < index * 2) {
                return;
            }
            // items sit at even child indexes, separators between them
            View currentView = getChildAt(index * 2);
            // onClick later reads this tag to find the group of a tapped cell.
            currentView.setTag(serverCountry);
            currentView.setVisibility(VISIBLE);

            String category = serverCountry.getName();
            String countryName = serverCountry.getCountryCode();
            String info = serverCountry.getInfo();
            Bitmap bitmap;
            // Fetches the lookup again if it is null, so a flag lookup is made either way.
            if (mRegionManager == null) {
                mRegionManager = CountryFlags.getInstance(mContext);
                bitmap = mRegionManager.getFlag(countryName);
            } else {
                bitmap = mRegionManager.getFlag(countryName);
            }
            currentView.setOnClickListener(this);
            currentView.setOnTouchListener(mOnTouchListener);
            mServerCallback = callback;

            LinearLayout itemView = (LinearLayout) currentView;
            ImageView mFlagIV = (ImageView) itemView.getChildAt(0);
            // Without a flag bitmap the image is removed from the cell's layout rather than left
            // blank.
            if (bitmap != null) {
                mFlagIV.setImageBitmap(bitmap);
                mFlagIV.setVisibility(VISIBLE);
            } else {
                mFlagIV.setVisibility(GONE);
            }

            TextView tvCategory = (TextView) itemView.getChildAt(1);
            TextView tvCountryName = (TextView) itemView.getChildAt(2);
            // An info value of smart marks the fastest-server entry: its group name goes on the
            // first line and a fixed string below instead of a country.
            if (TextUtils.equals(serverCountry.getInfo(), "smart")) {
                if (TextUtils.isEmpty(category)) {
                    tvCategory.setVisibility(GONE);
                } else {
                    tvCategory.setText(category);
                    tvCategory.setVisibility(VISIBLE);
                }
                tvCountryName.setText(R.string.select_the_fastest_server);
                tvCountryName.setVisibility(VISIBLE);
            } else {
                // Otherwise the country name from the lookup goes on the first line, and the group
                // name goes on the second only when the info differs from the country code.
                if (needAttachExtraInfo(countryName, info)) {
                    if (mRegionManager != null) {
                        tvCategory.setText(mRegionManager.getCountryName(countryName));
                    }
                    tvCategory.setVisibility(VISIBLE);
                    if (TextUtils.isEmpty(category)) {
                        tvCountryName.setVisibility(GONE);
                    } else {
                        tvCountryName.setText(category);
                        tvCountryName.setVisibility(VISIBLE);
                    }
                } else {
                    // remove extra info
                    if (mRegionManager != null) {
                        tvCategory.setText(mRegionManager.getCountryName(countryName));
                    }
                    tvCategory.setVisibility(VISIBLE);
                    tvCountryName.setVisibility(GONE);
                }
            }

            // A cell is selected only when its info equals a non-empty stored selected info, so
            // with nothing stored every cell is unselected.
            String selectedInfo = VpnUtils.getSelectedInfo(mContext);
            if (!TextUtils.isEmpty(selectedInfo) && TextUtils.equals(info, selectedInfo)) {
                currentView.setSelected(true);
            } else {
                currentView.setSelected(false);
            }
        }
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // Fading to exactly zero removes the row from layout; any other alpha, however small,
        // makes it visible again and overrides any visibility set before.
        if (alpha == 0.0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * True only when both values are non-empty and differ ignoring case: code fr with info FR
     * gives false, so the group name is not added.
     */
    private boolean needAttachExtraInfo(String countryName, String info) {
        if (!TextUtils.isEmpty(countryName) && !TextUtils.isEmpty(info)) {
            return !TextUtils.equals(countryName.toLowerCase(), info.toLowerCase());
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        // Views without a group tag are ignored, which covers cells never filled by updateView.
        if (v == null || v.getTag() == null || !(v.getTag() instanceof ServerGroup)) {
            return;
        }
        // A tap while the core service cannot be obtained is dropped without notice.
        if (CoreServiceConnector.getService(v.getContext()) == null) {
            // Service not connected
            return;
        }
        // The callback stays null if no updateView call ever reached a cell.
        if (mServerCallback != null) {
            mServerCallback.onServerSelected((ServerGroup) v.getTag());
        }
    }


    /**
     * Takes effect on the next updateView call, which is where cells receive the listener.
     */
    public void setSlideTouchListener(View.OnTouchListener listener) {
        this.mOnTouchListener = listener;
    }

    /**
     * Returns the list reference stored by updateView, or creates and keeps an empty one if none
     * is stored yet; a list obtained before a later updateView call is not replaced by the new
     * one.
     */
    public List<ServerGroup> getVPNServerCountrys() {
        if (mVPNServerCountrys == null) {
            mVPNServerCountrys = new ArrayList<>();
        }
        return mVPNServerCountrys;
    }
}
