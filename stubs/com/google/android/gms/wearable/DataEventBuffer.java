// Stand-in for com.google.android.gms.wearable.DataEventBuffer of Google Play services wearable.
package com.google.android.gms.wearable;

import java.util.Iterator;
import java.util.List;

/**
 * Has no get or release, unlike the library's buffer.
 */
public class DataEventBuffer implements Iterable<DataEvent> {

    private final List<DataEvent> events;

    DataEventBuffer(List<DataEvent> events) {
        this.events = events;
    }

    public int getCount() {
        return events.size();
    }

    @Override
    public Iterator<DataEvent> iterator() {
        return events.iterator();
    }
}
