/*
 * A single callback that asks the implementer to load more items.
 */
package ec.edu.ug.chatboardmobile.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
