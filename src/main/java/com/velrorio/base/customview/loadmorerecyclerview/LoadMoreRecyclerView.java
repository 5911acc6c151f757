/*
 * The caller does the loading, and onLoadMore and onRefresh only signal it. The caller reads and
 * advances page, then calls loadMoreComplete, setError or setLoadMoreEnable. The loading flag
 * blocks further requests until one of those clears it. setLoadMoreEnable and setError also rebind
 * the adapter's last position, which BaseAdapter uses as its status footer.
 */
package com.velrorio.base.customview.loadmorerecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that pages: scrolling down to the last row calls {@link LoadDataListener#onLoadMore()}
 * once until {@link #loadMoreComplete()}; pulling down at the top calls onRefresh and resets the page.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public interface LoadDataListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * start is the first page number; page is the current one, and a refresh resets it to start.
     */
    private int start;
    private int page;
    /**
     * Fixed page size for callers to request; nothing here checks it against the rows that were
     * loaded.
     */
    private final int pageSize = 10;
    private boolean loadMoreEnable = true;
    private boolean refreshEnable = true;
    private boolean loading;
    private boolean error;
    private float downY;
    private LoadDataListener listener;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Only downward scrolls count, with paging on, no load pending and a listener set.
                if (dy <= 0 || !loadMoreEnable || loading || listener == null) return;
                LayoutManager lm = getLayoutManager();
                Adapter<?> adapter = getAdapter();
                // Any LinearLayoutManager counts, grid included. With 21 positions, reaching
                // position 20 triggers a load, and under BaseAdapter that position is the footer.
                if (lm instanceof LinearLayoutManager && adapter != null
                        && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loading = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP && refreshEnable && listener != null
                && !canScrollVertically(-1) && e.getY() - downY > getHeight() / 4f) {
            // A pull counts when the list is at its top and the finger moved down more than a
            // quarter of the view's height, which is over 300 pixels for a list 1200 pixels tall.
            page = start;
            setLoadMoreEnable(true);
            listener.onRefresh();
        }
        // The event always goes on to normal handling, so scrolling still works.
        return super.onTouchEvent(e);
    }

    public void setLoadDataListener(LoadDataListener listener) {
        this.listener = listener;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /** First page number of this list; also the current page. */
    public void setStart(int start) {
        this.start = start;
        this.page = start;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        // Also clears a pending load, so the next scroll to the end can trigger again.
        loading = false;
        updateFooter();
    }

    public boolean isRefreshEnable() {
        return refreshEnable;
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void loadMoreComplete() {
        // Clears only the pending flag; the footer is left as it is.
        loading = false;
    }

    public boolean isError() {
        return error;
    }

    /** A failed load ends the pending one, so the next scroll to the end asks again. */
    public void setError(boolean error) {
        this.error = error;
        if (error) loading = false;
        updateFooter();
    }

    private void updateFooter() {
        Adapter<?> adapter = getAdapter();
        // Rebinds only the last position. Notifying while layout is being computed throws, so that
        // case is skipped.
        if (adapter != null && adapter.getItemCount() > 0 && !isComputingLayout()) {
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
        }
    }
}
