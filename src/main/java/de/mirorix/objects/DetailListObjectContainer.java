package de.mirorix.objects;

import de.mirorix.detaillist.TourListCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The tours and POIs a list or map shows. After an addition the listeners get the whole new
 * content; after a removal the remaining content and the removed elements, which they drop.
 */
public class DetailListObjectContainer {

    private final Set<TourOrPoi> elements = new LinkedHashSet<TourOrPoi>();
    private final List<TourListCallback> listeners = new ArrayList<TourListCallback>();

    public synchronized Set<TourOrPoi> getElements() {
        return new LinkedHashSet<TourOrPoi>(elements);
    }

    /**
     * The elements themselves, not a copy; the listeners learn of a change made through it with
     * refreshListeners.
     */
    public Set<TourOrPoi> getItems() {
        return elements;
    }

    public void addListener(TourListCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * An element equal to one already held (same id) is not added again.
     */
    public void add(TourOrPoi element) {
        synchronized (this) {
            elements.add(element);
        }
        notifyAdded();
    }

    public void addAll(Collection<? extends TourOrPoi> newElements) {
        synchronized (this) {
            elements.addAll(newElements);
        }
        notifyAdded();
    }

    /**
     * Adds the published elements and the user's own tours; drafts of others are left out.
     */
    public void addPublishedOrOwn(Collection<? extends TourOrPoi> newElements) {
        List<TourOrPoi> shown = new ArrayList<TourOrPoi>();
        if (newElements != null) {
            for (TourOrPoi element : newElements) {
                if (element != null && (element.isPublished() || element.isOwnTour())) {
                    shown.add(element);
                }
            }
        }
        addAll(shown);
    }

    public void remove(TourOrPoi element) {
        removeAll(Collections.singleton(element));
    }

    public void removeAll(Collection<? extends TourOrPoi> removed) {
        synchronized (this) {
            elements.removeAll(removed);
        }
        notifyRemoved(new ArrayList<TourOrPoi>(removed));
    }

    public void clearElements() {
        removeAll(getElements());
    }

    /**
     * Hands the whole content to every listener again, e.g. after a listener was added.
     */
    public void refreshListeners() {
        Set<TourOrPoi> content = getElements();
        for (TourListCallback listener : new ArrayList<TourListCallback>(listeners)) {
            listener.replaceItems(content, content);
        }
    }

    private void notifyAdded() {
        Set<TourOrPoi> content = getElements();
        for (TourListCallback listener : new ArrayList<TourListCallback>(listeners)) {
            listener.addItems(content);
        }
    }

    private void notifyRemoved(Collection<TourOrPoi> removed) {
        Set<TourOrPoi> content = getElements();
        for (TourListCallback listener : new ArrayList<TourListCallback>(listeners)) {
            listener.swapItems(content, removed);
        }
    }
}
