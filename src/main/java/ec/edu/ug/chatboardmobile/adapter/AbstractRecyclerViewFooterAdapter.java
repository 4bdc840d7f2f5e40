/*
 * Base RecyclerView adapter that keeps its rows in the list the caller passes in and treats any
 * null element as the loading footer, drawn as a bare ProgressBar. Subclasses create and bind only
 * non-null rows. setRecycleView must be called once the RecyclerView has its LinearLayoutManager.
 * It hooks a scroll listener that asks OnLoadMoreListener for more when the last row is visible,
 * and a null already in the list blocks further requests until it is removed.
 */
package ec.edu.ug.chatboardmobile.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import ec.edu.ug.chatboardmobile.listener.OnLoadMoreListener;

import java.util.List;

/**
 * Adapter whose null item is a footer with a progress bar, shown while a page loads. When the
 * user scrolls to the end of the list and no page is loading, it asks for the next one.
 */
public abstract class AbstractRecyclerViewFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_FOOTER = 1;

    /**
     * The reference given to the constructor is kept and returned by getDataSet, so changes made
     * through either are seen by the adapter without a notification.
     */
    protected List<T> dataSet;
    private OnLoadMoreListener onLoadMoreListener;

    public AbstractRecyclerViewFooterAdapter(List<T> dataSet, OnLoadMoreListener onLoadMoreListener) {
        this.dataSet = dataSet;
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setRecycleView(RecyclerView recyclerView) {
        // The cast requires a LinearLayoutManager already set on the view; the captured manager is
        // reused on every scroll event.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only a scroll by the user counts: a layout also reports dy 0 here.
                if (dy > 0 && !dataSet.contains(null)
                        && layoutManager.findLastVisibleItemPosition() == dataSet.size() - 1) {
                    // Example: with 5 rows this fires when position 4 is the last visible one. The
                    // check runs on every downward scroll event, so it is the null footer in the
                    // list that keeps repeated events from asking again.
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public List<T> getDataSet() {
        return dataSet;
    }

    /**
     * The caller notifies the insertion.
     */
    public void addItem(T item) {
        dataSet.add(item);
    }

    public void removeItem(T item) {
        // indexOf compares with equals, so passing null removes the first null, which is the
        // footer; an item not in the list changes nothing.
        int position = dataSet.indexOf(item);
        if (position >= 0) {
            dataSet.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void addItems(List<T> items) {
        // New positions start at the old size: with 5 rows and 3 new items, positions 5 to 7 are
        // announced as inserted.
        int start = dataSet.size();
        dataSet.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public abstract RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindBasicItemView(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemViewType(int position) {
        // A null at any position selects the footer type, and this result decides both which
        // holder is created and whether binding runs.
        return dataSet.get(position) == null ? VIEW_TYPE_FOOTER : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            // ViewHolder is abstract, hence the empty anonymous subclass; the footer holder
            // carries no data and is never bound.
            return new RecyclerView.ViewHolder(new ProgressBar(parent.getContext())) {
            };
        }
        return onCreateBasicItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows skip binding, so subclasses never receive the position of a null item.
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            onBindBasicItemView(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
