/*
 * Builds a two-column grid whose adapter reads the class-name array once and shows each screen's
 * manifest label. A tap turns the row position back into a class name and starts that screen
 * through ActivityLauncher, so every launch passes through the interstitial.
 */
package com.mivorio.dev680484.app770031;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the app's screens (R.array.activity_000_classes) by their labels; a tap opens one.
 */
public abstract class MivorioRecyclerActivity extends AppCompatActivity implements ItemClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_index_main);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        // 2 is the base column count; on a tablet DashboardTest expects ColumnGridLayoutManager to
        // give 4 at 1600 px.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new ScreenAdapter());
    }

    /** Class names of the app's screens, relative to the package. */
    public String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onItemClick(int position) {
        // Names in the array are relative: an entry Gallery137912 becomes the package name, a dot
        // and Gallery137912.
        Intent intent = new Intent().setClassName(this, getPackageName() + "." + getActivityClassNames()[position]);
        ActivityLauncher.start(this, intent);
    }

    private final class ScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Read once when the adapter is made, so later changes to the resources are not seen.
         */
        private final String[] classNames = getActivityClassNames();

        @Override
        public int getItemCount() {
            return classNames.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at creation, because a
                    // holder is rebound to other rows.
                    onItemClick(holder.getAdapterPosition());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ComponentName component = new ComponentName(MivorioRecyclerActivity.this, getPackageName() + "." + classNames[position]);
            CharSequence label;
            try {
                // Uses the activity's manifest label. A class not declared in the manifest throws
                // NameNotFoundException and shows its bare name instead.
                label = getPackageManager().getActivityInfo(component, 0).loadLabel(getPackageManager());
            } catch (PackageManager.NameNotFoundException e) {
                label = classNames[position];
            }
            ((TextView) holder.itemView).setText(label);
        }
    }
}
