// Stand-in for the ad network's interstitial: no ad service is reached and there is never an ad to
// show, so InterstitialHelperBase.show runs the caller's action at once.
package adnetwork;

import android.app.Activity;
import android.content.Context;

import com.mivorio.dev680484.app770031.InterstitialHelperBase;
import com.mivorio.dev680484.app770031.InterstitialState;

public class NetworkInterstitial extends InterstitialHelperBase {
    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected boolean canShowInContext(Context context) {
        return false;
    }

    @Override
    protected boolean canShowOnActivity(Activity activity) {
        return false;
    }

    @Override
    protected int getState() {
        return InterstitialState.RUN_ON_CLOSE;
    }

    @Override
    protected boolean showAd(Activity activity) {
        return false;
    }

    @Override
    protected void load() {
        // No ad network to ask: there is nothing to load.
    }
}
