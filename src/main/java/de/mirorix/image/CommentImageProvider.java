package de.mirorix.image;

/**
 * Hands the gallery the images of one group, e.g. of the comment at a list position.
 */
public interface CommentImageProvider {

	/**
	 * The image ids or URLs of the group, in display order.
	 */
	String[] getCommentImageIds(int position);

	/**
	 * The descriptions of the same images, in the same order.
	 */
	String[] getCommentImageDescriptions(int position);

	/**
	 * Told when loading the images starts and when it ends.
	 */
	void onLoadingChanged(boolean show);

	/**
	 * Told when the flag of the shown image changes.
	 */
	void onFlagChanged(boolean flagged);

	/**
	 * Told when loading the images is to be tried again.
	 */
	void onRetry();
}
