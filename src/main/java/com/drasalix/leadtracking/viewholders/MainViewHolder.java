package com.drasalix.leadtracking.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drasalix.leadtracking.R;

/**
 * Recycler view holder class for a lead card.
 */
public class MainViewHolder extends RecyclerView.ViewHolder {
    public final TextView letterText;
    public final TextView nameText;
    public final TextView typeText;
    public final TextView opportunityText;
    public final View letterBackground;

    /**
     * The layout must have all five ids. The letter view must have a background, or
     * getBackground() returns null and mutate() throws.
     */
    public MainViewHolder(View view) {
        super(view);

        letterText = (TextView) view.findViewById(R.id.leadtracking_main_item_letter);
        nameText = (TextView) view.findViewById(R.id.leadtracking_main_item_name);
        typeText = (TextView) view.findViewById(R.id.leadtracking_main_item_type);
        opportunityText = (TextView) view.findViewById(R.id.leadtracking_main_item_opportunity);
        // This is the same view as letterText, looked up again as a plain View for its background.
        letterBackground = view.findViewById(R.id.leadtracking_main_item_letter);
        // The circle is recoloured per lead, so each card needs its own copy of the drawable.
        letterBackground.getBackground().mutate();
    }
}
