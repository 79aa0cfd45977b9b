/*
 * Sends one mail in the background from data stored beforehand, and reports the outcome to an
 * optional CompletionListener. setMailData must be called before the task runs, because
 * doInBackground ignores its parameters and sends only the stored fields. Success calls
 * onFinished, while failure passes the mailer's error resource id to onItemSelected.
 */
package de.mirorix.tools;

import com.c.b.BackgroundTask;

class SendMailTask extends BackgroundTask {
	final SendMailActivity activity;
	private CompletionListener listener;
	private String recipient;
	private String subject;
	private String body;
	private String attachment;
	private MailSender mailer = new MailSender();

	public SendMailTask(SendMailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// params are ignored.
		return sendMail();
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((Boolean) result);
	}

	public void setListener(CompletionListener listener) {
		this.listener = listener;
	}

	/**
	 * With no listener, the result still goes to the parent's onPostExecute but is reported to
	 * nobody.
	 */
	public void clearListener() {
		this.listener = null;
	}

	public void setMailData(String recipient, String subject, String body,
			String attachment) {
		this.recipient = recipient;
		this.subject = subject;
		this.body = body;
		this.attachment = attachment;
	}

	protected Boolean sendMail(Void... nothing) {
		return mailer.send(recipient, subject, body, attachment);
	}

	protected void handleResult(Boolean success) {
		if (listener != null) {
			if (success.booleanValue()) {
				listener.onFinished();
			} else {
				listener.onItemSelected(mailer.getErrorResId());
			}
		}
		super.onPostExecute(success);
	}
}
