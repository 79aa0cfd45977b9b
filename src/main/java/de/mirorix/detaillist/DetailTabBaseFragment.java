package de.mirorix.detaillist;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import de.mirorix.presenters.DetailPresenter;

/**
 * A tab that shows one item as an HTML page in a WebView. The page is built by the presenter the
 * subclass creates for the item; the view is a FrameLayout, so subclasses can lay views over it.
 */
public abstract class DetailTabBaseFragment<T> extends Fragment {

    private volatile T item;
    private volatile String page;
    private WebView webView;

    /**
     * The presenter for the item, or null to show nothing. Subclasses override this or, when
     * they take the item untyped, newPresenter.
     */
    protected DetailPresenter<T> createPresenter(T item) {
        return null;
    }

    @SuppressWarnings("unchecked")
    protected DetailPresenter newPresenter(Object item) {
        return createPresenter((T) item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        webView = new WebView(getActivity());
        root.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        // An item that arrived before the fragment was attached gets its page now.
        if (item != null && page == null) {
            prepareDescription(item);
        }
        showPage();
        return root;
    }

    @Override
    public void onDestroyView() {
        webView = null;
        super.onDestroyView();
    }

    public T getItem() {
        return item;
    }

    public boolean isShowingItem() {
        return item != null;
    }

    /**
     * Keeps the item and builds its page. May run off the UI thread; the page is built only while
     * the fragment is attached.
     */
    public void prepareDescription(T item) {
        this.item = item;
        DetailPresenter presenter = isAdded() && item != null ? newPresenter(item) : null;
        this.page = presenter != null ? presenter.toHtml(item) : null;
    }

    /**
     * Shows the item; call on the UI thread.
     */
    public void showItem(T item) {
        prepareDescription(item);
        showPage();
    }

    public void showDescription(T item) {
        showItem(item);
    }

    /**
     * Shows a newly loaded item. May be called from a loader's background thread; a null item
     * (nothing loaded) keeps what is shown.
     */
    public void refreshItem(T item) {
        if (item == null) {
            return;
        }
        prepareDescription(item);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showPage();
            }
        });
    }

    private void showPage() {
        if (webView != null && page != null) {
            webView.loadDataWithBaseURL("file:///android_asset/", page, "text/html", "UTF-8", null);
        }
    }
}
