/*
 * Handles a tap on one filter row: it moves the adapter's selection to this row, asks the adapter
 * to rebind the previously selected row, changes this row's own views in place, and passes the new
 * position to the adapter's select listener.
 */
package com.quavivio.android;

import android.view.View;

class FilterItemClickListener implements View.OnClickListener {
    final FilterProActivity.FilterAdapter adapter;
    final FilterProActivity.FilterAdapter.ItemViewHolder holder;
    final int position;

    FilterItemClickListener(FilterProActivity.FilterAdapter adapter, int position, FilterProActivity.FilterAdapter.ItemViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Tapping the row that is already selected does nothing, so the select listener fires only
        // when the selection changes.
        if (this.position != this.adapter.selectedPosition) {
            this.adapter.previousPosition = this.adapter.selectedPosition;
            this.adapter.selectedPosition = this.position;
            this.adapter.notifyItemChanged(this.adapter.previousPosition);
            // The select icon replaces the name.
            this.holder.selectIconView.setVisibility(View.VISIBLE);
            this.holder.nameView.setVisibility(View.GONE);
            // Lifts this row's content up by itemOffset over 300 ms.
            this.holder.contentLayout.animate().translationY(-this.adapter.itemOffset).setDuration(300).start();
            if (this.adapter.itemSelectListener != null) {
                this.adapter.itemSelectListener.onItemSelected(this.position);
            }
        }
    }
}
