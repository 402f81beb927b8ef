/*
 * Runs onCreate as theme, then layout, then ads, each through a hook a screen can override.
 * onCreate does not configure the action bar; initToolbar or setupActivity does, pulling the
 * title, subtitle and flags from further hooks. Menu items go to MenuActionHandler first.
 */
package com.mivorio.dev680484.app770031;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the gallery screens: theme, layout, action bar and ads. Where two names stand for one
 * step, the first calls the second, so a screen may override either.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /** Whether an optional part of a screen is switched on. */
    static class ActivityHelper {
        /** "none" switches the option off. */
        boolean isEnabled(Context context, String option) {
            // Anything but the exact string none counts as on, null included.
            return !"none".equals(option);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the views created afterwards use this theme.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        setLayout();
        // Ads come after the layout, so a screen's refreshAds can find its banner layout.
        if (isAdEnabled()) {
            loadAds();
        }
    }

    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected void setLayout() {
        setContentLayout();
    }

    protected void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    protected void initToolbar() {
        setupActivity();
    }

    /** Title, subtitle and, on a detail screen, the up arrow. */
    protected void setupActivity() {
        ActionBar actionBar = getSupportActionBar();
        // A null action bar leaves the title, subtitle and flags all unset.
        if (actionBar != null) {
            actionBar.setTitle(getTitleText());
            actionBar.setSubtitle(getSubtitle());
            // isDetailActivity decides whether the up arrow shows; MenuActionHandler turns a tap
            // on it into finish.
            actionBar.setDisplayHomeAsUpEnabled(isDetailActivity());
            actionBar.setDisplayShowTitleEnabled(isTitleBarEnabled());
        }
    }

    protected String getTitleText() {
        return getActivityTitle();
    }

    protected String getActivityTitle() {
        return getTitle().toString();
    }

    protected String getSubtitle() {
        return getActivityType();
    }

    /** A subtitle naming the kind of screen; none by default. */
    protected String getActivityType() {
        // A null subtitle shows no subtitle line.
        return null;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isTitleBarEnabled() {
        return true;
    }

    public String[] getContentItems() {
        return getActivityClasses();
    }

    /**
     * Class names of the app's screens, from the same array that MivorioRecyclerActivity lists.
     */
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isAdEnabled() {
        return isOptionEnabled();
    }

    protected boolean isOptionEnabled() {
        return true;
    }

    public void loadAds() {
        refreshAds();
    }

    /** Makes sure the interstitial is ready; screens add their banners. */
    public void refreshAds() {
        // Creates the shared interstitial only on the first call in the process; later screens
        // reuse it.
        AdHelper.initialize();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is handled here; any other item goes to the superclass.
        return MenuActionHandler.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
    }
}
