package de.mirorix.objects;

import java.util.ArrayList;

/**
 * A top-tip category as received from the web API, with the ids of its objects.
 */
class TopTipCategory {
    String id;
    String title;
    String name;
    ArrayList<TopTipData> data;
}
