/*
 * Turns taps on a recycler view's children into calls carrying the adapter position: the
 * constructor hooks child attachment, each attached child gets a click listener, and that listener
 * forwards to whichever OnItemClickListener is set at the time of the tap. Use addTo, then
 * setOnItemClickListener.
 */
package com.drasalix.mobilemarketing.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reports taps on the rows of a RecyclerView with their adapter position.
 */
public class ItemClickSupport {
    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Set on each attach, replacing any earlier click listener on the same view,
                // including one set by the adapter.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Read at click time, so a listener set after addTo still receives taps;
                        // with none set, taps are ignored.
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClicked(ItemClickSupport.this.recyclerView,
                                    ItemClickSupport.this.recyclerView.getChildAdapterPosition(view), view);
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        return new ItemClickSupport(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
