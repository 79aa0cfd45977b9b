/*
 * Loads a Property once and relays progress and results to the host, which must implement
 * ProgressCallbacks. The fragment is retained, so the property and the TaskManager survive host
 * recreation. Every attach rebinds the task manager and either starts the load or replays the
 * cached property to the new host. Callbacks go to the host only while a listener is set.
 */
package de.mirorix.detaillist;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import de.mirorix.framework.ProgressCallbacks;
import de.mirorix.framework.TaskManager;
import de.mirorix.objects.Property;

public class PropertyFragment extends Fragment implements ProgressCallbacks<Property> {
    private TaskManager<Void, Property> loaderManager;
    private Property property;
    private ProgressCallbacks<Property> listener;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Retaining the instance keeps the cached property and the running task when the activity
        // is recreated.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Any host that does not implement ProgressCallbacks fails at attach with a
            // ClassCastException.
            this.listener = (ProgressCallbacks) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement EditImageBackendFragmentListener");
        }
        // The task manager must be attached before loadProperty so that the task's callbacks reach
        // this fragment.
        getTaskManager().attach(this);
        loadProperty();
    }

    @Override
    public void onDetach() {
        // While detached, callbacks are not relayed, but onResult still caches the property
        // for the next host.
        this.listener = null;
        getTaskManager().detach();
        super.onDetach();
    }

    private void loadProperty() {
        // A load starts only while nothing is cached, and after that the cached value is replayed.
        // A null result leaves the cache empty, so the next attach loads again.
        if (this.property == null) {
            getTaskManager().setTask(new LoadPropertyTask(this));
            getTaskManager().execute(this, new Void[0]);
        } else if (this.listener != null) {
            this.listener.onResult(this.property);
        }
    }

    private TaskManager<Void, Property> getTaskManager() {
        // Created lazily on first use, and kept across hosts because the instance is retained.
        if (this.loaderManager == null) {
            this.loaderManager = new TaskManager<>();
        }
        return this.loaderManager;
    }

    @Override
    public void showProgress() {
        if (this.listener != null) {
            this.listener.showProgress();
        }
    }

    @Override
    public void hideProgress() {
        if (this.listener != null) {
            this.listener.hideProgress();
        }
    }

    @Override
    public void onResult(Property property) {
        this.property = property;
        if (this.listener != null) {
            this.listener.onResult(property);
        }
    }

    @Override
    public void onEmptyResult() {
        if (this.listener != null) {
            this.listener.onEmptyResult();
        }
    }
}
