/*
 * Binds Image items to RecyclerView rows. Each holder remembers the image it last bound so that
 * its delete button can report that image through the adapter's callback. The constructor flag
 * decides, once for the whole adapter, whether the author and source line may appear.
 */
package de.mirorix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.bundles.Image;
import de.mirorix.image.ImageHelper;
import de.mirorix.util.StringUtil;

/**
 * Rows of photos: thumbnail, title and, if asked for, author and source, and a button to remove
 * the photo.
 */
public class ImageAdapter extends ListAdapterBase<Image> {

    /**
     * Set once in the constructor; when it is false the source line stays hidden even if the image
     * has an author or a source.
     */
    private final boolean showSourceInfo;

    public ImageAdapter(Context context, boolean showSourceInfo) {
        super(context);
        this.showSourceInfo = showSourceInfo;
    }

    @Override
    public ListItemViewHolder<Image> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(parent);
    }

    private class ImageViewHolder extends ListItemViewHolder<Image> implements View.OnClickListener {
        private final ImageView thumbnail;
        private final TextView title;
        private final TextView sourceInfo;
        private Image image;

        ImageViewHolder(ViewGroup parent) {
            super(R.layout.image_list_item, parent.getContext(), parent);
            thumbnail = getItemView().findView(R.id.image_list_item_thumbnail);
            title = getItemView().findView(R.id.image_list_item_title);
            sourceInfo = getItemView().findView(R.id.image_list_item_source);
            getItemView().findView(R.id.image_list_item_delete).setOnClickListener(this);
        }

        @Override
        public void bind(Image item, int position) {
            image = item;
            ImageHelper.displayThumbnail(getContext(), item, thumbnail);
            title.setText(item.getTitle());
            // Joins author and source, e.g. author "A" and source "S" give "A, S". With only a
            // source the result is that source; with no source it is the author, which may itself
            // be empty.
            String source = StringUtil.isNotEmpty(item.getSource()) ? (StringUtil.isNotEmpty(item.getAuthor()) ? item.getAuthor() + ", " + item.getSource() : item.getSource()) : item.getAuthor();
            sourceInfo.setText(source);
            sourceInfo.setVisibility(showSourceInfo && StringUtil.isNotEmpty(source) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // The callback is optional, so without one a delete tap does nothing. The image field
            // holds the item of the latest bind, because holders are reused for other rows.
            if (getCallback() != null) {
                getCallback().onItemDelete(image);
            }
        }
    }
}
