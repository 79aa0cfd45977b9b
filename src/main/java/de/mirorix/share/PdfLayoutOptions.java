package de.mirorix.share;

/**
 * The page layout, the content blocks and the map scale of a tour PDF.
 */
class PdfLayoutOptions {

    /**
     * Tour lengths in meters up to which the scale of the same index still shows the whole tour.
     */
    private static final int[] MAX_LENGTHS = {5000, 15000, 40000};
    private static final String[] SCALES = {"25000", "50000", "100000", "200000"};

    String getLayout() {
        return "portrait";
    }

    String getBlocks() {
        return "description,map,elevation";
    }

    /**
     * For example 12000 m gives "50000"; longer than 40000 m gives "200000".
     */
    String getScale(int tourLength) {
        int i = 0;
        while (i < MAX_LENGTHS.length && tourLength > MAX_LENGTHS[i]) {
            i++;
        }
        return SCALES[i];
    }
}
