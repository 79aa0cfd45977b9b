/*
 * Pages through a list of image URLs full-screen, with an optional caption for each image, and
 * lets images be removed one at a time. imageUrls and descriptions are index-aligned and are
 * carried across recreation through onSaveInstanceState, and deletedUrls records removals so the
 * result intent can list what is left. refreshGallery treats an Integer tag on the pager as the
 * index of a pending removal; once paging is idle, onPageScrollStateChanged posts a refresh that
 * drops that entry and rebuilds the pages. Each image tap toggles the action bar and slides the
 * caption.
 */
package de.mirorix.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.detaillist.AlertDialogBuilder;
import de.mirorix.util.DisplayConfigProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Full-screen gallery: one image per page, its description below. A tap on the image hides or
 * shows the bars. With "extra_allow_deletion" images can be removed; the remaining ones go back
 * to the caller under "extra_items".
 */
public class GalleryActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Index-aligned with descriptions: refreshGallery removes the same index from both lists.
     */
    final List<String> imageUrls = new ArrayList<>();
    private final List<String> descriptions = new ArrayList<>();
    /**
     * URLs removed so far; saved with the state so the result still leaves them out after
     * recreation.
     */
    private final List<String> deletedUrls = new ArrayList<>();
    /**
     * Each listener gets every scroll-state change together with the current page.
     */
    private final List<DimensionListener> dimensionListeners = new ArrayList<>();
    ViewPager viewPager;
    private TextView descriptionView;
    /**
     * Starts true and is flipped by each tap; showDescription checks it so a new page's caption
     * stays hidden while the bars are hidden.
     */
    private boolean barsVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the intent, so removals already applied to imageUrls are not
        // undone by the original extras.
        String[] items = savedInstanceState != null ? savedInstanceState.getStringArray("extra_items")
                : getIntent().getStringArrayExtra("extra_items");
        if (items != null) {
            imageUrls.addAll(Arrays.asList(items));
        }
        String[] deleted = savedInstanceState != null ? savedInstanceState.getStringArray("deleted_items") : null;
        // After recreation the result is set again from the saved list, which no longer holds
        // images removed before the save.
        if (deleted != null && deleted.length > 0) {
            deletedUrls.addAll(Arrays.asList(deleted));
            Intent result = new Intent();
            result.putExtra("extra_items", items);
            setResult(RESULT_OK, result);
        }
        String[] texts = savedInstanceState != null ? savedInstanceState.getStringArray("extra_descriptions")
                : getIntent().getStringArrayExtra("extra_descriptions");
        if (texts != null) {
            descriptions.addAll(Arrays.asList(texts));
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(this);
        viewPager.setId(R.id.fragment_container);
        root.addView(viewPager, new FrameLayout.LayoutParams(-1, -1));
        descriptionView = new TextView(this);
        descriptionView.setTextColor(Color.WHITE);
        // ARGB with a partial alpha of 0x99: a translucent black, so the image shows through
        // behind the caption.
        descriptionView.setBackgroundColor(0x99000000);
        // 12 dp converted to pixels, used as the padding on all four sides.
        int padding = DisplayConfigProvider.dpToPx(this, 12.0F);
        descriptionView.setPadding(padding, padding, padding, padding);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width and the caption's own height,
        // pinned to the bottom.
        root.addView(descriptionView, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        setContentView(root);

        if (getIntent().hasExtra("extra_title")) {
            setTitle(getIntent().getStringExtra("extra_title"));
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && getIntent().hasExtra("extra_subtitle")) {
            actionBar.setSubtitle(getIntent().getStringExtra("extra_subtitle"));
        }

        viewPager.setAdapter(new GalleryPagerAdapter(this, getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);
        int index = getIntent().getIntExtra("extra_index", 0);
        // Jumps without smooth scrolling; the starting page's caption is set directly instead of
        // being left to onPageSelected.
        viewPager.setCurrentItem(index, false);
        showDescription(index);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // toArray with an array of the right size yields the String[] that the Bundle stores.
        outState.putStringArray("extra_items", imageUrls.toArray(new String[imageUrls.size()]));
        outState.putStringArray("extra_descriptions", descriptions.toArray(new String[descriptions.size()]));
        outState.putStringArray("deleted_items", deletedUrls.toArray(new String[deletedUrls.size()]));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The remove action is only offered when the caller allows deletion.
        if (getIntent().getBooleanExtra("extra_allow_deletion", false)) {
            getMenuInflater().inflate(R.menu.remove_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_remove) {
            showDialogWithCallback(AlertDialogBuilder.create().setMessage(R.string.Soll_dieses_Bild_entfernt_werden_)
                    .setPositiveButton(R.string.Ja).setNegativeButton(R.string.Nein),
                    new GalleryDeleteDialogListener(this, viewPager.getCurrentItem()));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void registerDimensionListener(DimensionListener listener) {
        dimensionListeners.add(listener);
    }

    /**
     * Marks the image as deleted and hands the images left to the caller as result.
     */
    void deleteImage(int index) {
        // The result is the full imageUrls minus every URL in deletedUrls, so it is right whether
        // or not earlier removals were already taken out of imageUrls. For example, with [a, b,
        // c], deleted [b] and index 0, a is added and the result is [c]. A URL that appears twice
        // leaves the result in both places.
        deletedUrls.add(imageUrls.get(index));
        List<String> remaining = new ArrayList<>(imageUrls);
        remaining.removeAll(deletedUrls);
        Intent result = new Intent();
        result.putExtra("extra_items", remaining.toArray(new String[remaining.size()]));
        setResult(RESULT_OK, result);
    }

    /**
     * Rebuilds the pages. After paging away from a deleted image (its position is the pager's
     * tag) that image is removed first; the shown image stays.
     */
    void refreshGallery() {
        int current = viewPager.getCurrentItem();
        // An Integer tag marks a pending removal; it is cleared first so a later refresh does not
        // remove the same index again.
        if (viewPager.getTag() instanceof Integer) {
            int deleted = (Integer) viewPager.getTag();
            viewPager.setTag(null);
            // This must run before imageUrls.remove, because deleteImage reads the URL at that
            // index.
            deleteImage(deleted);
            imageUrls.remove(deleted);
            // There may be fewer descriptions than images, so the index is checked before
            // removing.
            if (deleted < descriptions.size()) {
                descriptions.remove(deleted);
            }
            // Pages after the removed one shift down by one: showing page 3 after removing page 1
            // keeps the same image at page 2.
            if (current > deleted) {
                current--;
            }
        }
        // A fresh adapter makes the pager build its pages from the shortened lists.
        viewPager.setAdapter(new GalleryPagerAdapter(this, getSupportFragmentManager()));
        // Clamped into 0..size-1; with no images left, size-1 is -1 and the max gives 0.
        viewPager.setCurrentItem(Math.max(Math.min(current, imageUrls.size() - 1), 0), false);
        showDescription(viewPager.getCurrentItem());
    }

    /**
     * A tap on the image slides the description and the action bar out, or back in.
     */
    public void onImageClicked() {
        barsVisible = !barsVisible;
        // The slide distance is the caption's current height.
        float height = descriptionView.getHeight();
        boolean hasText = descriptionView.getText().length() > 0;
        // An empty caption is not animated; only the flag and the action bar change.
        if (barsVisible && hasText) {
            new ViewSlideAnimator(this, descriptionView, View.VISIBLE, View.VISIBLE, height, 0.0F).startAnimation();
        } else if (hasText) {
            // Slides down by its own height and ends as GONE.
            new ViewSlideAnimator(this, descriptionView, View.VISIBLE, View.GONE, 0.0F, height).startAnimation();
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (barsVisible) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }

    private void showDescription(int position) {
        // A position outside descriptions, for example when there are fewer captions than images,
        // gives no text.
        String text = position >= 0 && position < descriptions.size() ? descriptions.get(position) : null;
        descriptionView.setText(text);
        // Hidden when the text is null or empty or the bars are hidden.
        descriptionView.setVisibility(text != null && text.length() > 0 && barsVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        showDescription(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        for (DimensionListener listener : dimensionListeners) {
            listener.onSizeChanged(viewPager.getCurrentItem(), state);
        }
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager.getTag() instanceof Integer) {
            // Posted so that the refresh, which replaces the adapter, runs after this callback
            // returns and not while the pager is dispatching it.
            new Handler().post(new GalleryRefreshRunnable(this));
        }
    }
}
