/*
 * Callback target of DragHelper, with every method a default no-op or null return, so a holder
 * overrides only what it uses. DragHelper casts the holder to View to scroll it, so implementers
 * must be Views.
 */
package com.sytadex.go.touchhelperex.theme.eva.utils.fling;

/**
 * The view that a DragHelper scrolls. Each holder overrides the callbacks it needs.
 */
public interface ControllerHolder {

    /**
     * A null scroller makes DragHelper.setFlingEnabled do nothing.
     */
    default DragHelper getScroller() { return null; }
    default void setScroller(DragHelper scroller) { }

    /** Drag started, ended, cancelled. */
    default void onDragStart() { }
    default void onDragEnd() { }
    default void onDragCancel() { }
    default void onFlingBegin() { }
    default void onScrollIntercepted() { }
    /**
     * moved is the final page minus the starting page and may be negative.
     */
    default void onScrollFinish(int moved) { }

    /** The page changed from the old one to the new one. */
    default void onPageChanged(int whichPage, int fromPage) { }
    default void onPositionChanged(int newPosition) { }

    /** The scroll offset changed. */
    default void onPageScrolled(int position, int offset) { }
    default void onScrollChanged(int x, int y) { }
    default void setScrollOffset(int newOffset, int maxOffset) { }
    default void onRangeChanged(int newRange, int newExtent) { }

    /** ScrollerBase's state changed (idle, flinging, spring back). */
    default void onScrollStateChanged(int state) { }
}
