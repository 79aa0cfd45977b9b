package de.mirorix.community;

/**
 * Implemented by the activity showing the CommentFragment.
 */
interface CommentActionListener {

  /**
   * @param comment the comment with the entered values, null if none was given to the fragment
   */
  void sendComment(Comment comment);
}
