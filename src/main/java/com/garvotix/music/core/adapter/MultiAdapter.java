/*
 * Sends each item of one RecyclerView list to a registered row Adapter. getItemViewType returns
 * the index of the first added adapter that claims the item. onCreateViewHolder uses that index to
 * make the holder, and onBindViewHolder resolves the adapter again to bind it. The span-size
 * lookup asks the same adapter how many of spanCount columns the item fills. Adapters must be
 * added before items are shown, and an item no adapter claims throws IllegalStateException.
 */
package com.garvotix.music.core.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter of mixed rows: each row is drawn by the first added {@link Adapter} that claims its object.
 * The view type of a row is the index of its adapter.
 */
public class MultiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** One kind of row: which objects it draws, how it makes and binds their holders. */
    public interface Adapter<VH extends RecyclerView.ViewHolder, T> {
        boolean isAdapterForObject(@NonNull Object object);

        VH createViewHolder(@NonNull ViewGroup parent);

        void bindViewHolder(@NonNull VH holder, T object);

        void addData(T object);

        int getSpanSize(T object, int spanCount);

        boolean isSelectableInSelectMode();

        boolean isClickable(T object);

        void onItemClick(T object);
    }

    private final int spanCount;
    /**
     * Adapters are stored with their types erased. Binding only works because each adapter's
     * isAdapterForObject claims nothing but objects of its own T.
     */
    private final List<Adapter<RecyclerView.ViewHolder, Object>> adapters = new ArrayList<>();
    /**
     * The list is held by reference, and setItems sends no notification, so the caller must notify
     * after replacing it.
     */
    private List<?> items = new ArrayList<>();

    public MultiAdapter(int spanCount) {
        this.spanCount = spanCount;
    }

    @SuppressWarnings("unchecked")
    public void addAdapter(@NonNull Adapter<? extends RecyclerView.ViewHolder, ?> adapter) {
        adapters.add((Adapter<RecyclerView.ViewHolder, Object>) adapter);
    }

    @NonNull
    public List<?> getItems() {
        return items;
    }

    public void setItems(@Nullable List<?> items) {
        // A null list becomes an empty one.
        this.items = items != null ? items : new ArrayList<>();
    }

    /** Span sizes for a GridLayoutManager of spanCount columns. */
    @NonNull
    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        // The lookup reads the current items on each call, so it follows later setItems calls.
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object item = items.get(position);
                // With spanCount 3, a row returning spanCount fills a line, and rows returning 1
                // sit three to a line.
                return adapterFor(item).getSpanSize(item, spanCount);
            }
        };
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // The first match wins, so the view type number depends on the order of addAdapter calls.
        // For example, view type 2 is the third adapter added.
        for (int i = 0; i < adapters.size(); i++) {
            if (adapters.get(i).isAdapterForObject(item)) return i;
        }
        throw new IllegalStateException("No adapter for " + item.getClass().getName());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return adapters.get(viewType).createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        // The adapter is resolved again from the position instead of being kept on the holder.
        Adapter<RecyclerView.ViewHolder, Object> adapter = adapters.get(getItemViewType(position));
        adapter.bindViewHolder(holder, item);
        if (adapter.isClickable(item)) {
            // The listener captures the item bound here, so a click reports that item.
            holder.itemView.setOnClickListener(v -> adapter.onItemClick(item));
        }
    }

    /**
     * Uses the same first-match rule as getItemViewType.
     */
    private Adapter<RecyclerView.ViewHolder, Object> adapterFor(Object item) {
        for (Adapter<RecyclerView.ViewHolder, Object> adapter : adapters) {
            if (adapter.isAdapterForObject(item)) return adapter;
        }
        throw new IllegalStateException("No adapter for " + item.getClass().getName());
    }
}
