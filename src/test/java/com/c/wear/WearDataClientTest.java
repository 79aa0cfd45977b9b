/*
 * Drives WearDataClient through DataMapSync and the MessageApi. Every event that reaches the
 * registered listeners is recorded as one line in a shared list: the type, the URI and, for
 * changes, the stored title. After each save or delete the test waits with StandIn.settle before
 * asserting, so it only checks events that arrived within that time.
 */
package com.c.wear;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import de.mirorix.StandIn;

/**
 * A data item put and deleted through DataMapSync reaches the client's data listener with its
 * entries, a message sent to this node reaches its message listener.
 */
@RunWith(RobolectricTestRunner.class)
public class WearDataClientTest {

    @Test
    public void putDeleteAndMessageReachTheListeners() throws Exception {
        WearDataClient client = new WearDataClient(RuntimeEnvironment.getApplication());
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        client.addDataListener((DataEventBuffer events) -> {
            for (DataEvent event : events) {
                // For TYPE_CHANGED the item's bytes are decoded back into a DataMap to read the
                // title; any other type records only its type and URI.
                heard.add(event.getType() + " " + event.getDataItem().getUri() + (event.getType() == DataEvent.TYPE_CHANGED
                        ? " " + DataMap.fromByteArray(event.getDataItem().getData()).getString("title") : ""));
            }
        });
        client.addMessageListener((MessageEvent event) -> heard.add("message " + event.getPath()));
        DataMapSync sync = new DataMapSync(client, "/tour");
        sync.getDataMap().putString("title", "Round the lake");

        sync.save();
        StandIn.settle(Duration.ofMillis(500));
        assertEquals(Collections.singletonList(DataEvent.TYPE_CHANGED + " wear://local/tour Round the lake"), heard);

        // deleting "/tour" deletes the items below it as a path, not its neighbour "/tourplan"
        new DataMapSync(client, "/tour/stage").save();
        new DataMapSync(client, "/tourplan").save();
        StandIn.settle(Duration.ofMillis(500));
        // Clearing after the wait drops the change events of the two saves above, so the next
        // assertion sees only what the delete produced.
        heard.clear();
        sync.delete();
        StandIn.settle(Duration.ofMillis(500));
        assertEquals(Arrays.asList(DataEvent.TYPE_DELETED + " wear://local/tour", DataEvent.TYPE_DELETED + " wear://local/tour/stage"), heard);

        Wearable.MessageApi.sendMessage(null, "watch", "/vibrate", new byte[0]);
        // Index 2 is the entry right after the two deletions, and the size check confirms that
        // nothing else arrived.
        assertEquals("message /vibrate", heard.get(2));
        assertEquals(3, heard.size());
        client.disconnect();
    }
}
