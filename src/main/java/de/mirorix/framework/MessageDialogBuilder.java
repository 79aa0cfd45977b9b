/*
 * An AlertDialog.Builder preset with a custom view: a horizontal row holding an indeterminate
 * spinner and the message text. Callers add buttons or other settings through the usual builder
 * methods before calling create.
 */
package de.mirorix.framework;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds a dialog that shows a running progress indicator next to a message.
 */
public class MessageDialogBuilder extends AlertDialog.Builder {

	public MessageDialogBuilder(Context context, int messageResId) {
		super(context);

		// 24 dp converted for the current screen density, for example 72 px at density 3. It pads
		// the whole row and also sets the gap between the spinner and the text.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.HORIZONTAL);
		// Centers the message text vertically against the spinner.
		content.setGravity(Gravity.CENTER_VERTICAL);
		content.setPadding(padding, padding, padding, padding);

		ProgressBar progress = new ProgressBar(context);
		progress.setIndeterminate(true);
		content.addView(progress);

		TextView message = new TextView(context);
		message.setText(messageResId);
		message.setPadding(padding, 0, 0, 0);
		content.addView(message);

		setView(content);
	}
}
