/*
 * Shows a list of items in a two-column grid. The list comes from the fragment arguments and is
 * handed to a MainGridAdapter once the view exists. A custom item decoration gives outer edges the
 * border offset and inner edges the inner offset, and the first and last rows get double vertical
 * padding. Tapping a cell opens DetailsActivity with the adapter's current items and the tapped
 * position, and animateTo later swaps in a new list.
 */
package com.drasalix.mobilemarketing.fragments;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drasalix.mobilemarketing.DetailsActivity;
import com.drasalix.mobilemarketing.R;
import com.drasalix.mobilemarketing.adapters.MainGridAdapter;
import com.drasalix.mobilemarketing.model.SpreadsheetItem;
import com.drasalix.mobilemarketing.utils.ItemClickSupport;
import com.drasalix.mobilemarketing.utils.MobileMarketingConstants;

import java.util.ArrayList;
import java.util.List;

public class GridMainFragment extends Fragment {

    private RecyclerView mainList;

    private ArrayList<SpreadsheetItem> items;
    private MainGridAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments must hold an ArrayList of items under the ITEMS key.
        items = (ArrayList<SpreadsheetItem>) getArguments().getSerializable(MobileMarketingConstants.ITEMS);
        return inflater.inflate(R.layout.mobile_marketing_main_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainList = (RecyclerView) view.findViewById(R.id.mobile_marketing_main_list_view);
        mainList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mainList.addItemDecoration(new RecyclerView.ItemDecoration() {

            // These dimensions are read once, in pixels, when the decoration is created during
            // onViewCreated, while the fragment is attached to its activity.
            float borderOffset = getActivity().getResources().getDimension(R.dimen.mobile_marketing_screen_offset);
            float innerOffset = getActivity().getResources().getDimension(R.dimen.mobile_marketing_inner_offset);
            float innerOffsetVertical = getActivity().getResources().getDimension(R.dimen.mobile_marketing_inner_offset_vertically);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                int itemPosition = parent.getChildAdapterPosition(view);
                int itemCount = parent.getAdapter().getItemCount();

                // Positions 0 and 1 make up the top row of the two-span grid, so they get twice
                // the vertical inset on top. The cast to int happens before the multiply, so the
                // truncated pixel value is what gets doubled.
                if (itemPosition == 0 || itemPosition == 1) {
                    outRect.top = (int) innerOffsetVertical * 2;
                    outRect.bottom = (int) innerOffsetVertical;
                } else {
                    outRect.top = (int) innerOffsetVertical;
                    outRect.bottom = (int) innerOffsetVertical;
                }

                //first view in row
                if (itemPosition % 2 == 0) {
                    // Even positions sit in the left column, so they get the screen border offset
                    // on the left and the inner offset toward their neighbor; odd positions mirror
                    // this.
                    outRect.left = (int) borderOffset;
                    outRect.right = (int) innerOffset;
                } else {
                    outRect.right = (int) borderOffset;
                    outRect.left = (int) innerOffset;
                }

                //last view in column
                if (itemPosition + 1 == itemCount - 1 && itemPosition % 2 == 0
                        || itemPosition == --itemCount) {
                    // Reached for the last item, and for the item just before it when that one is
                    // at an even position and so shares the final row. With 6 items, positions 4
                    // and 5 both match. With 5 items only position 4 matches, because position 3
                    // is odd and sits in the row above.
                    outRect.bottom = (int) innerOffsetVertical * 2;
                }
            }
        });

        ItemClickSupport.addTo(mainList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The adapter's list is sent rather than the items field, so the position indexes
                // into what the grid currently shows after any animateTo.
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra(MobileMarketingConstants.ITEMS, adapter.getItems());
                intent.putExtra(MobileMarketingConstants.POSITION, position);
                getActivity().startActivity(intent);

                // Called right after startActivity so the custom open and close animations replace
                // the default transition.
                getActivity().overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
            }
        });

        adapter = new MainGridAdapter(getActivity(), items);
        mainList.setAdapter(adapter);
    }

    /**
     * Needs onViewCreated to have run, because adapter and mainList are set there. Scrolling to
     * position 0 shows the new list from its top.
     */
    public void animateTo(List<SpreadsheetItem> items) {
        adapter.animateTo(items);
        mainList.scrollToPosition(0);
    }
}
