/*
 * Handles the delete confirmation in GalleryActivity. With one image left, it deletes index 0,
 * empties the URL list and closes the gallery.
 */
package de.mirorix.activities;

import android.content.Intent;

import de.mirorix.framework.ActionCallback;
import de.mirorix.framework.ActionEvent;

class GalleryDeleteDialogListener implements ActionCallback {

    final GalleryActivity activity;
    final int position;

    GalleryDeleteDialogListener(GalleryActivity galleryactivity, int i)
    {
        activity = galleryactivity;
        position = i;
    }

    @Override
    public boolean onAction(int i, ActionEvent actionevent, Intent intent)
    {
        if(actionevent == ActionEvent.POSITIVE)
            if(activity.imageUrls.size() == 1)
            {
                activity.deleteImage(0);
                activity.imageUrls.clear();
                activity.finish();
            } else
            {
                // With several images, the position is tagged on the pager, which then scrolls to
                // a neighbour: the previous page if the position is the last one, otherwise the
                // next. For example, with 5 pages, position 4 moves to 3.
                activity.viewPager.setTag(Integer.valueOf(position));
                if(position == activity.viewPager.getAdapter().getCount() - 1)
                    activity.viewPager.setCurrentItem(position - 1, true);
                else
                    activity.viewPager.setCurrentItem(position + 1, true);
            }
        return true;
    }
}
