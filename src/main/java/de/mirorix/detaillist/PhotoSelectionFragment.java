package de.mirorix.detaillist;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.mirorix.activities.EditImageActivity;
import de.mirorix.activities.TitleInputActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.bundles.Image;
import de.mirorix.bundles.ImageList;
import de.mirorix.framework.ActivityLayout;
import de.mirorix.framework.ActivityResultHelper;
import de.mirorix.framework.ProgressAsyncTask;
import de.mirorix.image.MediaStoreHelper;
import de.mirorix.util.DisplayConfigProvider;
import de.mirorix.adapter.ImageAdapter;
import de.mirorix.adapter.ListAdapterBase;
import de.mirorix.views.ListButton;
import de.mirorix.views.RecyclerViewHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment handles the photo selection.
 **/
public class PhotoSelectionFragment extends RecyclerListFragment<Image> {

    /**
     * Set only when the hosting context implements PhotoSelectionListener, and cleared on detach,
     * so every use checks it for null.
     */
    private PhotoSelectionListener listener;

    /**
     * Kept so that onDestroy can cancel a load that is still running.
     */
    private ProgressAsyncTask<Uri, Void, Image> loadTask;

    /**
     * Never null after onCreateView. It always holds a copy of the list from the arguments or the
     * saved state, so edits never change the caller's instance.
     */
    private ImageList images;

    /**
     * A new image (not saved yet) selected by the user.
     */
    Image newImage;

    /**{@inheritDoc}**/
    @Override
    protected ListAdapterBase<Image> createAdapter(Context context) {
        return new ImageAdapter(context, shouldShowSourceInfo());
    }

    /**{@inheritDoc}**/
    @Override
	public void onItemClick(Image image) {
        editImage(image);
    }

    /**{@inheritDoc}**/
    @Override
	public void onItemDelete(Image image) {
        confirmDelete(image);
    }

    /**{@inheritDoc}**/
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(layoutInflater, container, savedInstanceState);

        Bundle args = getArguments();
        // Saved state takes priority over the arguments, so a recreated fragment keeps the edits
        // made since it was first shown.
        if (savedInstanceState != null) {
            // restored fragment...
            newImage = savedInstanceState.getParcelable("new_image");
            images = savedInstanceState.getParcelable("images");
        } else {
            // new fragment...
            newImage = null;
            if (args != null) {
                images = args.getParcelable("images");
            } else {
                images = null;
            }
        }
        // A missing list becomes an empty one, so later code uses images without null checks.
        if (images == null) {
            images = new ImageList();
        } else {
            // work on a copy of the passed list
            images = new ImageList(images);
        }

        ActivityLayout layout = new ActivityLayout(v);

        RecyclerViewHeaderView recyclerViewHeaderView = layout.findView(R.id.photo_selection_recyclerview_header);
        recyclerViewHeaderView.attachTo(getRecyclerView());

        // buttons
        layout.<ListButton>findView(R.id.photo_selection_take_picture_button).setOnClickListener(new TakePictureClickListener(this));
        layout.<ListButton>findView(R.id.photo_selection_open_gallery_button).setOnClickListener(new OpenGalleryClickListener(this));

        // show the tips only if the source information shall be shown
        TextView tipsTextView = layout.findView(R.id.photo_selection_tips_textview);
        if (shouldShowSourceInfo()) {
            tipsTextView.setText(R.string.Tipps_zu_Bildgroessen_und_Urheberrecht);
            tipsTextView.setOnClickListener(new TipsClickListener(this));
        } else {
            layout.findView(R.id.photo_selection_horizontal_line_bottom).setVisibility(View.GONE);
            tipsTextView.setVisibility(View.GONE);
        }

        int paddingTop = 0;
        if (args != null) {
            int defaultValue = 0;
            paddingTop = args.getInt("additional_padding_top", defaultValue);
            paddingTop = DisplayConfigProvider.dpToPx(getActivity(), paddingTop);
        }

        // The separator line below the header is shown only when extra top padding was requested;
        // the padding arrives in dp and is used in pixels.
        if (paddingTop > 0) {
            recyclerViewHeaderView.setPadding(0, paddingTop, 0, 0);
            layout.findView(R.id.photo_selection_horizontal_line).setVisibility(View.VISIBLE);
        }


        return v;
    }

    /**{@inheritDoc}**/
    @Override
    protected int getLayoutId() {
        return R.layout.photo_selection_fragment;
    }

    /**{@inheritDoc}**/
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PhotoSelectionListener) {
            listener = (PhotoSelectionListener) context;
        }
    }

    /**{@inheritDoc}**/
    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

	/**{@inheritDoc}**/
	@Override
	public void onResume() {
		super.onResume();
		// updateItems does nothing while isActivityActive is false, so changes made in the
		// meantime (for example in onActivityResult) are pushed again on every resume.
		updateItems(images);
	}
	
    /**{@inheritDoc}**/
    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        out.putParcelable("new_image", newImage); // can be null
        out.putParcelable("images", images);
    }

    /**{@inheritDoc}**/
    @Override
    public void onDestroy() {
        if (loadTask != null) {
            loadTask.cancel(false);
        }
        super.onDestroy();
    }

    /**{@inheritDoc}**/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 5 is the title input started by requestTitle, so newImage is expected to be set
        // here. Both branches use up newImage.
        if (requestCode == 5) {
            if (ActivityResultHelper.isOk(resultCode, data)) {
                String title = data.getStringExtra("title");
                newImage.setTitle(title);
                saveNewImage();
            } else {
                // title input canceled -> delete the image...
                MediaStoreHelper.deleteImage(newImage.getUri());
                newImage = null;
            }
        } else if (ActivityResultHelper.isOk(resultCode, data)) {
            // 771 is the gallery picker started by OpenGalleryClickListener.
            if (requestCode == 771) {
                // handle result from gallery...
                Uri content = data.getData();
                loadImage(content);
            } else if (requestCode == 3) {
                // bundle of image and position of the image
                int imageIndex = data.getIntExtra("imageIndex", -1);

                // Result of editImage (code 3). The index sent there comes back; removeImageAt
                // ignores an out-of-range index such as the -1 default.
                if (data.getBooleanExtra("deleteImage", false)) {
                    // delete the image
                    removeImageAt(imageIndex);
                } else {
                    boolean imageIsPrimary = data.getBooleanExtra("imageIsPrimary", false);
                    // A set flag moves the primary mark to this index. A cleared flag resets it
                    // only if this image was the primary, so another image keeps its primary
                    // status.
                    if (imageIsPrimary) {
                        images.setPrimaryIndex(imageIndex);
                    } else if (images.getPrimaryIndex() == imageIndex) {
                        // the primary image index was cleared => remove primary from this image
                        images.setPrimaryIndex(-1);
                    }

                    // get the resulting image...
                    Image changedImage = data.getParcelableExtra("image");
                    // An index out of range leaves the list unchanged, but the listener below is
                    // still notified.
                    if (imageIndex > -1 && imageIndex < images.size()) {
                        images.set(imageIndex, changedImage);

                        updateItems(images);
                    }

                    // notify our listener
                    if (listener != null) {
                        listener.onImagesChanged(images);
                    }
                }
            }
        }
    }

    /**
     * @return the images
     */
    public ImageList getImages() {
        return images;
    }

    /**
     * Set the new selected image.
     * @param newImage the selected Image
     */
    public void setNewImage(Image newImage) {
        // Adds the image immediately, without asking for a title.
        this.newImage = newImage;
        saveNewImage();
    }

    /**
     * Show the EditImageActivity to edit a particular image.
     * @param image the image to edit
     */
    public void editImage(Image image) {
        super.onItemClick(image);
        // get index of the image
        int index = getItems().indexOf(image);

        // show the image...
        Intent intent = new Intent(getActivity(), EditImageActivity.class);
        // The index goes to EditImageActivity and comes back in its result, so the edited image is
        // written to the same position.
        intent.putExtra("imageIndex", index);
        intent.putExtra("image", images.get(index));
        intent.putExtra("imageIsPrimary", index == images.getPrimaryIndex());
        intent.putExtra("showSourceInfo", shouldShowSourceInfo());
        startActivityForResult(intent, 3);
    }

    /**
     * Handle click on the selection checkbox.
     * @param image the image that has been modified
     * @param selected the new selection status
     */
    @Override
    public void onItemChange(Image image, boolean selected) {
    }

    /**
     * Confirm if the image must be removed or not.
     * @param image the image to delete.
     */
    public void confirmDelete(Image image) {
        super.onItemDelete(image);
        // The position is taken when the dialog opens; on confirmation the listener removes by
        // this index. An image that is not found gives -1, which removeImageAt ignores.
        int index = getItems().indexOf(image);
        showDialog(AlertDialogBuilder.create().setMessage(R.string.Soll_dieses_Bild_entfernt_werden_).setPositiveButton(R.string.Ja).setNegativeButton(R.string.Nein),
                new PhotoDeleteConfirmListener(this, index));

    }


    /**
     * load the image with the given uri in the background.
     */
    private void loadImage(Uri uri) {
        // start the load task...
        loadTask = new ImageLoadTask(this, getBaseActivity());
        // The result arrives in ImageLoadTask.onImageLoaded, which sets newImage and calls
        // requestTitle.
        loadTask.execute(uri);
    }


    /**
     * Add the new image to the list of images.
     */
    private void saveNewImage() {
        // Does nothing when no image is pending. newImage is cleared after adding, so the same
        // image cannot be added twice.
        if (newImage != null) {
            images.add(newImage);

            updateItems(images);

            newImage = null;

            // notify our listener
            if (listener != null) {
                listener.onImagesChanged(images);
            }


        }
    }

    void removeImageAt(int imageIndex) {
        if (imageIndex > -1 && imageIndex < images.size()) {
            // get the image to remove
            Image image = images.get(imageIndex);

            // there will be only one image to remove, so we can just create a list with one image...
            List<Image> imagesToRemove = new ArrayList<>();
            imagesToRemove.add(image);
            removeImages(imagesToRemove);
        }
    }


    /**
     * The list and adapter are updated and the listener is notified first; only then are the
     * removed images handed to CleanupImagesTask to delete their files.
     */
    private void removeImages(List<Image> imagesToRemove) {
        images.removeAll(imagesToRemove);
        updateItems(images);

        // notify our listener
        if (listener != null) {
            listener.onImagesChanged(images);
        }
        com.c.b.BackgroundExecutor.runInBackground(new CleanupImagesTask(this, imagesToRemove)); // no need to wait for task to finish...

    }

    /**
     * With a listener, the host receives the image, and newImage is dropped here. Without one,
     * TitleInputActivity starts with code 5 and newImage is kept until its result.
     */
    final void requestTitle() {
        if (newImage != null) {
            // show title input...
            if (listener != null) {
                listener.onImageSelected(newImage);
                newImage = null;
            } else {
                Intent intent = new Intent(getActivity(), TitleInputActivity.class);
                intent.putExtra("title_id", R.string.Bild_Titel);
                intent.putExtra("cancelable", false);
                intent.putExtra("show_default_title", true);
                startActivityForResult(intent, 5);
            }
        }
    }

    /**
     * Source info is shown by default: with no arguments, or with no "showSourceInfo" key, this
     * returns true.
     */
    final boolean shouldShowSourceInfo() {
        return getArguments() == null || getArguments().getBoolean("showSourceInfo", true);
    }
}
