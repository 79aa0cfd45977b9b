package de.mirorix.tools;

/**
 * Told by SendMailTask whether the mail went out.
 */
interface CompletionListener {

	void onFinished();

	/**
	 * @param errorResId the string resource that tells why the mail was not sent
	 */
	void onItemSelected(int errorResId);
}
