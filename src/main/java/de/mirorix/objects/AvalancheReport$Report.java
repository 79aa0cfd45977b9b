/*
 * Models a full avalanche report: meta data, danger entries, a danger history and text details.
 * getDangerMap groups the dangers by begin time. The validity getters derive a time window from
 * the meta data and return 0 when there is no meta data.
 */
package de.mirorix.objects;

import com.config.freshness.FreshnessConfig;

import de.mirorix.framework.OAModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public
@OAModel
class AvalancheReport$Report {
    private Meta meta;
    private List<AvalancheReport$Danger> dangers;
    private List<AvalancheReport$History> history;
    private AvalancheReport$Details details;

    public boolean hasDangers() {
        return dangers != null;
    }

    public Map<String, List<AvalancheReport$Danger>> getDangerMap() {

        // TreeMap orders its keys as strings, so the empty key shared by whole-day entries sorts
        // before any other.
        final Map<String, List<AvalancheReport$Danger>> dangerMap = new TreeMap<String, List<AvalancheReport$Danger>>();

        if (hasDangers()) {

            final List<AvalancheReport$Danger> dangerList = dangers;

            // This sorts the stored list itself, since dangerList is the same reference, so the
            // field stays reordered afterwards. The comparator decides the order of entries within
            // each group.
            Collections.sort(dangerList, new DangerBeginTimeComparator(this));

            for (AvalancheReport$Danger danger : dangerList) {

                if (dangerMap.containsKey(danger.getBeginTime())) {
                    dangerMap.get(danger.getBeginTime()).add(danger);
                } else {
                    List<AvalancheReport$Danger> dangers = new ArrayList<AvalancheReport$Danger>();
                    dangers.add(danger);
                    dangerMap.put(danger.getBeginTime(), dangers);
                }
            }
        }

        return dangerMap;
    }


    public String[] getHistoryStringArray() {
        // Requires at least five history items. The danger level of each of the first five becomes
        // its decimal string.
        final String[] colorArray = new String[5];
        for (int i = 0; i < colorArray.length; i++) {
            final int dangerLevel = getHistory().get(i).getDangerLevel();
            colorArray[i] = Integer.toString(dangerLevel);
        }
        return colorArray;
    }


    public List<AvalancheReport$History> getHistory() {
        return history;
    }

    public AvalancheReport$Details getDetails() {
        return details;
    }

    public Meta getMeta() {
        return meta;
    }

    public long getCreatedMillis() {
        return meta != null ? meta.getCreatedMillis() : 0;
    }

    public long getValidFromMillis() {
        // The start is one millisecond after the meta start time, matching the offset used by the
        // danger overview.
        return meta != null ? meta.getValidFromMillis() + 1 : 0;
    }

    public long getValidToMillis() {
        if (meta == null) {
            return 0;
        }
        long validToMillis = meta.getValidToMillis();
        // A missing end time (0) defaults to two days after the start; a start of T gives T plus 2
        // days.
        if (validToMillis == 0) {
            validToMillis = meta.getValidFromMillis() + FreshnessConfig.getInstance().daysToMillis(2.0);
        }
        return validToMillis;
    }
}
