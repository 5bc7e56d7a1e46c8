// Stand-in for SectionedRecyclerViewAdapter's Section (not served): a block of rows with an optional header row.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Section {

    final SectionParameters parameters;

    public Section(SectionParameters parameters) {
        this.parameters = parameters;
    }

    public boolean hasHeader() {
        return parameters.headerResourceId != null;
    }

    /** Rows of the section, the header left out. */
    public abstract int getContentItemsTotal();

    /** Rows of the section, the header included. */
    public final int getSectionItemsTotal() {
        return getContentItemsTotal() + (hasHeader() ? 1 : 0);
    }

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        // The library's default throws UnsupportedOperationException, asking for an override when
        // a header layout is set.
        return new RecyclerView.ViewHolder(view) { };
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }
}
