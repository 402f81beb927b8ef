/*
 * Keeps the action bar and turns ads on; the list and everything else come from DashboardActivity.
 */
package com.mivorio.dev680484.app770031;

/**
 * The launcher screen: the list of the app's screens, with the action bar and a banner.
 */
public class Dashboard extends DashboardActivity {
    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowAds() {
        return true;
    }
}
