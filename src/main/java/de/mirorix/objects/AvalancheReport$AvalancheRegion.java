/*
 * Models one avalanche region: its id, name, geometry strings, a full report and a danger
 * overview. Dates come from the danger overview when it is present and otherwise from the report,
 * with 0 when neither exists. The freshness checks, the date string and the triangle image URI all
 * build on those dates. The map position is the center of the geometry string, computed anew on
 * every call.
 */
package de.mirorix.objects;

import com.config.freshness.FreshnessConfig;
import com.google.android.gms.maps.model.LatLng;

import de.mirorix.framework.OAModel;
import de.mirorix.image.DisplayUtil;
import de.mirorix.util.BoundingBoxUtils;
import de.mirorix.util.DateUtil;
import de.mirorix.sort.Named;
import de.mirorix.sort.Positioned;

import java.util.Locale;

public
@OAModel
class AvalancheReport$AvalancheRegion implements Named, Positioned {
    private String id;
    private String name;
    private String geometry;
    private String jsonGeometry;
    private AvalancheReport$Report report;
    private AvalancheReport$DangerOverview dangerOverview;

    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getSourceName() {
        String sourceName = null;
        if (report != null && report.getMeta() != null) {
            sourceName = report.getMeta().getSourceName();
        }
        // A missing source name becomes an empty string, while getSourceUrl returns null in the
        // same case.
        return sourceName == null ? "" : sourceName;
    }

    public String getSourceUrl() {
        return (report != null && report.getMeta() != null) ? report.getMeta().getSourceUrl() : null;
    }

    public AvalancheReport$Report getReport() {
        return report;
    }

    public String getDateString() {
        long fromDate = getFromDateMillis();
        // 0 means no date, so null is returned instead of formatting the epoch.
        return (fromDate > 0) ? DateUtil.formatDate(fromDate) : null;
    }

    public boolean reportOutOfDate() {
        // The report is out of date once more than 5 days have passed since the start date. With
        // no date (0) this is true. It and reportUpToDate can both be false, between the end time
        // and five days after the start.
        return System.currentTimeMillis() > (getFromDateMillis() + FreshnessConfig.getInstance().daysToMillis(5.0));
    }

    public boolean reportUpToDate() {
        // True only before the end time. With no date the end time is 0, so this is false.
        return System.currentTimeMillis() < getToDateMillis();
    }

    public long getFromDateMillis() {
        return hasDangerOverview() ? dangerOverview.getFromDateMillis() : report != null ? report.getValidFromMillis() : 0;
    }

    public long getToDateMillis() {
        return hasDangerOverview() ? dangerOverview.getToDateMillis() : report != null ? report.getValidToMillis() : 0;
    }

    public boolean hasGeometry() {
        return getGeometryLatLng() != null;
    }

    public boolean hasJsonGeometry() {
        return hasGeometry() && getJsonGeometry() != null;
    }

    public boolean hasDetails() {
        // && binds tighter than ||: there are details when both low and high values are present,
        // or when the all-day value parses to a number.
        return getLowDanger() != null && getHighDanger() != null || tryParseDanger(getOverallDanger()) != -1;
    }

    public String getImageUri() {
        String highDanger = getHighDanger();
        String lowDanger = getLowDanger();
        // The side length is 1.25 times DisplayUtil's image size, rounded; a size of 80 gives 100.
        int imageSideLength = Math.round(1.25f * DisplayUtil.getImageSize());
        String uri = null;

        if (lowDanger != null && highDanger != null) {
            uri = String.format(Locale.GERMAN, "avalancheTriangle://%d/%d/%d/%d",
                    imageSideLength,
                    imageSideLength,
                    tryParseDanger(lowDanger),
                    tryParseDanger(highDanger));
        } else {
            String overallDanger = getOverallDanger();
            uri = String.format(Locale.GERMAN, "avalancheTriangle://%d/%d/%d",
                    imageSideLength,
                    imageSideLength,
                    tryParseDanger(overallDanger));
        }

        return uri;
    }

    public String getGeometry() {
        return geometry;
    }

    public LatLng getGeometryLatLng() {
        return geometry != null ? BoundingBoxUtils.getCenter(geometry) : null;
    }

    @Override
    public double getLongitude() {
        LatLng center = getGeometryLatLng();
        // Without geometry both coordinates are 0.
        return center != null ? center.longitude : 0;
    }

    @Override
    public double getLatitude() {
        LatLng center = getGeometryLatLng();
        return center != null ? center.latitude : 0;
    }

    public String getJsonGeometry() {
        return jsonGeometry;
    }

    public void setGeometry(String geometry) {
        this.geometry = geometry;
    }

    private String getLowDanger() {
        return hasDangerOverview() ? dangerOverview.getLow() : null;
    }

    private String getHighDanger() {
        return hasDangerOverview() ? dangerOverview.getHigh() : null;
    }

    private String getOverallDanger() {
        return hasDangerOverview() ? dangerOverview.getAllDay() : null;
    }

    private boolean hasDangerOverview() {
        return dangerOverview != null;
    }

    private int tryParseDanger(String danger) {
        int value = -1;
        // Null and "?" map to -1 without parsing. Other non-numeric text also yields -1, after its
        // stack trace is printed.
        if (danger != null && !danger.equals("?")) {
            try {
                value = Integer.parseInt(danger);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return value;
    }
}
