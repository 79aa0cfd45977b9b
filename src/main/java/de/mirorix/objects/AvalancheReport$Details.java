/*
 * Data model for the text sections of an avalanche report: highlights, trend, snowpack structure
 * and avalanche danger, each returned as stored.
 */
package de.mirorix.objects;

import de.mirorix.framework.OAModel;

public
@OAModel
class AvalancheReport$Details {
    private String highlights;
    private String trend;
    private String snowpackStructure;
    private String avalancheDanger;

    public String getHighlights() {
        return highlights;
    }

    public String getTrend() {
        return trend;
    }

    public String getAvalancheDanger() {
        return avalancheDanger;
    }

    public String getSnowpackStructure() {
        return snowpackStructure;
    }
}
