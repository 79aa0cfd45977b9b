package de.mirorix.detaillist;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.mirorix.adapter.ListAdapterBase;
import de.mirorix.adapter.ListCallback;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.framework.ActivityLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base class for fragments showing a list of items in a RecyclerView.
 */
public abstract class RecyclerListFragment<T> extends BaseFragment implements ListCallback<T> {

    /**
     * Created in onCreate, so a subclass's createAdapter runs before its onCreateView and may only
     * use the arguments and the activity.
     */
    private ListAdapterBase<T> adapter;

    private RecyclerView recyclerView;

    private TextView emptyView;

    /**
     * optional View to show loading status while data is loaded...
     * @see #setProgressVisible(boolean)
     */
    private View progressView;

    /**
     * create the adapter on creation of the fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so the adapter and its items outlive a recreated
        // view and are reattached in onCreateView.
        adapter = createAdapter(getActivity());
        adapter.setCallback(this);
    }

    /**{@inheritDoc}**/
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        ActivityLayout layout = ActivityLayout.inflate(getLayoutId(), layoutInflater, container);
        recyclerView = layout.findView(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // add item divider, optionally showing the last divider.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, getContext(), getDividerColor(), hasFooter()));

        // add footer if requested...
        if (hasFooter()) {
            // Added only when getFooterTextRes returns a positive resource id.
            recyclerView.addItemDecoration(new FooterItemDecoration(this, getContext(), getFooterTextRes()));
        }

        recyclerView.setAdapter(adapter);


		emptyView = layout.findView(R.id.empty_view);
		progressView = layout.findView(R.id.progress_view);
		return layout.getRoot();
	}



    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
	 * replace the existing items and update the view (if the view supports it)
	 * @param items the new items to display
	 */
	public void updateItems(@Nullable Collection<? extends T> items) {
		// While isActivityActive is false, the items are not applied at all, and the empty state
		// stays as it was.
		if (isActivityActive()) {
            adapter.setItems(items);
			updateEmptyState();
		}
	}

	/**
	 * Notify the adapter of the data source for a "full tilt" refresh
	 */
	public void refresh(){
        if (isActivityStateSafe()) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Callback for item selection
     * @param item the selected item.
     */
    @Override
    public void onItemClick(T item) {
        //no-op
    }
	
	/**
	 * Callback when an item is requested to get deleted.
	 * Override this method in every Fragment where you need this feature.
	 * @param itemId the item to delete
	 */
	@Override
    public void onItemDelete(T itemId) {
	}

	/**
	 * callback when the selection status for an item is changed
	 * @param item the item (if any) to inform about the change
	 * @param selected the new selection state
	 */
	@Override
    public void onItemChange(T item, boolean selected) {
        //no-op
    }
	
	protected boolean hasItems() {
		return getItemCount() > 0;
	}
	
	protected int getItemCount() {
        // Works before onCreate: without an adapter there are zero items, and getItems returns a
        // new empty list.
        return adapter != null ? adapter.getItemCount() : 0;
	}
	
	protected List<T> getItems() {
        return adapter != null ? adapter.getItems() : new ArrayList<>();
	}
		
	
	protected void setEditable(boolean editable) {
		if (adapter != null) {
            adapter.setEditable(editable);
		}
	}
	protected boolean isEditable() {
		return adapter != null && adapter.isEditable();
	}
	
	protected boolean isSelectable() {
		return adapter != null && adapter.isSelectable();
	}
	
	protected Set<T> takeSelection() {
		// Copied first, so the returned set stays intact while the adapter removes these items.
		Set<T> selection = new HashSet<>(adapter.getSelectedItems());
        adapter.removeItems(selection);
		updateEmptyState();
		return selection;
	}

    public void setSelectable(boolean selectable) {
        if (adapter != null) {
            adapter.setSelectable(selectable);
        }
    }
	
	protected void setEmptyMessage(int resId) {
		if (emptyView != null) {
			emptyView.setText(resId);
		}
	}

	/**
	 * Decide whether to show the list or the empty message if the adapter is empty or not
	 */
	protected void updateEmptyState() {
		if (emptyView != null && recyclerView != null) {
			// While a progress view is visible, neither the list nor the empty message is toggled;
			// call again after hiding the progress view.
			if (progressView == null || progressView.getVisibility() == View.GONE) {
                if (adapter.getItemCount() > 0) {
					recyclerView.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				} else {
					recyclerView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	protected void setProgressVisible(boolean visible) {
		if (progressView != null) {
			progressView.setVisibility(visible? View.VISIBLE : View.GONE);
		}
	}

	protected int getLayoutId() {
		return R.layout.fragment_recycler_view;
	}

    /**
     * Override this method and return a different color to divide the list items.
     * @return the color resource of the divider
     */
    @ColorRes
	protected int getDividerColor() {
		return R.color.light_gray;
	}

    /**
     * Override this method to display a footer at the bottom of the list.
     * @return the footer text.
     */
    @StringRes
    protected int getFooterTextRes() {
        return 0;
    }

    /**
     * check if a footer shall be shown below the list - see {@link #getFooterTextRes()}
     * @return true, if a footer should be shown.
     */
    private boolean hasFooter() {
        // 0 means no footer; any positive resource id enables it.
        return getFooterTextRes() > 0;
    }

    /**
     * create instance of the adapter that shall be used to show the items.
     * This adapter will be used to initialize the RecyclerView.
     * @return instance of ListAdapterBase
     */
    protected abstract ListAdapterBase<T> createAdapter(Context context);

}
