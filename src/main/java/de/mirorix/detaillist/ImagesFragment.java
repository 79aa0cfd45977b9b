/*
 * Builds one flat list of image ids: the object's own gallery images first, then every comment's
 * images in comment order. For each comment image it records which comment and which index it came
 * from. The grid adapter reads the id array, and a tap uses the position against the count of the
 * object's own images to pick which gallery to open. The object arrives through showTourOrPoi from
 * the loader, or from DetailsTabActivity on resume when none was set yet; a tap relies on detail
 * having been set.
 */
package de.mirorix.detaillist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import de.mirorix.activities.DetailsTabActivity;
import de.mirorix.image.CommentImageProvider;
import de.mirorix.image.GalleryIntents;
import de.mirorix.image.ImageHelper;
import de.mirorix.image.ImageSource;
import de.mirorix.image.ImageType;
import de.mirorix.objects.DetailedTourOrPoi;
import de.mirorix.objects.GalleryImage;
import de.mirorix.util.DisplayConfigProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The images tab of the details screen: the object's gallery images, then those of each comment, as
 * a grid; a tap opens the full-screen gallery at that image, for a comment's image with its comment's.
 */
public class ImagesFragment extends DetailedTourOrPoiFragment implements AdapterView.OnItemClickListener {

    private final ImageGridAdapter adapter = new ImageGridAdapter();
    private DetailedTourOrPoi detail;
    /**
     * Empty until an object is set, so the grid starts with no cells.
     */
    private String[] imageIds = new String[0];
    /**
     * Its length is the number of the object's own images and marks where comment images start in
     * imageIds.
     */
    private String[] descriptions = new String[0];
    /**
     * For each comment image after the object's own: its comment's position in the comments and its
     * index there.
     */
    private final List<int[]> commentImages = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        int spacing = DisplayConfigProvider.dpToPx(getActivity(), 2.0F);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        return grid;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a tab made after the object was loaded, which gets no loader call.
        if (detail == null && getActivity() instanceof DetailsTabActivity) {
            setDetail(((DetailsTabActivity) getActivity()).getDetailedObject());
        }
    }

    @Override
    public void showTourOrPoi(DetailedTourOrPoi tourOrPoi) {
        setDetail(tourOrPoi);
    }

    private void setDetail(DetailedTourOrPoi tourOrPoi) {
        // A null object keeps what is shown.
        if (tourOrPoi == null) {
            return;
        }
        detail = tourOrPoi;
        int count = tourOrPoi.hasGalleryImages() ? tourOrPoi.getGalleryImages().size() : 0;
        List<String> ids = new ArrayList<>();
        descriptions = new String[count];
        for (int i = 0; i < count; i++) {
            ids.add(tourOrPoi.getGalleryImages().get(i).getId());
            descriptions[i] = tourOrPoi.getGalleryImages().get(i).getDescription();
        }
        // Rebuilt on each call, so setting an object again does not duplicate entries.
        commentImages.clear();
        for (int c = 0; tourOrPoi.getComments() != null && c < tourOrPoi.getComments().size(); c++) {
            List<GalleryImage> images = tourOrPoi.getComments().get(c).getGalleryImages();
            for (int i = 0; i < images.size(); i++) {
                // E.g. 2 own images, comment 0 with 1 image and comment 1 with 2 give ids o0, o1,
                // c0i0, c1i0, c1i1 and entries {0,0}, {1,0}, {1,1}.
                commentImages.add(new int[] {c, i});
                ids.add(images.get(i).getId());
            }
        }
        imageIds = ids.toArray(new String[0]);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With the example above, position 1 opens the object's gallery at image 1, and position 3
        // looks up entry 1, i.e. comment 1, image 0.
        if (position < descriptions.length) {
            // The ids are cut to the object's own images so they line up with their descriptions.
            startActivity(GalleryIntents.buildGalleryIntent(getActivity(), 0, detail.getTitle(),
                    Arrays.copyOf(imageIds, descriptions.length), descriptions, position, false));
        } else {
            int[] image = commentImages.get(position - descriptions.length);
            // The host activity must implement CommentImageProvider for this cast.
            startActivity(GalleryIntents.galleryIntent(getActivity(), (CommentImageProvider) getActivity(), image[0], image[1]));
        }
    }

    private class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imageIds.length;
        }

        @Override
        public Object getItem(int position) {
            return imageIds[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = (ImageView) convertView;
            // A third of the grid width, without subtracting the spacing; before layout the width
            // is 0 and the cell falls back to wrap_content.
            int size = parent.getWidth() / 3;
            if (view == null) {
                view = new ImageView(getActivity());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Set on every call, including for reused views, because the size changes once the
            // grid has been laid out.
            view.setLayoutParams(new GridView.LayoutParams(-1, size > 0 ? size : -2));
            ImageHelper.displayImageSquare(getActivity(), new ImageSource(ImageType.FULLSCREEN, imageIds[position]).getUrl(), view,
                    size);
            return view;
        }
    }
}
