/*
 * ListView that draws one extra header view over its rows without adding it as a child. onMeasure
 * sizes the header, onLayout puts it at the top and calls updateHeader for the first visible
 * position, and dispatchDraw paints it after the rows while headerShown is set. The adapter must
 * implement ListItemCallback, whose getPinnedHeaderState picks hidden (0), pinned (1) or pushed
 * (2) for a position and whose onItemBind fills the header with content and an alpha. Any other
 * state value leaves the header unchanged. SelectContactActivity calls updateHeader from its
 * scroll listener, so the header follows scrolling.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 这是一个顶部带header的ListView，header可以根据item类型固定或与item同步移动。处理带有不同类型item的ListView，
 * 如类似分组列表，组与组之间有header。<br />
 * 在Java中使用的基本方法： 
 * 
 * <pre>
 * PinnedHeaderListView phlv;
 * phlv.setHeaderView(getLayoutInflater().inflate(R.layout.header, 
 *             phlv, false));
 * phlv.setAdapter(adapter);
 * </pre>
 */
public class PinnedHeaderListView extends ListView {

    private View headerView;
    /**
     * Set by updateHeader; dispatchDraw paints the header only while this is true.
     */
    private boolean headerShown;
    private int headerHeight;
    private int headerWidth;

    private ListItemCallback sectionAdapter;

    public PinnedHeaderListView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public PinnedHeaderListView(Context context, AttributeSet attr, int i) {
        super(context, attr, i);
    }

    /**
     * method to set headerview
     * 
     * @param headerView
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        if (this.headerView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast throws unless the adapter implements ListItemCallback; a null adapter leaves
        // sectionAdapter null, and then updateHeader does nothing.
        sectionAdapter = (ListItemCallback) adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // The header is not a real child, so it is measured here with the list's own specs;
            // onLayout and updateHeader use the width and height stored below.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            updateHeader(getFirstVisiblePosition());
        }
    }

    /**
     * 更新header的位置
     * 
     * @param pos
     */
    public void updateHeader(int pos) {
        if (headerView != null && sectionAdapter != null) {
            int type = sectionAdapter.getPinnedHeaderState(pos);
            switch (type) {
                // header hidden
                case 0:
                    headerShown = false;
                    break;
                // header pinned at the top
                case 1:
                    // Alpha 255 is fully opaque, so a pinned header never fades.
                    sectionAdapter.onItemBind(headerView, pos, 255);
                    if (headerView.getTop() != 0)
                        headerView.layout(0, 0, headerWidth, headerHeight);
                    headerShown = true;
                    break;
                // header pushed up by the first visible child
                case 2:
                    View firstChildView = getChildAt(0);
                    if (null != firstChildView) {
                        int bottom = firstChildView.getBottom();
                        // This local reads the laid-out height and hides the measured field, which
                        // the layout call below still uses through this.headerHeight.
                        int headerHeight = headerView.getHeight();
                        int top = 0;
                        int alpha = 255;
                        // Example: header height 60 and first child bottom 40 give top -20 and
                        // alpha (60 - 20) * 255 / 60 = 170, so the header slides up 20 pixels and
                        // fades as the row below pushes it out.
                        if (bottom < headerHeight) {
                            top = bottom - headerHeight;
                            alpha = (headerHeight + top) * 255 / headerHeight;
                        }
                        sectionAdapter.onItemBind(headerView, pos, alpha);
                        // The header is laid out again only when its offset changed, not on every
                        // scroll tick.
                        if (headerView.getTop() != top)
                            headerView.layout(0, top, headerWidth, this.headerHeight + top);
                        headerShown = true;
                    }
                    break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerShown && headerView != null) {
            // Drawn after the rows so it covers them; getDrawingTime keeps it on the list's
            // drawing clock.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

}
