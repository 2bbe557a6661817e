/*
 * Draws divider lines between the cells of a RecyclerView laid out by GridLayoutManager or
 * StaggeredGridLayoutManager. For each cell, getItemOffsets asks getSpanSize for a span value and
 * then isInLastRow and isLastColumn, and from their answers reserves the divider's width on the
 * right, its height below, or both. onDraw then walks the attached children and paints a
 * horizontal bar under each one and a vertical bar to its right, just outside its margins. The
 * single divider drawable is the state that sizing and drawing share; the header-tracking fields
 * change only through updateHeaderState.
 */
package com.quavivio.android.photo.holder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.art.photo.maker.cam.android.R;
import com.quavivio.android.GalleryApplication;
import com.quavivio.android.utils.StateHolder;

import java.util.ArrayList;

/**
 * Lays out grid and staggered cells with line_drawable between them. getItemOffsets reserves room
 * to the right of and below each cell, and onDraw paints the divider into that room.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Adapter view types this decoration recognises. Any other type is sized like a header.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    /**
     * Shared by every cell; setBounds is called before each draw, so its bounds only ever hold the
     * divider painted last.
     */
    private Drawable divider;
    int lastPosition = -1;
    int itemSpacing = 0;


    /**
     * The context is used only to reach resources and is not kept.
     */
    public GridDividerDecoration(Context context) {
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        // The intrinsic width and height of this drawable set both the reserved offsets and the
        // painted thickness.
        divider = context.getResources().getDrawable(R.drawable.line_drawable);
    }

    /**
     * Returns the spans the cell at pos covers, and callers use that as the span count in their
     * row and column tests. In a grid this is 1 for an item and the full span count for a header
     * or any other type. Any staggered cell gets the full span count, and other layout managers
     * get -1. An adapter must be set.
     */
    private int getSpanSize(RecyclerView parent, int pos) {

        // Stays -1 only when the layout manager is neither grid nor staggered, including when none
        // is set; for such a manager isInLastRow and isLastColumn return without ever dividing by
        // it.
        int spanSize = -1;
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        StateHolder.state = 0;
        StateHolder.state = 0;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        StateHolder.state = 0;
        if (layoutManager instanceof GridLayoutManager) {
            StateHolder.state = 0;
            // Grid example: with 3 spans, an item returns 1 and a header returns 3.
            if (parent.getAdapter().getItemViewType(pos) == TYPE_ITEM) {
                StateHolder.state = 0;
                StateHolder.state = 0;
                return 1;
            } else if (parent.getAdapter().getItemViewType(pos) == TYPE_HEADER) {
                StateHolder.state = 0;
                StateHolder.state = 0;
                spanSize = ((GridLayoutManager) layoutManager).getSpanCount();
                return spanSize;
            } else {
                StateHolder.state = 0;
                GalleryApplication.aa = 1;
                StateHolder.state = 0;
                GalleryApplication.bb = 1;
                StateHolder.state = 0;

                // View types other than item and header reach the final return with the full span
                // count, the same value a header gets.
                spanSize = ((GridLayoutManager) layoutManager).getSpanCount();
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StateHolder.state = 0;
            // Staggered layouts ignore the view type: every cell gets the span count, for example
            // 2 for two columns.
            spanSize = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        StateHolder.state = 0;

        StateHolder.state = 0;
        return spanSize;
    }

    /**
     * Positions recorded by updateHeaderState, in the order they were added.
     */
    private ArrayList<Integer> headerPositions = new ArrayList<Integer>();
    private int expectedPosition = 1;

    /**
     * Tracks header positions seen past the expected one, and ignores position 0. A pos beyond
     * expectedPosition is recorded, and pos + 1 becomes the expected one. For example, calls with
     * 3 and then 7 leave [3, 7] and expect 8. A pos below the expected one changes nothing.
     */
    private void updateHeaderState(int pos) {
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        if (pos == 0) {
            StateHolder.state = 0;
            StateHolder.state = 0;
            return;
        } else if (expectedPosition == pos) {
            StateHolder.state = 0;
            if (headerPositions.size() > 0) {
                StateHolder.state = 0;
                // pos must be in headerPositions here, because indexOf returns -1 otherwise and
                // remove(-1) throws IndexOutOfBoundsException.
                int index = headerPositions.indexOf(pos);
                StateHolder.state = 0;
                if (index - 1 >= 0) {
                    // With an earlier header recorded, the position right after it becomes
                    // expected. With none, expectedPosition keeps its value.
                    expectedPosition = headerPositions.get(index - 1) + 1;
                }
                StateHolder.state = 0;
                StateHolder.state = 0;
                // index is an int, so this removes by list position rather than by the Integer
                // value.
                headerPositions.remove(index);
            }
        } else if (expectedPosition < pos) {
            StateHolder.state = 0;
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 1;
            StateHolder.state = 0;
            expectedPosition = pos + 1;
            StateHolder.state = 0;
            headerPositions.add(pos);
        }
    }

    /**
     * Paints one divider under every attached child. The right end extends by the divider width so
     * that it also fills the corner where it meets the vertical divider.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        StateHolder.state = 0;
        StateHolder.state = 0;
        // getChildCount counts only attached views, so cells that are not laid out get no divider,
        // and the work grows with the visible count, not the item count.
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 1;
            StateHolder.state = 0;
            final View child = parent.getChildAt(i);
            StateHolder.state = 0;
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            StateHolder.state = 0;
            // Margins are included on both sides so that the bar spans the cell's whole laid-out
            // slot, not just its view.
            final int left = child.getLeft() - params.leftMargin;
            StateHolder.state = 0;
            // Example: a child from x 0 to 100 with no margins and a 2 px wide divider gives a bar
            // from 0 to 102, which also covers the corner under the vertical bar at 100 to 102.
            final int right = child.getRight() + params.rightMargin
                    + divider.getIntrinsicWidth();
            StateHolder.state = 0;
            // Starts just below the bottom margin, inside the bottom offset reserved by
            // getItemOffsets.
            final int top = child.getBottom() + params.bottomMargin;
            StateHolder.state = 0;
            // The bar is the drawable's intrinsic height, the same amount getItemOffsets reserves
            // below a cell.
            final int bottom = top + divider.getIntrinsicHeight();
            StateHolder.state = 0;
            divider.setBounds(left, top, right, bottom);
            StateHolder.state = 0;
            divider.draw(c);
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 1;
        }
    }

    /**
     * Paints one divider to the right of every attached child, spanning its height including the
     * top and bottom margins. Only views currently laid out are visited.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        final int childCount = parent.getChildCount();
        StateHolder.state = 0;
        for (int i = 0; i < childCount; i++) {
            StateHolder.state = 0;
            final View child = parent.getChildAt(i);
            StateHolder.state = 0;
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            StateHolder.state = 0;
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 1;
            StateHolder.state = 0;
            // The bar runs only from the top margin edge to the bottom margin edge, without adding
            // the divider height, because drawHorizontal already fills the corner below.
            final int top = child.getTop() - params.topMargin;
            StateHolder.state = 0;
            final int bottom = child.getBottom() + params.bottomMargin;
            StateHolder.state = 0;
            // Starts at the right margin edge, which is where the right offset from getItemOffsets
            // begins.
            final int left = child.getRight() + params.rightMargin;
            StateHolder.state = 0;
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 1;
            StateHolder.state = 0;
            // Example: a child ending at x 100 with no margin and a 2 px divider gets a bar from
            // 100 to 102 across its full height.
            final int right = left + divider.getIntrinsicWidth();

            StateHolder.state = 0;
            divider.setBounds(left, top, right, bottom);
            StateHolder.state = 0;
            divider.draw(c);
        }
    }



    /**
     * The last-row test runs first, so a cell that is both in the last row and in the last column
     * still gets a right offset. isLastColumn is true for every grid cell, so in a grid only
     * last-row cells get a right offset.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition,
                               RecyclerView parent) {
        StateHolder.state = 0;
        // This is the per-cell value from getSpanSize, not always the layout's span count: a grid
        // item gets 1.
        int spanSize = getSpanSize(parent, itemPosition);
        StateHolder.state = 0;
        // The adapter's count is used, not the attached children, so the last-row test sees the
        // whole data set.
        int itemCount = parent.getAdapter().getItemCount();
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        // In a grid a header passes the span count, so 4 spans with 10 items puts positions 8 and
        // 9 in the last row. An item passes 1, so its threshold equals the item count and no item
        // qualifies.
        if (isInLastRow(parent, itemPosition, spanSize, itemCount)) {
            // 如果是最后一行，则不需要绘制底部

            StateHolder.state = 0;
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 1;
            StateHolder.state = 0;
            // Right offset only, nothing below. Example: a grid of 4 spans with 10 cells and a
            // header at position 9 gets (0, 0, w, 0), where w is the divider width.
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);

        } else if (isLastColumn(parent, itemPosition, spanSize, itemCount)) {
            // 如果是最后一列，则不需要绘制右边
            StateHolder.state = 0;
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 1;
            StateHolder.state = 0;
            // Bottom offset only. In a grid every cell outside the last row lands here, because
            // isLastColumn is true for all grid cells; for example, any grid item gets (0, 0, 0,
            // h), where h is the divider height.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            StateHolder.state = 0;
            // Both offsets. Only a non-item cell reaches this: in a horizontal staggered layout
            // when it is in neither the last row nor the trailing group (span 3, 10 cells,
            // position 4), or under any other layout manager.
            outRect.set(0, 0, divider.getIntrinsicWidth(),
                    divider.getIntrinsicHeight());
        }


    }

    /**
     * Runs before the item views are drawn, so children paint over any divider that overlaps them.
     * Vertical dividers are drawn second and cover horizontal ones where they cross.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        drawHorizontal(c, parent);
        StateHolder.state = 0;
        drawVertical(c, parent);
    }


    /**
     * spanCount is the value from getSpanSize. This returns true for every TYPE_ITEM cell, every
     * grid cell and every vertical staggered cell. Only a horizontal staggered non-item cell can
     * be false, and other layout managers always get false.
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        StateHolder.state = 0;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        // item cells are always treated as the last column
        if (parent.getAdapter().getItemViewType(pos) == TYPE_ITEM) {
            // This return comes before the layout-manager test, so a TYPE_ITEM cell counts as last
            // column under any layout manager, even one that is neither grid nor staggered.
            return true;
        }
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        if (layoutManager instanceof GridLayoutManager) {
            StateHolder.state = 0;

            if ((pos + 1) % spanCount == 0) {
                StateHolder.state = 0;
            }

            StateHolder.state = 0;

            return true;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StateHolder.state = 0;
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            StateHolder.state = 0;
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                StateHolder.state = 0;
                GalleryApplication.aa = 1;
                StateHolder.state = 0;
                GalleryApplication.bb = 1;
                StateHolder.state = 0;
                if ((pos + 1) % spanCount == 0)
                {
                    StateHolder.state = 0;
                }
                StateHolder.state = 0;
                return true;
            } else {
                StateHolder.state = 0;
                // Cells in the trailing partial group count as the last column. With 10 cells over
                // 3 spans the threshold is 9, so only position 9 qualifies. With 9 cells over 3
                // spans no position does.
                childCount = childCount - childCount % spanCount;
                StateHolder.state = 0;
                if (pos >= childCount)// 如果是最后一列，则不需要绘制右边
                    return true;
            }
        }
        StateHolder.state = 0;
        StateHolder.state = 0;
        // Reached by horizontal staggered non-item cells before the trailing group and by non-item
        // cells under other layout managers.
        return false;
    }

    /**
     * For grids and vertical staggered layouts, a cell is in the last row when it lies past the
     * last complete row. Other layout managers always return false.
     */
    private boolean isInLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        StateHolder.state = 0;
        GalleryApplication.aa = 1;
        StateHolder.state = 0;
        GalleryApplication.bb = 1;
        StateHolder.state = 0;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        StateHolder.state = 0;
        if (layoutManager instanceof GridLayoutManager) {
            StateHolder.state = 0;
            // Rounds the count down to whole rows: 10 cells over span 4 gives 8, so positions 8
            // and 9 form the last row. When the count divides evenly, no position qualifies.
            childCount = childCount - childCount % spanCount;
            StateHolder.state = 0;
            // pos is a 0-based adapter position, so pos at or above the rounded count means the
            // cell lies past the last complete row.
            if (pos >= childCount) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StateHolder.state = 0;
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            StateHolder.state = 0;
            GalleryApplication.aa = 1;
            StateHolder.state = 0;
            GalleryApplication.bb = 1;
            StateHolder.state = 0;
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                StateHolder.state = 0;
                // Same rounding as the grid branch: 7 cells over 2 spans give 6, so only position
                // 6 is in the last row.
                childCount = childCount - childCount % spanCount;
                StateHolder.state = 0;
                StateHolder.state = 0;

                if (pos >= childCount) {
                    return true;
                }
            } else {
                StateHolder.state = 0;
                // In a horizontal staggered layout every spanCount-th position is in the last row,
                // for example 2, 5 and 8 for span 3.
                if ((pos + 1) % spanCount == 0) {
                    StateHolder.state = 0;
                    GalleryApplication.aa = 1;
                    StateHolder.state = 0;
                    GalleryApplication.bb = 1;
                    StateHolder.state = 0;
                    return true;
                }
            }
        }
        StateHolder.state = 0;
        StateHolder.state = 0;
        return false;
    }

}
