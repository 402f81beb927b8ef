/*
 * Plain int codes 0 to 3, not an enum; DashboardTest checks each one against the order of ad,
 * action and reload.
 */
package com.mivorio.dev680484.app770031;

/**
 * When InterstitialHelperBase runs the caller's pending action; see its class comment.
 */
public final class InterstitialState {
    public static final int RUN_BEFORE_SHOW = 0;
    public static final int RUN_AFTER_SHOW = 1;
    public static final int RUN_ON_CLOSE = 2;
    public static final int RUN_ON_CLOSE_OR_FAILURE = 3;

    private InterstitialState() {
    }
}
