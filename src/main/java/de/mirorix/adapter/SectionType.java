/*
 * Lists the kinds of section a grouped list can show, each paired with the string resource of its
 * header. The shown order follows the order in which sections are added, not the order of these
 * constants.
 */
package de.mirorix.adapter;

import de.mirorix.alpregio.Saarland.R;

/**
 * A headed group of a tour and POI list. TourOrPoiAdapter decides which items it takes.
 */
public enum SectionType {
    MY_TRACKS(R.string.Meine_Tracks),
    MY_PLANNED_TOURS(R.string.Geplante_Touren),
    MY_TOURS(R.string.Meine_Touren),
    TOURS(R.string.Touren),
    GEOGAMES(R.string.Gewinnspiele),
    POIS(R.string.Sehenswertes),
    HUTS(R.string.Huetten),
    LODGINGS(R.string.Unterkuenfte),
    SKIRESORTS(R.string.Skigebiete),
    OFFERS(R.string.Angebote),
    CONDITIONS(R.string.Aktuelle_Bedingungen),
    COLLECTED(R.string.Bisher_gesammelt),
    NEARBY(R.string.In_der_Naehe),
    REMAINING(R.string.Noch_nicht_gesammelt);

    private final int labelResId;

    SectionType(int labelResId) {
        this.labelResId = labelResId;
    }

    public int getLabelResId() {
        return labelResId;
    }
}
