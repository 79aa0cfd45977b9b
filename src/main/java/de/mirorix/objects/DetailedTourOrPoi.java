package de.mirorix.objects;

import android.text.Html;

import de.mirorix.framework.OAModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A tour or POI with its full details, as the details screen shows it. Related objects come from
 * the server as references by id and are replaced by the loaded objects; weather, avalanche
 * report, protected areas and the geo game are loaded for each view and never stored.
 */
@OAModel
public class DetailedTourOrPoi extends TourOrPoi {

    /**
     * When the data was read from the server. Set on creation, so a copy read back from the cache
     * keeps its original time.
     */
    private long extractionTime = System.currentTimeMillis();

    private String shortText;
    private String directions;
    private String startingPoint;
    private String destination;
    private String gettingThere;
    private String parking;
    private String publicTransit;
    private boolean publicTransportFriendly;

    private int condition;
    private int qualityOfExperience;
    private int landscape;

    private ArrayList<Difficulty> difficulties;
    private ArrayList<Property> properties;
    private Season season;

    /**
     * Points as "lon,lat[,alt[,time]]", separated by single spaces.
     */
    private String geometry;
    private String elevationProfile;

    private String audio;
    private String video;
    private ArrayList<GalleryImage> galleryImages;
    private ArrayList<Comment> comments;

    private Pois pois;
    /**
     * Full regions; named so because TourOrPoi keeps the region ids as "regions".
     */
    private ArrayList<Region> regionList;
    /**
     * Comma-separated ids of the avalanche regions, e.g. "12,34".
     */
    private String avalancheRegions;

    private List<TourOrPoi> conditions;
    private List<TourOrPoi> relatedObjects;
    private List<TourOrPoi> tourRecommendations;
    private List<TourOrPoi> stageTours;
    /**
     * The stage tour this object is a stage of.
     */
    private String parentId;

    private transient Weather weather;
    private transient List<AvalancheReport$AvalancheRegion> avalancheReport;
    private transient List<RegionDescription> protectedAreas;
    private transient String geoGameId;

    public long getExtractionTime() {
        return extractionTime;
    }

    public void setExtractionTime(long extractionTime) {
        this.extractionTime = extractionTime;
    }

    public String getShortText() {
        return shortText;
    }

    /**
     * Plain text for sharing: the short text, or the long text without one, with HTML removed.
     * Never null.
     */
    public String getShareableDescription() {
        final String text = shortText != null && shortText.trim().length() > 0 ? shortText : getLongText();
        return text != null ? Html.fromHtml(text).toString().trim() : "";
    }

    public String getDirections() {
        return directions;
    }

    public String getStartingPoint() {
        return startingPoint;
    }

    public String getDestination() {
        return destination;
    }

    public String getGettingThere() {
        return gettingThere;
    }

    public String getParking() {
        return parking;
    }

    public String getPublicTransit() {
        return publicTransit;
    }

    public boolean isPublicTransportFriendly() {
        return publicTransportFriendly;
    }

    public int getCondition() {
        return condition;
    }

    public int getQualityOfExperience() {
        return qualityOfExperience;
    }

    public int getLandscape() {
        return landscape;
    }

    public boolean hasDifficulties() {
        return difficulties != null && !difficulties.isEmpty();
    }

    public List<Difficulty> getDifficulties() {
        return difficulties;
    }

    public boolean hasProperties() {
        return properties != null && !properties.isEmpty();
    }

    public List<Property> getProperties() {
        return properties;
    }

    public Season getSeason() {
        return season;
    }

    public boolean hasGeometry() {
        return geometry != null && geometry.length() > 0;
    }

    public String getGeometry() {
        return geometry;
    }

    public void setGeometry(String geometry) {
        this.geometry = geometry;
    }

    public String getElevationProfile() {
        return elevationProfile;
    }

    /**
     * Address of the audio commentary, or null.
     */
    public String getAudio() {
        return audio;
    }

    /**
     * Address of the video commentary, or null.
     */
    public String getVideo() {
        return video;
    }

    public boolean hasGalleryImages() {
        return galleryImages != null && !galleryImages.isEmpty();
    }

    public List<GalleryImage> getGalleryImages() {
        return galleryImages;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public Pois getPois() {
        return pois;
    }

    public boolean hasRegions() {
        return regionList != null && !regionList.isEmpty();
    }

    public List<Region> getRegions() {
        return regionList;
    }

    public List<RegionDescription> getProtectedAreas() {
        return protectedAreas;
    }

    public void setProtectedAreas(List<RegionDescription> protectedAreas) {
        this.protectedAreas = protectedAreas;
    }

    public String getAvalancheRegions() {
        return avalancheRegions;
    }

    public List<AvalancheReport$AvalancheRegion> getAvalancheReport() {
        return avalancheReport;
    }

    public void setAvalancheReport(List<AvalancheReport$AvalancheRegion> avalancheReport) {
        this.avalancheReport = avalancheReport;
    }

    public Weather getWeather() {
        return weather;
    }

    public void setWeather(Weather weather) {
        this.weather = weather;
    }

    public boolean hasConditionIds() {
        return conditions != null && !conditions.isEmpty();
    }

    /**
     * The conditions: as the server references them only their ids are set, the details screen
     * replaces them by the loaded ones.
     */
    public List<TourOrPoi> getConditionIds() {
        return conditions;
    }

    public void setConditions(List<TourOrPoi> conditions) {
        this.conditions = conditions;
    }

    public List<TourOrPoi> getRelatedObjects() {
        return relatedObjects;
    }

    public void setRelatedObjects(List<TourOrPoi> relatedObjects) {
        this.relatedObjects = relatedObjects;
    }

    public List<TourOrPoi> getTourRecommendations() {
        return tourRecommendations;
    }

    public void setTourRecommendations(List<TourOrPoi> tourRecommendations) {
        this.tourRecommendations = tourRecommendations;
    }

    /**
     * The stages of a stage tour, or for a stage the stage tour it belongs to.
     */
    public List<TourOrPoi> getStageTours() {
        return stageTours;
    }

    public void setStageTours(List<TourOrPoi> stageTours) {
        this.stageTours = stageTours;
    }

    public String getParentId() {
        return parentId;
    }

    /**
     * Set when the object is shown as part of a geo game.
     */
    public String getGeoGameId() {
        return geoGameId;
    }

    public void setGeoGameId(String geoGameId) {
        this.geoGameId = geoGameId;
    }
}
