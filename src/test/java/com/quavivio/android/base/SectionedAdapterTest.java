/*
 * Tests BaseAll.SectionedAdapter, which lays sections out as one flat list in which each section
 * is a header position followed by its items. Sections supplies the section sizes and records what
 * each bound position maps to. From that record the tests read the position mapping, the view type
 * of headers and items, and the span a header takes in a grid.
 */
package com.quavivio.android.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SectionedAdapterTest {

    /** Sections of the given sizes; records what each position binds to. */
    static class Sections extends BaseAll.SectionedAdapter<RecyclerView.ViewHolder, RecyclerView.ViewHolder> {
        /**
         * Item count per section; a zero entry gives a header with no items.
         */
        final int[] sizes;
        final List<String> bound = new ArrayList<>();

        Sections(int... sizes) {
            this.sizes = sizes;
        }

        @Override
        public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
            // No views are made: the tests bind with a null holder and only read what the bind
            // methods record.
            return null;
        }

        @Override
        public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void bindHeaderHolder(RecyclerView.ViewHolder holder, int section) {
            bound.add("H" + section);
        }

        @Override
        public void bindItemHolder(RecyclerView.ViewHolder holder, int section, int item) {
            bound.add(section + "." + item);
        }

        @Override
        public int getItemCountInSection(int section) {
            return sizes[section];
        }

        @Override
        public int getSectionCount() {
            return sizes.length;
        }
    }

    @Test
    public void positionsMapToHeadersAndItems() {
        // Sizes 2, 0 and 3 give 3 headers plus 5 items, so 8 positions: H0 at 0, its items at 1-2,
        // H1 at 3, H2 at 4, and its items at 5-7.
        Sections adapter = new Sections(2, 0, 3);
        assertEquals(8, adapter.getItemCount());
        for (int position = 0; position < 8; position++) {
            adapter.onBindViewHolder(null, position);
        }
        // The empty section still gets its header, so H1 is directly followed by H2.
        assertEquals(Arrays.asList("H0", "0.0", "0.1", "H1", "H2", "2.0", "2.1", "2.2"), adapter.bound);
        // Position 4 is header H2 and reports view type 1; position 5, item 2.0, reports type 0.
        assertEquals(1, adapter.getItemViewType(4));
        assertEquals(0, adapter.getItemViewType(5));
        // No sections give no positions at all.
        assertEquals(0, new Sections().getItemCount());
    }

    @Test
    public void headersSpanTheWholeGridRow() {
        Sections adapter = new Sections(1, 1);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        // A 4-column grid, so a header that spans the row takes all 4 columns.
        GridLayoutManager grid = new GridLayoutManager(RuntimeEnvironment.getApplication(), 4);
        list.setLayoutManager(grid);
        list.setAdapter(adapter);
        // The count is read once before any span, as RecyclerView would do before laying out.
        adapter.getItemCount();
        // With sizes 1 and 1 the positions are H0, 0.0, H1 and 1.0: headers take all 4 columns and
        // items take one.
        assertEquals(4, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
        assertEquals(4, grid.getSpanSizeLookup().getSpanSize(2));
    }
}
