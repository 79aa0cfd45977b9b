/*
 * Loads the Property through a PropertyLoader built from the fragment's context.
 * PropertyFragment's TaskManager runs the task and sends the result to the fragment's callbacks.
 */
package de.mirorix.detaillist;

import de.mirorix.framework.LoadingAsyncTask;
import de.mirorix.objects.Property;
import de.mirorix.platform.PropertyLoader;

class LoadPropertyTask extends LoadingAsyncTask {
    final PropertyFragment fragment;

    LoadPropertyTask(PropertyFragment propertyFragment) {
        this.fragment = propertyFragment;
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        // The framework's generic array is cast to Void[] and forwarded to the typed method.
        return fetchProperty((Void[]) objArr);
    }

    protected Property fetchProperty(Void... voidArr) {
        return new PropertyLoader(this.fragment.getContext()).load();
    }
}
