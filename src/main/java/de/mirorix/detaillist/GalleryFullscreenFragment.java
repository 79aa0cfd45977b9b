/*
 * Shows one gallery image, loaded from a URL, as one page of a GalleryActivity pager. newInstance
 * packs the URL and pager position into the arguments, and onCreate reads them back. onCreateView
 * inflates the image view and routes its clicks to the activity. onActivityCreated then registers
 * the fragment for size callbacks and starts the image load. onDestroy cancels any pending load
 * and drops the drawable.
 */
package de.mirorix.detaillist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.mirorix.activities.DimensionListener;
import de.mirorix.activities.GalleryActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.image.ImageHelper;

/**
 * This fragment shows a full-bleed image
 */
public class GalleryFullscreenFragment extends Fragment implements DimensionListener {

    private int pagerPosition;
    private ImageView imageView;
    private String imageUrl;

    /**
     * The URL and position travel in the arguments Bundle rather than in fields, so both are still
     * there when the system recreates the fragment.
     */
    public static GalleryFullscreenFragment newInstance(final String url, final int position) {
        GalleryFullscreenFragment f = new GalleryFullscreenFragment();

        Bundle args = new Bundle();
        args.putString("imageurl-key", url);
        args.putInt("positioninpager-key", position);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageUrl = getArguments().getString("imageurl-key");
            // Falls back to -1 when no position was stored.
            pagerPosition = getArguments().getInt("positioninpager-key", -1);
        }
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gallery_fullscreen_fragment, container, false);

        imageView = (ImageView) view.findViewById(R.id.galleryImageViewFull);
        // Clicks reach GalleryActivity.onImageClicked through ImageClickListener.
        imageView.setOnClickListener(new ImageClickListener(this));

        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // The host must be a GalleryActivity, or the cast below throws ClassCastException;
        // imageView is already set because onCreateView has run.
        super.onActivityCreated(savedInstanceState);
        ((GalleryActivity) getActivity()).registerDimensionListener(this);

        ImageHelper.displayImage(getContext(), imageUrl, imageView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (imageView != null) {
            // Stops any load still aimed at this view, then releases the displayed drawable.
            ImageHelper.cancelDisplay(getContext(), imageView);
            imageView.setImageDrawable(null);
        }
    }

    @Override
    public void onSizeChanged(final int x, final int y) {
        // Filters size events down to this fragment's own page by comparing x with the stored
        // pager position.
        if (x == pagerPosition) {
            switch (y) {

            }
        }
    }

}
