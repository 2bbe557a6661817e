package com.quavivio.android.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup{
    final RecyclerView.LayoutManager layoutManager;

    final BaseAll.SectionedAdapter adapter;

    HeaderSpanSizeLookup(BaseAll.SectionedAdapter sectionedAdapter, RecyclerView.LayoutManager layoutManager) {
        this.adapter = sectionedAdapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // Headers take the whole row, all others a single cell
        if (this.adapter.getItemViewType(position) == BaseAll.SectionedAdapter.TYPE_HEADER) {
            // The layout manager must be a GridLayoutManager, or this cast throws
            // ClassCastException the first time a header is sized.
            return ((GridLayoutManager) this.layoutManager).getSpanCount();
        }
        return 1;
    }
}
