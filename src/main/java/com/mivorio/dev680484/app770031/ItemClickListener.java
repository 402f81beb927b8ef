/*
 * MivorioRecyclerActivity implements it, and its adapter calls it from each row's click.
 */
package com.mivorio.dev680484.app770031;

/**
 * Told which adapter position was tapped.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
