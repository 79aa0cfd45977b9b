/*
 * Supplies one GalleryFullscreenFragment per entry of GalleryActivity.imageUrls; the page count is
 * that list's current size.
 */
package de.mirorix.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import de.mirorix.detaillist.GalleryFullscreenFragment;
import de.mirorix.image.ImageSource;
import de.mirorix.image.ImageType;

class GalleryPagerAdapter extends FragmentStatePagerAdapter {

    final GalleryActivity activity;

    public GalleryPagerAdapter(GalleryActivity galleryactivity, FragmentManager fragmentmanager)
    {
        super(fragmentmanager);
        activity = galleryactivity;
    }

    @Override
    public int getCount()
    {
        return activity.imageUrls.size();
    }

    @Override
    public Fragment getItem(int i)
    {
        Fragment fragment;
        if(!activity.imageUrls.get(i).startsWith("file:///") && !activity.imageUrls.get(i).startsWith("content://"))
        {
            ImageSource imagesource = new ImageSource(ImageType.FULLSCREEN, activity.imageUrls.get(i));
            fragment = GalleryFullscreenFragment.newInstance(imagesource.getUrl(), i);
        } else
        {
            fragment = GalleryFullscreenFragment.newInstance(activity.imageUrls.get(i), i);
        }
        return fragment;
    }
}
