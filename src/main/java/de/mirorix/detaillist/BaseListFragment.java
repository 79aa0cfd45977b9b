/*
 * A generic base list fragment whose subclasses supply the adapter. In onCreate the adapter is
 * created, given this fragment as its list callback and set as the list adapter. Unlike
 * BaseFragment, a host that is not a BaseActivity makes onAttach throw ClassCastException. The
 * item callbacks do nothing unless overridden.
 */
package de.mirorix.detaillist;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;

import de.mirorix.adapter.ItemAdapter;
import de.mirorix.adapter.ListCallback;
import de.mirorix.activities.BaseActivity;
import de.mirorix.format.FormatterFactory;
import de.mirorix.framework.ActionCallback;

public abstract class BaseListFragment<T> extends ListFragment implements ListCallback<T> {
	private BaseActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getContext is available here because onAttach runs before onCreate.
		ItemAdapter<T> adapter = createAdapter(getContext());
		adapter.setListCallback(this);

		setListAdapter(adapter);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		try {
			activity = (BaseActivity) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement BaseFragmentActivity");
		}
	}

	@Override
	public void onDetach() {
		activity = null;

		super.onDetach();
	}

	public BaseActivity getBaseActivity() {
		return activity;
	}

	public void showDialog(AlertDialogBuilder dialog, ActionCallback callback) {
		if (getBaseActivity() != null) {
			getBaseActivity().showDialogWithCallback(dialog, callback);
		}
	}

	public void setStatus(int type, int resId) {
		if (getBaseActivity() != null) {
			getBaseActivity().showResourceDialog(type, resId);
		}
	}

	/**
	 * Called once per onCreate; the result must be non-null, since setListCallback is called on
	 * it.
	 */
	protected abstract ItemAdapter<T> createAdapter(Context context);

	@Override
	public void onItemClick(T item) {
	}

	@Override
	public void onItemLongClick(T item) {
	}

	@Override
	public void onItemTap(T item, boolean doubleTap) {
	}

	protected FormatterFactory createHelper() {
		return FormatterFactory.create(this);
	}
}
