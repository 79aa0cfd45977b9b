/*
 * Top-level avalanche report with a status string and a list of regions. It counts as valid
 * exactly when the region list is present, even if that list is empty.
 */
package de.mirorix.objects;

import de.mirorix.framework.OAModel;

import java.util.List;

public
@OAModel
class AvalancheReport {

    private String status;
    private List<AvalancheReport$AvalancheRegion> regions;

    public String getStatus() {
        return status;
    }

    public List<AvalancheReport$AvalancheRegion> getRegions() {
        return regions;
    }

    public boolean isValid() {
        return regions != null;
    }

}
