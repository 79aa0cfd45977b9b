package de.mirorix.objects;

import de.mirorix.framework.OAModel;

/**
 * The danger level of one past day of a report.
 */
public
@OAModel
class AvalancheReport$History {
    private int dangerLevel;

    public int getDangerLevel() {
        return dangerLevel;
    }
}
