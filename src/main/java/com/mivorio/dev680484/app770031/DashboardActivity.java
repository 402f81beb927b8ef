/*
 * Base screen for dashboard activities, where subclasses decide whether the action bar is hidden
 * and whether ads are shown. In onCreate, a visible action bar triggers a lookup of this
 * activity's position among the configured activity class names, kept in matchedIndex, and ad
 * setup follows. The options menu gets a share action added after the XML menu; share is handled
 * here and other items go to MenuActionHandler.
 */
package com.mivorio.dev680484.app770031;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    private ImageView backgroundImage;
    int matchedIndex;

    protected abstract boolean shouldHideActionBar();

    public DashboardActivity() {
        // -1 means not yet looked up, and it also stays -1 when no configured name matches.
        this.matchedIndex = -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldHideActionBar()) {
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.hide();
            }
        } else if (this.matchedIndex == -1) {
            // Find the position of this activity among the configured activity class names.
            String[] activityNames = getActivityClassNames();
            String name = getClass().getName();
            // Configured names are relative to the package, so each is compared as the package
            // name plus a dot plus the name against the concrete subclass's full class name.
            String packagePrefix = getPackageName() + ".";
            int index = -1;
            for (int position = 0; position < activityNames.length; position++) {
                if (name.equals(packagePrefix + activityNames[position])) {
                    index = position;
                    break;
                }
            }
            this.matchedIndex = index;
        }
        if (shouldShowAds()) {
            AdHelper.showBannerAd(this, findViewById(R.id.contentAdLayout));
        }
        // Runs on every create, whether or not a banner was requested above.
        AdHelper.initialize();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.backgroundImage != null) {
            this.backgroundImage.setImageDrawable(null);
            this.backgroundImage.setBackgroundDrawable(null);
            this.backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.share) {
            // MenuActionHandler gets the first chance, and when it returns false the default
            // handling decides.
            return MenuActionHandler.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
        } else {
            startActivity(ShareIntentFactory.createShareIntent(this));
            return true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Added in code after inflating.
        MenuItem add = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (add != null) {
            add.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            add.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected abstract boolean shouldShowAds();
}
