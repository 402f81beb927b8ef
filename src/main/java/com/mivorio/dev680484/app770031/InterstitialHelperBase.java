/*
 * Base for interstitial ad helpers. Subclasses report readiness and a state and implement showAd
 * and load; show, onAdFailed and onAdClosed then decide from getState when the caller's follow-up
 * Runnable runs. The Runnable is cleared once it has run, so it runs at most once per show call,
 * and AdHelper.onInterstitialFinished is notified along the way. Static fields hold audio state
 * shared by every helper.
 */
package com.mivorio.dev680484.app770031;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
  private Runnable pendingAction;
  abstract protected boolean isReady();

  static boolean audioPausedPending;
  static AudioItem lastAudioItem;
  static AudioServiceReceiver audioReceiver;
  static Context appContext;
  static android.support.v4.content.LocalBroadcastManager localBroadcastManager;

  public static class AudioServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent != null && "".equals(intent.getAction())){
        switch (AudioPlayer.State.valueOf(intent.getStringExtra(""))) {
          case Paused:
            // Captures the parcelable audio item only on the first Paused state after
            // audioPausedPending is set, then clears the flag.
            if (audioPausedPending) {
              lastAudioItem = intent.getParcelableExtra("");
              audioPausedPending = false;
            }
            break;
          default:
            break;
        }
      }
    }
  }

  public String getPlacementName() {
    return "developer_forgot_about_this_one";
  }

  abstract protected boolean canShowInContext(Context context);

  abstract protected boolean canShowOnActivity(Activity activity);

  abstract protected int getState();

  boolean enabled = true;

  abstract protected boolean showAd(Activity activity);

  private void runPendingAction() {
    if (pendingAction != null) {
      pendingAction.run();
      // Clearing after the run makes a second call a no-op.
      pendingAction = null;
    }
  }

  public final boolean show(Activity activity, Runnable onFinished) {
    pendingAction = onFinished;
    // RUN_BEFORE_SHOW runs the action before the ad appears. A false result from showAd or
    // RUN_AFTER_SHOW runs it right after, and other states leave it for onAdClosed or onAdFailed.
    if (getState() == InterstitialState.RUN_BEFORE_SHOW) {
      runPendingAction();
      AdHelper.onInterstitialFinished();
    }
    boolean shown = showAd(activity);
    if (!shown || getState() == InterstitialState.RUN_AFTER_SHOW) {
      runPendingAction();
      AdHelper.onInterstitialFinished();
    }
    return shown;
  }

  abstract protected void load();

  protected final void onAdFailed(){
    // Only RUN_ON_CLOSE_OR_FAILURE runs the action on failure; with RUN_ON_CLOSE it stays pending,
    // though AdHelper is notified either way.
    if (getState() == InterstitialState.RUN_ON_CLOSE_OR_FAILURE) {
      runPendingAction();
    }
    AdHelper.onInterstitialFinished();
  }

  protected final void onAdClosed() {
    if (getState() == InterstitialState.RUN_ON_CLOSE || getState() == InterstitialState.RUN_ON_CLOSE_OR_FAILURE) {
      runPendingAction();
    }
    AdHelper.onInterstitialFinished();
  }

  protected void onShown(Activity activity) { }
}
