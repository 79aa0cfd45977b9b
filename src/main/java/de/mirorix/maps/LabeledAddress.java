package de.mirorix.maps;

import de.mirorix.objects.RoutingAddress;

/**
 * An address of an A-to-B route with the label of its marker, "A" or "B".
 */
public class LabeledAddress {
    private final RoutingAddress address;
    private final String label;

    public LabeledAddress(RoutingAddress address, String label) {
        this.address = address;
        this.label = label;
    }

    public RoutingAddress getAddress() {
        return address;
    }

    public String getLabel() {
        return label;
    }
}
