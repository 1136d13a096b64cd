/*
 * Adds a fixed pixel gap between RecyclerView items and can paint that gap with a drawable or a
 * solid color. Constructors convert the gap from dp to px once and choose the fill. getItemOffsets
 * reserves the gap below, to the right, or both for grids, leaving it off trailing edges, and
 * onDraw fills the same rectangles. Both branch on the layout manager type and share getSpanCount,
 * isLastColumn and isLastRow, so spacing and drawing agree on which edges are trailing. A drawable
 * is drawn in place of the paint, and with no drawable and a transparent color nothing is drawn.
 */
package com.fenrizo.click.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerSpace extends RecyclerView.ItemDecoration {
    /**
     * Fill used when no drawable is set. It is shared by every draw call and recolored in place by
     * setColor.
     */
    private final Paint mPaint;
    private int mType = 1;
    /**
     * Gap size in pixels, used both as the reserved offset and as the thickness of each drawn
     * strip.
     */
    private int mSpace;
    private Drawable mDivider;
    private int mColor;
    /**
     * Kept for resolving color resources in setColor and for the transparent check in onDraw.
     */
    private final Context mContext;

    /**
     * Gap only: the color is transparent, so onDraw draws nothing unless setColor or setDivider is
     * called later.
     */
    public RecyclerSpace(Context context, int space) {
        mContext = context;
        mSpace = dpToPx(context, space);
        mColor = ContextCompat.getColor(context, android.R.color.transparent);
        mPaint = createPaint(mColor);
    }

    /**
     * The color argument is a resource id, resolved to a color int here.
     */
    public RecyclerSpace(Context context, int space, @ColorRes int color) {
        mContext = context;
        mSpace = dpToPx(context, space);
        mColor = ContextCompat.getColor(context, color);
        mPaint = createPaint(mColor);
    }

    /**
     * 带Type 分割线
     */
    public RecyclerSpace(Context context, int space, @ColorRes int color, int type) {
        mContext = context;
        mSpace = dpToPx(context, space);
        mColor = ContextCompat.getColor(context, color);
        mPaint = createPaint(mColor);
        mType = type;
    }

    /**
     * The drawable is stretched to fill each gap. The paint stays transparent, so clearing the
     * drawable with setDivider(null) leaves the gaps empty unless setColor is also called.
     */
    public RecyclerSpace(Context context, int space, Drawable divider) {
        mContext = context;
        mSpace = dpToPx(context, space);
        mDivider = divider;
        mColor = ContextCompat.getColor(context, android.R.color.transparent);
        mPaint = createPaint(mColor);
    }

    /**
     * Rounds dp times density. For example, 8 dp at density 2.75 is 22 px, and 5 dp at 1.5 is 7.5,
     * which rounds to 8.
     */
    private static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    public int getColor() {
        return mColor;
    }

    /**
     * Takes a color resource id like the constructors, not a color int.
     */
    public void setColor(@ColorRes int color) {
        mColor = ContextCompat.getColor(mContext, color);
        mPaint.setColor(mColor);
    }

    /**
     * Changes only what is drawn; the gap size stays mSpace, and a drawable wins over the color in
     * every draw method.
     */
    public void setDivider(Drawable divider) {
        mDivider = divider;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Positions come from the adapter while itemCount comes from the state, so trailing checks
        // use the count of the current layout pass.
        int itemPosition = parent.getChildAdapterPosition(view);
        int itemCount = state.getItemCount();

        // With no layout manager or no items, the offsets stay as super left them.
        if (layoutManager == null || itemCount == 0) {
            return;
        }

        // GridLayoutManager extends LinearLayoutManager, so it must be excluded here to reach its
        // own branch.
        if (layoutManager instanceof LinearLayoutManager && !(layoutManager instanceof GridLayoutManager)) {
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Only the last item gets no gap. With 5 items, positions 0 to 3 get mSpace below
                // and position 4 gets 0.
                outRect.set(0, 0, 0, itemPosition == itemCount - 1 ? 0 : mSpace);
            } else {
                outRect.set(0, 0, itemPosition == itemCount - 1 ? 0 : mSpace, 0);
            }
        } else if (layoutManager instanceof GridLayoutManager) {
            int spanCount = getSpanCount(layoutManager);
            boolean isLastRow = isLastRow(layoutManager, itemPosition, spanCount, itemCount);
            boolean isLastColumn = isLastColumn(layoutManager, itemPosition, spanCount, itemCount);
            // With 3 spans and 7 items, position 2 gets no right gap because it is in the last
            // column. Position 6 alone is in the last row, so only it gets no bottom gap.
            outRect.set(0, 0, isLastColumn ? 0 : mSpace, isLastRow ? 0 : mSpace);
        } else {
            // Covers StaggeredGridLayoutManager and any other manager. For other managers
            // getSpanCount gives 1 and isLastColumn is false, so every item gets a right gap and
            // all but the last get a bottom gap.
            int spanCount = getSpanCount(layoutManager);
            boolean isLastRow = isLastRow(layoutManager, itemPosition, spanCount, itemCount);
            boolean isLastColumn = isLastColumn(layoutManager, itemPosition, spanCount, itemCount);
            outRect.set(0, 0, isLastColumn ? 0 : mSpace, isLastRow ? 0 : mSpace);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(canvas, parent, state);

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int itemCount = state.getItemCount();

        // Nothing would be visible with no drawable and a transparent paint, so drawing is
        // skipped. The transparent color is resolved again on each call for this comparison.
        if (layoutManager == null || itemCount == 0 || (mDivider == null && mPaint.getColor() == ContextCompat.getColor(mContext, android.R.color.transparent))) {
            return;
        }

        if (layoutManager instanceof LinearLayoutManager && !(layoutManager instanceof GridLayoutManager)) {
            int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
            if (orientation == LinearLayoutManager.VERTICAL) {
                drawVerticalLinearLayout(canvas, parent);
            } else {
                drawHorizontalLinearLayout(canvas, parent);
            }
        } else if (layoutManager instanceof GridLayoutManager) {
            drawGridLayout(canvas, parent);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            drawStaggeredGridLayout(canvas, parent);
        }
    }

    /**
     * Draws only for attached children. Each strip spans the padded width and starts below the
     * child's bottom margin, filling the gap getItemOffsets reserved.
     */
    private void drawVerticalLinearLayout(Canvas canvas, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        int itemCount = parent.getAdapter().getItemCount();

        // Only the adapter's last item gets no divider, as in getItemOffsets.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == itemCount - 1) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mSpace;

            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            } else if (mPaint != null) {
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    /**
     * Mirror of drawVerticalLinearLayout: strips are mSpace wide, start right of the child's right
     * margin and span the padded height.
     */
    private void drawHorizontalLinearLayout(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        int childCount = parent.getChildCount();
        int itemCount = parent.getAdapter().getItemCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == itemCount - 1) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + params.rightMargin;
            int right = left + mSpace;

            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            } else if (mPaint != null) {
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    /**
     * For each attached child, draws a vertical strip to its right covering its height plus
     * margins and a horizontal strip below covering its width plus margins. A strip is skipped
     * where isLastColumn or isLastRow reports a trailing edge.
     */
    private void drawGridLayout(Canvas canvas, RecyclerView parent) {
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = layoutManager.getSpanCount();
        int childCount = parent.getChildCount();
        int itemCount = parent.getAdapter().getItemCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = parent.getChildAdapterPosition(child);

            if (!isLastColumn(layoutManager, position, spanCount, itemCount)) {
                int vLeft = child.getRight() + params.rightMargin;
                int vRight = vLeft + mSpace;
                int vTop = child.getTop() - params.topMargin;
                int vBottom = child.getBottom() + params.bottomMargin;

                if (mDivider != null) {
                    mDivider.setBounds(vLeft, vTop, vRight, vBottom);
                    mDivider.draw(canvas);
                } else if (mPaint != null) {
                    canvas.drawRect(vLeft, vTop, vRight, vBottom, mPaint);
                }
            }

            if (!isLastRow(layoutManager, position, spanCount, itemCount)) {
                int hLeft = child.getLeft() - params.leftMargin;
                int hRight = child.getRight() + params.rightMargin;
                int hTop = child.getBottom() + params.bottomMargin;
                int hBottom = hTop + mSpace;

                if (mDivider != null) {
                    mDivider.setBounds(hLeft, hTop, hRight, hBottom);
                    mDivider.draw(canvas);
                } else if (mPaint != null) {
                    canvas.drawRect(hLeft, hTop, hRight, hBottom, mPaint);
                }
            }
        }
    }

    /**
     * Same strips as drawGridLayout, but the column test uses the staggered rule in isLastColumn.
     */
    private void drawStaggeredGridLayout(Canvas canvas, RecyclerView parent) {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
        int spanCount = layoutManager.getSpanCount();
        int childCount = parent.getChildCount();
        int itemCount = parent.getAdapter().getItemCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = parent.getChildAdapterPosition(child);

            if (!isLastColumn(layoutManager, position, spanCount, itemCount)) {
                int vLeft = child.getRight() + params.rightMargin;
                int vRight = vLeft + mSpace;
                int vTop = child.getTop() - params.topMargin;
                int vBottom = child.getBottom() + params.bottomMargin;

                if (mDivider != null) {
                    mDivider.setBounds(vLeft, vTop, vRight, vBottom);
                    mDivider.draw(canvas);
                } else if (mPaint != null) {
                    canvas.drawRect(vLeft, vTop, vRight, vBottom, mPaint);
                }
            }

            if (!isLastRow(layoutManager, position, spanCount, itemCount)) {
                int hLeft = child.getLeft() - params.leftMargin;
                int hRight = child.getRight() + params.rightMargin;
                int hTop = child.getBottom() + params.bottomMargin;
                int hBottom = hTop + mSpace;

                if (mDivider != null) {
                    mDivider.setBounds(hLeft, hTop, hRight, hBottom);
                    mDivider.draw(canvas);
                } else if (mPaint != null) {
                    canvas.drawRect(hLeft, hTop, hRight, hBottom, mPaint);
                }
            }
        }
    }

    /**
     * Linear and unrecognized managers count as one span.
     */
    private int getSpanCount(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    /**
     * Both rules assume each item takes one span and items fill columns in adapter order. In a
     * 3-span grid, position 2 gives (2+1)%3 == 0 and is last. In a 3-span staggered grid, position
     * 5 gives 5%3 == 2 and is last. Any other manager reports no last column.
     */
    private boolean isLastColumn(RecyclerView.LayoutManager layoutManager, int position, int spanCount, int itemCount) {
        if (layoutManager instanceof GridLayoutManager) {
            return (position + 1) % spanCount == 0;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return position % spanCount == spanCount - 1;
        }
        return false;
    }

    /**
     * The last row holds itemCount % spanCount items, or a full row when that is 0. For 7 items in
     * 3 spans the remainder is 1, so only position 6 qualifies. For 6 items it is 3, so positions
     * 3 to 5 do. The layout manager is not consulted.
     */
    private boolean isLastRow(RecyclerView.LayoutManager layoutManager, int position, int spanCount, int itemCount) {
        int lastRowCount = itemCount % spanCount;
        if (lastRowCount == 0) {
            lastRowCount = spanCount;
        }
        return position >= itemCount - lastRowCount;
    }

    /**
     * Anti-aliased solid fill, so drawRect paints the whole strip.
     */
    @NonNull
    private Paint createPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }
}
