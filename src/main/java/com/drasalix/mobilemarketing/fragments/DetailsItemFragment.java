/*
 * Shows one item's name, file link and optional logo image. The item is read from the fragment
 * arguments in onCreateView and bound to the views in onViewCreated. Text colors come from the
 * shared parsed skin data. Tapping the file row hands the item to the listener given through
 * setListener, which must be set before that tap.
 */
package com.drasalix.mobilemarketing.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drasalix.mobilemarketing.R;
import com.drasalix.mobilemarketing.model.SpreadsheetItem;
import com.drasalix.mobilemarketing.utils.MobileMarketingConstants;
import com.drasalix.mobilemarketing.utils.StaticData;

public class DetailsItemFragment extends Fragment {

    private TextView nameTitle;
    private TextView fileTitle;
    private TextView nameValue;
    private TextView fileValue;

    private SpreadsheetItem item;
    private ImageView mainImage;
    private View fileLayout;

    /**
     * Receives the item when the file row is tapped; stays null until setListener is called.
     */
    private ShowPdfInterface listener;

    /**
     * Returns null until onViewCreated has run, because the image view is looked up there.
     */
    public ImageView getMainImage() {
        return mainImage;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments must contain a serializable item under the ITEM key, since onViewCreated
        // dereferences it without a check.
        item = (SpreadsheetItem) getArguments().getSerializable(MobileMarketingConstants.ITEM);
        return inflater.inflate(R.layout.mobile_marketing_details_item, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mainImage = (ImageView) view.findViewById(R.id.mobile_marketing_details_image);

        nameTitle = (TextView) view.findViewById(R.id.mobile_marketing_details_name_title);
        nameValue = (TextView) view.findViewById(R.id.mobile_marketing_details_name_value);
        fileLayout = view.findViewById(R.id.mobile_marketing_details_file_layout);
        fileTitle = (TextView) view.findViewById(R.id.mobile_marketing_details_file_title);
        fileValue = (TextView) view.findViewById(R.id.mobile_marketing_details_file_value);

        // All four labels take the same color from the parsed skin data held in StaticData.
        nameTitle.setTextColor(StaticData.getXmlParsedData().getColorSkin().getColor3());
        nameValue.setTextColor(StaticData.getXmlParsedData().getColorSkin().getColor3());
        fileTitle.setTextColor(StaticData.getXmlParsedData().getColorSkin().getColor3());
        fileValue.setTextColor(StaticData.getXmlParsedData().getColorSkin().getColor3());

        nameValue.setText(item.getName());
        fileValue.setText(item.getPdfUrl());

        // A null or empty logo hides the image with GONE, so it takes no space in the layout.
        // Otherwise Glide loads the logo center-cropped into the view.
        if (TextUtils.isEmpty(item.getLogo())) {
            mainImage.setVisibility(View.GONE);
        } else {
            mainImage.setVisibility(View.VISIBLE);
            Glide.with(getContext())
                    .load(item.getLogo())
                    .centerCrop()
                    .into(mainImage);
        }

        // The listener field is read at tap time, so a listener set after the view is built still
        // takes effect.
        fileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.showPdf(item);
            }
        });
    }

    public void setListener(ShowPdfInterface listener) {
        this.listener = listener;
    }

    public interface ShowPdfInterface {
        void showPdf(SpreadsheetItem item);
    }
}
