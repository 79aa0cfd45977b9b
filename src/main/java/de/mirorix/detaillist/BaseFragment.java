/*
 * A base fragment that keeps its host activity when the host is a BaseActivity. Dialogs, status
 * messages, action modes, the toolbar subtitle and progress all go through that activity. Both
 * references are set in onAttach and cleared in onDetach. Every helper checks for an activity
 * first and does nothing while the fragment is detached or hosted elsewhere.
 */
package de.mirorix.detaillist;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.view.ActionMode;

import de.mirorix.activities.BaseActivity;
import de.mirorix.format.FormatterFactory;
import de.mirorix.framework.ActionCallback;
import de.mirorix.util.Logger;

public class BaseFragment extends Fragment {
	/**
	 * Both fields end up holding the same context; they are null whenever the host is not a
	 * BaseActivity.
	 */
	protected BaseActivity activity;
	protected BaseActivity toolbarActivity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		try {
			// A host that is not a BaseActivity only logs a warning, which leaves the field null
			// and makes the helpers no-ops.
			if (context instanceof BaseActivity) {
				activity = (BaseActivity) context;
			} else {
				Logger.warn(getClass(), context.getClass()
						.toString()
						+
						" is no BaseFragmentActivity");
			}
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement BaseFragmentActivity");
		}

		try {
			if (context instanceof BaseActivity) {
				toolbarActivity = (BaseActivity) context;
			} else {
				Logger.warn(getClass(), context.getClass()
						.toString()
						+
						" is no BaseToolbarActivity");
			}
		} catch (ClassCastException e) {
		}
	}

	@Override
	public void onDetach() {
		// Cleared so no helper reaches the activity after detaching.
		activity = null;
		toolbarActivity = null;

		super.onDetach();
	}

	public boolean hasActivity() {
		return activity != null;
	}

	public BaseActivity getBaseActivity() {
		return activity;
	}

	public BaseActivity getToolbarActivity() {
		return toolbarActivity;
	}

	public void setToolbarProgress(boolean show) {
		BaseActivity activity = getToolbarActivity();

		if (activity != null) {
			activity.setProgressVisible(show);
		}
	}

	public boolean isActivityActive() {
		return hasActivity() && getBaseActivity().isActive();
	}

	public boolean isActivityStateSafe() {
		return hasActivity() && getBaseActivity().isStateSafe();
	}

	public void showMessage(int resId) {
		// Shows the resource as a status of type 0.
		setStatus(0, resId);
	}

	public void setStatus(int type, int resId) {
		if (hasActivity()) {
			getBaseActivity().showResourceDialog(type, resId);
		}
	}

	public void showDialog(AlertDialogBuilder dialog, ActionCallback callback) {
		if (hasActivity()) {
			getBaseActivity().showDialogWithCallback(dialog, callback);
		}
	}

	public ActionMode startActionMode(ActionMode.Callback callback, int titleResId) {
		// Returns null when detached; the title is set only for a positive resource id and an
		// action mode that was started.
		ActionMode actionMode = hasActivity()
				? getBaseActivity().startSupportActionMode(callback)
				: null;

		if (titleResId > 0 && actionMode != null) {
			actionMode.setTitle(titleResId);
		}

		return actionMode;
	}

	public void showToolbarMessage(String message) {
		if (toolbarActivity != null) {
			toolbarActivity.showTextDialog(message);
		}
	}

	public void setToolbarSubtitle(String subtitle) {
		if (toolbarActivity != null) {
			toolbarActivity.setSubtitle(subtitle);
		}
	}

	public void showToolbarProgress() {
		if (toolbarActivity != null) {
			toolbarActivity.setProgressVisible(true);
		}
	}

	public void hideToolbarProgress() {
		if (toolbarActivity != null) {
			toolbarActivity.setProgressVisible(false);
		}
	}

	protected FormatterFactory createHelper() {
		return FormatterFactory.create(this);
	}
}
