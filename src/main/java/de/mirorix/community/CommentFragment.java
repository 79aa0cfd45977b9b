/*
 * Shows an editor for a comment's rating and text, with a nested photo picker, and hands the
 * edited Comment to the host activity when the send menu item is chosen. The Comment arrives as a
 * parcelable under "newcomment", in the arguments on first creation or in saved state after
 * recreation, and restoreState pushes it into the views through setComment. getComment copies the
 * current rating and text back into that same object, plus the images if the photo fragment is
 * resumed. That one object serves both for saving state and for sending. The host must implement
 * CommentActionListener, which is set in onAttach and cleared in onDetach.
 */
package de.mirorix.community;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.detaillist.PhotoSelectionFragment;
import de.mirorix.framework.ActivityLayout;

public class CommentFragment extends Fragment {

  private CommentActionListener listener;
  private RatingBar ratingBar;
  private EditText descriptionEdit;
  /**
   * Only assigned by setComment once the views exist, so while this is non-null, ratingBar and
   * descriptionEdit are set as well.
   */
  private Comment comment;

  /*
   * (non-Javadoc)
   * 
   * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Needed so that onCreateOptionsMenu is called and adds the send item.
    this.setHasOptionsMenu(true);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
   * android.view.ViewGroup, android.os.Bundle)
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ActivityLayout layout = ActivityLayout.inflate(R.layout.fragment_new_comment, inflater, container);

    ratingBar = (RatingBar) layout.findView(R.id.comment_rating_bar);
    descriptionEdit = layout.findEditText(R.id.comment_description_edit);

    // Saved state takes precedence over the arguments; both carry the comment under the same key.
    if (savedInstanceState != null) {
      restoreState(savedInstanceState);
    } else {
      // On first creation the arguments carry the comment, and the photo picker is added under the
      // "PhotoFragment" tag that getComment looks up. After recreation the fragment manager
      // restores that child itself, so it is not added again.
      restoreState(getArguments());

      // add the photo fragment
      getFragmentManager().beginTransaction()
          .replace(R.id.photo_selection_fragment_container, new PhotoSelectionFragment(), "PhotoFragment").commit();
    }

    return layout.getRoot();
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * android.support.v4.app.Fragment#onCreateOptionsMenu(android.view.Menu,
   * android.view.MenuInflater)
   */
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    menuInflater.inflate(R.menu.send_menu, menu);
    super.onCreateOptionsMenu(menu, menuInflater);
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * android.support.v4.app.Fragment#onOptionsItemSelected(android.view.MenuItem
   * )
   */
  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    boolean bRet = false;
    // Returning true marks the send item as handled; any other item returns false.
    switch (item.getItemId()) {
    case R.id.send_menu_item:
      listener.sendComment(getComment());
      bRet = true;
      break;
    default:
      break;
    }
    return bRet;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.support.v4.app.Fragment#onSaveInstanceState(android.os.Bundle)
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    saveState(outState);
    super.onSaveInstanceState(outState);
  }

  /**
   * Gets the comment.
   * 
   * @return the comment
   */
  public Comment getComment() {
    if (comment != null) {
      // The float rating is truncated, so 3.5 stars is stored as 3.
      comment.setRating((int) ratingBar.getRating());
      comment.setText(descriptionEdit.getText().toString());

      PhotoSelectionFragment photoFragment = (PhotoSelectionFragment) getFragmentManager().findFragmentByTag(
          "PhotoFragment");

      // Photos are only copied while the photo fragment is resumed; otherwise the comment keeps
      // the photos it already had.
      if (photoFragment != null && photoFragment.isResumed()) {
        comment.setPhotos(photoFragment.getImages());
      }
    }
    // Null if no comment was ever set.
    return comment;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.support.v4.app.Fragment#onAttach(android.content.Context)
   */
  @Override
  public void onAttach(Context activity) {
    super.onAttach(activity);
    try {
      // The host activity must implement CommentActionListener; otherwise the failed cast is
      // rethrown with a message naming the activity.
      listener = (CommentActionListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement " + "ICommentActionListener");
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.support.v4.app.Fragment#onDetach()
   */
  @Override
  public void onDetach() {
    listener = null;
    super.onDetach();
  }

  /**
   * Sets the comment.
   * 
   * @param comment
   *          the new comment
   */
  public void setComment(Comment comment) {
    // Ignored before onCreateView has found the views, and for null input, so a bundle without a
    // comment leaves the fields and the current comment untouched.
    if (descriptionEdit != null && comment != null) {
      this.comment = comment;

      ratingBar.setRating(this.comment.getRating());
      descriptionEdit.setText(this.comment.getText());
    }
  }

  /**
   * Saves the current state of this fragment.
   * 
   * @param outstate
   *          the bundle
   */
  private void saveState(Bundle outstate) {
    // Stores the comment as updated from the views, or null if none was set; restoreState reads
    // the same key.
    outstate.putParcelable("newcomment", getComment());
  }

  /**
   * Restores the state of this fragment.
   * 
   * @param instate
   *          the bundle
   */
  private void restoreState(Bundle instate) {
    setComment((Comment) instate.getParcelable("newcomment"));
  }
}
