package de.mirorix.framework;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * An inflated layout and typed lookups of the views in it.
 */
public class ActivityLayout {
	private final View root;

	public ActivityLayout(View root) {
		this.root = root;
	}

	/**
	 * Inflates the layout for the container without attaching it.
	 */
	public static ActivityLayout inflate(int layoutId, LayoutInflater inflater, ViewGroup container) {
		return new ActivityLayout(inflater.inflate(layoutId, container, false));
	}

	public View getRoot() {
		return root;
	}

	/**
	 * The cast is unchecked; the caller names the type of the view with this id.
	 */
	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		return (T) root.findViewById(id);
	}

	public EditText findEditText(int id) {
		return (EditText) root.findViewById(id);
	}
}
