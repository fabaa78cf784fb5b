/*
 * A screen that lists other activities. onCreate runs initActivity, then fills the recycler with a
 * ScreenAdapter over getActivityClasses(). Each entry is resolved to a ComponentName in this
 * package so its manifest label can be read. A tap sends the holder's adapter position back
 * through onItemClick, which builds the explicit intent. Binding and launching index the same
 * array, so a position names the same class in both.
 */
package com.mivorio.dev337735.app672632;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the screens named in getActivityClasses() (entries relative to the package), each by its
 * manifest label, in a grid. Tapping one starts it through ActivityLauncher.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity implements OnItemClickListener {
    private static final int COLUMN_COUNT = 2;

    protected RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initActivity();

        // The recycler id must exist in the layout that setContentLayout, called inside
        // initActivity, has already set.
        recyclerView = findViewById(R.id.recycler);
        // COLUMN_COUNT is the requested column count; DashboardTest expects 4 columns at 640dp
        // wide.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, COLUMN_COUNT));
        recyclerView.setAdapter(new ScreenAdapter(getActivityClasses()));
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.recycler_main);
    }

    @Override
    public void onItemClick(int position) {
        // getAdapterPosition gives NO_POSITION (-1) for an item being removed or not yet laid out,
        // and indexing with it would throw.
        if (position != RecyclerView.NO_POSITION) {
            Intent intent = new Intent();
            // Entries are relative class names: for example, Gallery206790 becomes the package
            // name plus ".Gallery206790".
            intent.setClassName(this, getPackageName() + "." + getActivityClasses()[position]);
            ActivityLauncher.start(this, intent);
        }
    }

    private final class ScreenAdapter extends RecyclerView.Adapter<ScreenHolder> {
        private final String[] screens;

        ScreenAdapter(String[] screens) {
            this.screens = screens;
        }

        @Override
        public int getItemCount() {
            return screens.length;
        }

        @Override
        public ScreenHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ScreenHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false));
        }

        @Override
        public void onBindViewHolder(ScreenHolder holder, int position) {
            ComponentName screen = new ComponentName(getPackageName(), getPackageName() + "." + screens[position]);
            CharSequence label;
            try {
                label = getPackageManager().getActivityInfo(screen, 0).loadLabel(getPackageManager());
            } catch (PackageManager.NameNotFoundException e) {
                // An entry with no matching manifest activity shows its raw class name instead of
                // a label.
                label = screens[position];
            }
            holder.label.setText(label);
        }
    }

    private final class ScreenHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView label;

        ScreenHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(android.R.id.text1);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onItemClick(getAdapterPosition());
        }
    }
}
