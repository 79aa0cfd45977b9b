/*
 * Web data form of a tour or point of interest, read through getters and converted by transform
 * into a TourOrPoi. transform copies the shared text, price and comment fields, then branches on
 * the type resolved from frontendtype. Tours take coordinates from the starting point, plus
 * length, time, rating, elevation and a stage subtype. Every other type takes ski resort and
 * mountain hut data and parses coordinates from the geometry string. Meta, labels, category, image
 * and regions are copied last, each only when present. Apart from setTitle, nothing in the class
 * writes its fields.
 */
package de.mirorix.objects;

import de.mirorix.api.TransformableObject;
import de.mirorix.framework.OAModel;

import java.util.ArrayList;
import java.util.List;

@OAModel
public class WebTourOrPoi implements TransformableObject<TourOrPoi> {

    private String id;
    private String frontendtype;
    private String title;

    private boolean isStagesTour;
    private boolean isStageTour;

    private List<LocalizedValue> localizedTitle;
    private String longText;
    private String riskDescription;
    private String weatherDescription;
    private String dayOfInspection;

    private StartingPoint startingPoint;
    private PrimaryImage primaryImage;

    private double altitude;
    private double length;
    private double price;
    private double ranking;

    private String priceText;
    private String geometry;

    private Elevation elevation;
    private MountainHut mountainHut;
    private Time time;
    private Rating rating;
    private Meta meta;
    private Region regions;
    private Category category;

    private ArrayList<Category> subCategories;

    private Labels labels;
    private Skiresort skiresort;
    private Comment comment;

    public TourOrPoi transform() {
        TourOrPoi returned = new TourOrPoi();
        returned.setId(id);
        returned.setTitle(title);
        returned.setLocalizedTitle(localizedTitle);
        // frontendtype is resolved by OoiType.getByName here, again for the branch below, and in
        // getFrontendtype, each time from the same string.
        returned.setType(OoiType.getByName(frontendtype));
        returned.setDayOfInspection(dayOfInspection);
        returned.setRiskDescription(riskDescription);
        returned.setWeatherDescription(weatherDescription);
        returned.setLongText(longText);
        returned.setPriceText(priceText);
        returned.setPrice(price);
        returned.setAltitude(altitude);
        returned.setComment(comment);

        if (OoiType.getByName(frontendtype).equals(OoiType.TOUR)) {

            // Missing nested objects become zeros: no starting point puts the tour at 0,0, no time
            // gives 0, and no elevation zeroes ascent, descent and both altitudes.
            if (startingPoint == null) {
                returned.setLatitude(0);
                returned.setLongitude(0);
            } else {
                returned.setLatitude(startingPoint.getLat());
                returned.setLongitude(startingPoint.getLon());
            }

            returned.setLength(length);
            returned.setRanking(ranking);

            if (time == null) {
                returned.setTime(0);
            } else {
                returned.setTime(time.getMin());
            }

            // Without a rating, the difficulty and community rating setters are not called, so
            // TourOrPoi keeps whatever values it already has.
            if (rating != null) {
                returned.setDifficulty(rating.getDifficulty());
                returned.setCommunityRating(rating.getCommunityRating());
                returned.setCommunityRatingCount(rating.getCommunityRatingCount());
            }

            if (elevation == null) {
                returned.setAscent(0);
                returned.setDescent(0);
                returned.setMinAltitude(0);
                returned.setMaxAltitude(0);
            } else {
                returned.setAscent(elevation.getAscent());
                returned.setDescent(elevation.getDescent());
                returned.setMinAltitude(elevation.getMinAltitude());
                returned.setMaxAltitude(elevation.getMaxAltitude());
            }
            // isStagesTour wins when both flags are set, giving "stageTour"; isStageTour alone
            // gives "stageTourPart"; with neither flag set, the subtype is left unset.
            if (isStagesTour) {
                returned.setSubtype("stageTour");
            } else {
                if (isStageTour) {
                    returned.setSubtype("stageTourPart");
                }
            }

        } else {

            returned.setSkiresort(skiresort);
            returned.setMountainHut(mountainHut);

            if (geometry == null) {
                returned.setLatitude(0);
                returned.setLongitude(0);
            } else {

                // geometry is "longitude,latitude"
                int i = 0;
                // Scans to the first comma; a geometry without a comma runs past the end and
                // throws StringIndexOutOfBoundsException.
                while (geometry.charAt(i) != ',') {
                    i++;
                }
                // For example, "7.05,49.23" stops at index 4, giving longitude 7.05 and latitude
                // 49.23; a non-numeric part makes Double.valueOf throw NumberFormatException.
                double longitude = Double.valueOf(geometry.substring(0, i));
                double latitude = Double.valueOf(geometry.substring(i + 1,
                        geometry.length()));
                returned.setLatitude(latitude);
                returned.setLongitude(longitude);
            }
        }

        if (meta != null) {
            returned.setWorkflowState(meta.getWorkflowState());

            Source source = meta.getSource();
            if (source != null) {
                Favicon favicon = source.getFavicon();
                // The favicon and source id are set only when their ids are non-null; otherwise
                // TourOrPoi keeps its own values.
                if (favicon != null && favicon.getId() != null) {
                    returned.setFavicon(favicon.getId());
                }

                if (source.getId() != null) {
                    returned.setSourceId(source.getId());
                }
            }
        }

        if (labels != null) {
            returned.setTop(labels.isTop());
        }

        if (category != null) {
            returned.setCategoryid(category.getId());
            returned.setIconName(category.getIconName());
            returned.setCategoryName(category.getName());
        }

        if (subCategories != null) {
            returned.setSubCategories(subCategories);
        }

        if (primaryImage != null) {
            returned.setImageid(primaryImage.getId());
        }

        // Region ids come from the wrapper's inner list, skipping null ids. A wrapper with a null
        // list still sets an empty id list, while a missing wrapper leaves the region ids
        // untouched.
        if (regions != null) {
            ArrayList<Region> listOfRegions = regions.getRegion();
            ArrayList<String> regionIds = new ArrayList<String>();

            if (listOfRegions != null) {
                for (Region region : listOfRegions) {

                    // This local id is the region's, shadowing the id field of the tour or point.
                    String id = region.getId();
                    if (id != null) {
                        regionIds.add(id);
                    }
                }
            }
            returned.setRegionIds(regionIds);
        }
        return returned;
    }

    public boolean hasTitle() {
        // An empty title counts as missing, the same as null.
        return (title != null && !title.equals(""));
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<LocalizedValue> getLocalizedTitle() {
        return localizedTitle;
    }

    public String getId() {
        return id;
    }

    public OoiType getFrontendtype() {
       return OoiType.getByName(frontendtype);
    }
    
    public String getDayOfInspection() {
        return dayOfInspection;
    }

    public String getRiskDescription() {
        return riskDescription;
    }
    
    public String getWeatherDescription() {
        return weatherDescription;
    }
    
    public String getLongText() {
        return longText;
    }
    
    public String getPriceText() {
        return priceText;
    }
    
    public double getPrice() {
        return price;
    }

    public Category getCategory() {
        return category;
    }

    public ArrayList<Category> getSubCategories() {
        return subCategories;
    }

    public PrimaryImage getPrimaryImage() {
        return primaryImage;
    }
    
    public String getGeometry() {
        return geometry;
    }

    public double getAltitude() {
        return altitude;
    }

    public StartingPoint getStartingPoint() {
        return startingPoint;
    }
    
    public Time getTime() {
        return time;
    }
    
    public Rating getRating() {
        return rating;
    }

    public double getLength() {
        return length;
    }
    
    public Region getRegions() {
        return regions;
    }
    
    public Meta getMeta() {
        return meta;
    }

    public Labels getLabels() {
        return labels;
    }
    
    public Skiresort getSkiresort() {
        return skiresort;
    }
    
    public Elevation getElevation() {
        return elevation;
    }

    public MountainHut getMountainHut() {
        return mountainHut;
    }

    public boolean isStagesTour() {
        return isStagesTour;
    }

    public boolean isStageTour() {
        return isStageTour;
    }
}
