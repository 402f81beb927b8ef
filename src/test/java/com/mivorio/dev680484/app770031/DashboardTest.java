/*
 * Checks the launcher screen under Robolectric: its list, action bar and banner, the tap and menu
 * paths, the grid's span count by screen size, and the adapter dropped on detach. The last two
 * tests drive a recording subclass of InterstitialHelperBase. They fix the order of the ad, the
 * pending action and the reload for each InterstitialState code.
 */
package com.mivorio.dev680484.app770031;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * AdHelper.initialize creates an interstitial only while the static is null. Clearing it keeps
     * one test's interstitial, whether a recorder or a real one, from reaching the next test.
     */
    @After
    public void dropInterstitial() {
        AdHelper.interstitial = null;
    }

    @Test
    public void listsTheScreensWithActionBarAndBanner() {
        Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
        RecyclerView recycler = (RecyclerView) dashboard.findViewById(R.id.recycler);
        // The layout's recycler is a DetachingRecyclerView with the column grid. The one listed
        // screen shows its manifest label, and the banner's text carries the CONTENT placement
        // name.
        assertTrue(recycler instanceof DetachingRecyclerView);
        assertTrue(recycler.getLayoutManager() instanceof ColumnGridLayoutManager);
        assertEquals(1, recycler.getChildCount());
        assertEquals("Photos", ((TextView) recycler.getChildAt(0)).getText().toString());
        assertTrue(dashboard.getSupportActionBar().isShowing());
        LinearLayout ads = (LinearLayout) dashboard.findViewById(R.id.contentAdLayout);
        assertEquals("Ad banner (CONTENT)", ((TextView) ads.getChildAt(0)).getText().toString());
        // Not null proves that onCreate reached AdHelper.initialize through the ad path.
        assertNotNull(AdHelper.interstitial);
    }

    @Test
    public void tapOnTheGalleryEntryStartsIt() {
        Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
        ((RecyclerView) dashboard.findViewById(R.id.recycler)).getChildAt(0).performClick();
        // The tap goes through ActivityLauncher and the interstitial; the launch it makes is
        // recorded by the activity's shadow.
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Gallery137912.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void shareItemSharesTheAppAndUpFinishes() {
        Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
        assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
        // The text is the share_app_text format, filled with the app name and the package name.
        Intent share = Support.chosen(shadowOf(dashboard).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Photo Gallery: https://play.google.com/store/apps/details?id=com.mivorio.dev680484.app770031",
                share.getStringExtra(Intent.EXTRA_TEXT));
        // Up is handled by MenuActionHandler, which finishes the screen.
        assertTrue(shadowOf(dashboard).clickMenuItem(android.R.id.home));
        assertTrue(dashboard.isFinishing());
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-xlarge-mdpi")
    public void tabletSpanCountFollowsTheScreenWidth() {
        // xlarge counts as a tablet, and at 1600 px with a base of 2 the test expects 4 columns.
        ColumnGridLayoutManager manager = managerAtWidth(1600);
        assertEquals(4, manager.getSpanCount());
        // Detached and attached again, as when its page is reused, it computes from 2 again.
        FrameLayout parent = (FrameLayout) manager.recyclerViewRef.get().getParent();
        View recycler = parent.getChildAt(0);
        parent.removeView(recycler);
        parent.addView(recycler);
        assertEquals(4, manager.getSpanCount());
    }

    @Test
    public void phoneSpanCountStays() {
        // Without a large qualifier the device is no tablet, so the base count of 2 stays even at
        // 1600 px.
        assertEquals(2, managerAtWidth(1600).getSpanCount());
    }

    private static ColumnGridLayoutManager managerAtWidth(int width) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        RecyclerView recycler = new RecyclerView(activity);
        root.addView(recycler);
        // The recycler is laid out to the given pixel width before the manager is set, so the
        // manager sees that width when it is attached.
        recycler.layout(0, 0, width, 100);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
        recycler.setLayoutManager(manager);
        return manager;
    }

    @Test
    public void detachedRecyclerDropsItsAdapter() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        DetachingRecyclerView recycler = new DetachingRecyclerView(activity);
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup p, int t) { return null; }
            public void onBindViewHolder(RecyclerView.ViewHolder h, int p) { }
            public int getItemCount() { return 0; }
        });
        root.addView(recycler);
        root.removeView(recycler);
        // Removing the view from its window detaches it, and its adapter must be gone afterwards.
        assertNull(recycler.getAdapter());
    }

    /** Records what the helper does, in order; shows an ad when told to. */
    static final class RecordingInterstitial extends InterstitialHelperBase {
        /**
         * Filled in call order and compared through toString, as in [ad, action, load].
         */
        final List<String> events = new ArrayList<>();
        final int state;
        final boolean hasAd;

        RecordingInterstitial(int state, boolean hasAd) {
            this.state = state;
            this.hasAd = hasAd;
        }

        /**
         * Every readiness check follows hasAd, so false stands for a helper with no ad to show.
         */
        protected boolean isReady() { return hasAd; }
        protected boolean canShowInContext(Context context) { return hasAd; }
        protected boolean canShowOnActivity(Activity activity) { return hasAd; }
        protected int getState() { return state; }
        protected boolean showAd(Activity activity) { events.add("ad"); return hasAd; }
        protected void load() { events.add("load"); }

        /**
         * Sets itself as AdHelper's interstitial first, so a reload that goes through AdHelper
         * lands here too. The null activity is passed straight to hooks that ignore it here.
         */
        List<String> show() {
            AdHelper.interstitial = this;
            show(null, new Runnable() {
                public void run() { events.add("action"); }
            });
            return events;
        }
    }

    @Test
    public void interstitialRunsTheActionWhereItsStateSays() {
        // RUN_BEFORE_SHOW runs the action and reloads before the ad, and RUN_AFTER_SHOW does so
        // after it. RUN_ON_CLOSE leaves the action pending.
        assertEquals("[action, load, ad]", new RecordingInterstitial(InterstitialState.RUN_BEFORE_SHOW, true).show().toString());
        assertEquals("[ad, action, load]", new RecordingInterstitial(InterstitialState.RUN_AFTER_SHOW, true).show().toString());
        assertEquals("[ad]", new RecordingInterstitial(InterstitialState.RUN_ON_CLOSE, true).show().toString());
        // Without an ad the action runs at once, whatever the state.
        assertEquals("[ad, action, load]", new RecordingInterstitial(InterstitialState.RUN_ON_CLOSE, false).show().toString());
    }

    @Test
    public void closeAndFailureRunTheActionOnlyInTheirStates() {
        // With RUN_ON_CLOSE, a failure only reloads. The first close runs the action and reloads;
        // a second close reloads again without repeating the action.
        RecordingInterstitial onClose = new RecordingInterstitial(InterstitialState.RUN_ON_CLOSE, true);
        onClose.show();
        onClose.onAdFailed();
        assertEquals("[ad, load]", onClose.events.toString());
        onClose.onAdClosed();
        onClose.onAdClosed();
        assertEquals("[ad, load, action, load, load]", onClose.events.toString());

        // RUN_ON_CLOSE_OR_FAILURE runs the action when the ad fails, then reloads.
        RecordingInterstitial onFailure = new RecordingInterstitial(InterstitialState.RUN_ON_CLOSE_OR_FAILURE, true);
        onFailure.show();
        onFailure.onAdFailed();
        assertEquals("[ad, action, load]", onFailure.events.toString());
    }
}
