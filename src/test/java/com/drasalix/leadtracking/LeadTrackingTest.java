package com.drasalix.leadtracking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drasalix.leadtracking.adapters.MainAdapter;
import com.drasalix.leadtracking.model.LeadType;
import com.drasalix.leadtracking.model.SpreadsheetItem;
import com.drasalix.leadtracking.viewholders.MainViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import stubs.Host;

@RunWith(RobolectricTestRunner.class)
public class LeadTrackingTest {
    private final SpreadsheetItem acme = new SpreadsheetItem(2, "acme", LeadType.STRATEGIC, 1234567L, 0xFF1E88E5);
    private final SpreadsheetItem birch = new SpreadsheetItem(3, "Birch", LeadType.TACTICAL, 48500L, 0);
    private final SpreadsheetItem cobalt = new SpreadsheetItem(4, "Cobalt", null, null, 0);

    @Test
    public void cardsShowTheLeadsFilterInOrderAndOpenDetails() throws Exception {
        LeadTrackingPlugin plugin = Robolectric.buildActivity(LeadTrackingPlugin.class,
                new Intent(RuntimeEnvironment.getApplication(), LeadTrackingPlugin.class)
                        .putExtra("items", new ArrayList<>(Arrays.asList(acme, birch, cobalt)))).setup().get();
        RecyclerView list = plugin.findViewById(R.id.leadtracking_main_list);

        assertEquals(Arrays.asList("A", "acme", "Strategic", "1 234 567"), card(list, 0));
        assertEquals(Arrays.asList("B", "Birch", "Tactical", "48 500"), card(list, 1));
        assertEquals(Arrays.asList("C", "Cobalt", "", ""), card(list, 2));

        ((MainAdapter) list.getAdapter()).animateTo(new ArrayList<>(Arrays.asList(cobalt, acme)));
        Host.idle();
        assertEquals("Cobalt", card(list, 0).get(1));
        assertEquals("acme", card(list, 1).get(1));
        assertEquals(2, list.getAdapter().getItemCount());

        MainAdapter adapter = (MainAdapter) list.getAdapter();
        MainViewHolder recycled = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(recycled, 1);
        adapter.onBindViewHolder(recycled, 0);
        assertEquals("", recycled.opportunityText.getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        DetailsActivity details = Host.follow(plugin, DetailsActivity.class);
        assertEquals("acme", ((TextView) details.findViewById(R.id.leadtracking_details_name)).getText().toString());
        assertEquals("Strategic", ((TextView) details.findViewById(R.id.leadtracking_details_type)).getText().toString());
    }

    private static ArrayList<String> card(RecyclerView list, int position) {
        View card = list.findViewHolderForAdapterPosition(position).itemView;
        ArrayList<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.leadtracking_main_item_letter, R.id.leadtracking_main_item_name,
                R.id.leadtracking_main_item_type, R.id.leadtracking_main_item_opportunity}) {
            texts.add(((TextView) card.findViewById(id)).getText().toString());
        }
        return texts;
    }
}
