/*
 * Calls onLoadMore when scrolling stops with the last item fully visible and the latest scroll
 * step moving toward the end of the list. onScrolled records the direction, and
 * onScrollStateChanged checks it on every state change.
 */
package com.melrerel.base.widgets;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener
{

    /**
     * 当前滑动的方向
     */
    private boolean isSlidingUpward  = false;

    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState)
    {
        super.onScrollStateChanged(recyclerView, newState);
         // The cast requires a GridLayoutManager; any other manager makes this throw
         // ClassCastException.
         GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        // A partly shown last item does not count: with 20 items, position 19 must be fully on
        // screen.
        int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
        int totalItemCount = manager.getItemCount();
        // 判断是否滑动到了最后一个item，并且是向上滑动
        if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == (totalItemCount - 1) && isSlidingUpward)
        {
            //加载更多
            onLoadMore();
        }
    }


    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy)
    {
        super.onScrolled(recyclerView, dx, dy);
        // 大于0表示，正在向上滑动，小于等于0表示停止或向下滑动
        isSlidingUpward = dy > 0;
    }


    public abstract void onLoadMore();

}
