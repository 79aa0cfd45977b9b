/*
 * Central model for a tour or point of interest, filled through setters or model mapping and read
 * by lists, filters and the map. Titles resolve against the app language with a fallback to the
 * plain title. Type resolution prefers the subtype except for stage tours. Several boolean rules
 * combine workflow state, type and id to decide what the object may do. As a MapObject it builds a
 * map marker, an E6 position and an info window action that opens the item; transient fields hold
 * runtime state that is excluded from serialization.
 */
package de.mirorix.objects;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.mirorix.activities.BaseActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppSettings;
import de.mirorix.filter.DateRange;
import de.mirorix.format.FormatterFactory;
import de.mirorix.framework.OAModel;
import de.mirorix.geo.LatLngE6;
import de.mirorix.geo.MapDataItem;
import de.mirorix.geo.MapObject;
import de.mirorix.image.DisplayUtil;
import de.mirorix.maps.InfoWindowOption;
import de.mirorix.sort.Positioned;
import de.mirorix.util.DateUtil;
import de.mirorix.util.DistanceUtils;
import de.mirorix.util.FileSizeFormatter;
import de.mirorix.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@OAModel
public class TourOrPoi extends DetailedOoi implements MapObject, Positioned
{
  private String id;
  private String imageid;
  private String title;
  private List<LocalizedValue> localizedTitle;
  private String categoryid;
  private String categoryName;
  private double latitude;
  private double longitude;
  private double altitude;
  private double maxAltitude;
  private double minAltitude;
  private String longText;
  private String priceText;
  private double price;
  private ArrayList<Category> subCategories;

  private String dayOfInspection;
  private String riskDescription;
  private String weatherDescription;

  /**
   * Transient, so offline and collected state live only in memory and must be set again after the
   * object is deserialized.
   */
  private transient boolean savedOffline = false;
  private transient boolean isCollected = false;

  private String sourceId;

  /**
   * -1 marks an unset difficulty; getTourDifficulty maps the raw value through
   * TourDifficulty.getByValue.
   */
  private int difficulty = -1;
  private double length;
  private int time;
  private int descent;
  private int ascent;

  private String subtype;
  private ArrayList<String> regions;

  private String iconName;

  private transient boolean provideAdditionalMapData = false;
  private double ranking;

  private double communityRating;

  private int communityRatingCount;

  private String favicon;
  private boolean top;

  // additional data
  private String type;
  private String workflowState;
  /**
   * Also transient, so the game link is not part of the serialized model.
   */
  private transient GeoGame mGeoGame;
  private Comment comment;
  private Skiresort skiresort;
  private MountainHut mountainHut;

  public TourOrPoi()
  {
  }

  @Override
  public String getId()
  {
    return id;
  }

  @Override
  public void setId(String id)
  {
    // getId answers from this class's own field, so the superclass also receives the id to keep
    // its state in step.
    this.id = id;
    super.setId(id);
  }

  /**
   * An empty string counts as no title, and the same language fallback as getTitle applies.
   */
  public boolean hasTitle()
  {
    return hasTitle(AppSettings.getInstance().getLanguage());
  }

  /**
   * Resolves against the current app language, so the result can change when the language setting
   * changes.
   */
  public String getTitle()
  {
    return getTitle(AppSettings.getInstance().getLanguage());
  }

  public void setTitle(final String title)
  {
    // Trimming means a title of only spaces becomes empty and hasTitle reports false for it.
    this.title = (title != null) ? title.trim() : null;
  }

  private boolean hasTitle(final String languageCode)
  {
    final String title = getTitle(languageCode);
    return title != null && !title.equals("");
  }

  /**
   * Returns the value of the first localized entry whose language matches exactly, otherwise the
   * plain title; an empty localized value also falls back. E.g. with entries en="Lake" and de="",
   * code "de" yields the plain title and "en" yields "Lake".
   */
  private String getTitle(final String languageCode)
  {
    String title = null;
    if (languageCode == null) return this.title;
    if (localizedTitle != null && !localizedTitle.isEmpty())
    {
      for (LocalizedValue value : localizedTitle)
      {
        if (value != null && languageCode.equals(value.getLang()))
        {
          title = value.getValue();
          break;
        }
      }
    }
    return title == null || title.isEmpty() ? this.title : title;
  }

  public void setLocalizedTitle(final List<LocalizedValue> localizedTitle)
  {
    this.localizedTitle = localizedTitle;
  }

  public List<LocalizedValue> getLocalizedTitle()
  {
    return localizedTitle;
  }

  public String getCategoryid()
  {
    return categoryid;
  }

  public void setCategoryid(String categoryid)
  {
    this.categoryid = categoryid;
  }

  public String getCategoryName()
  {
    return categoryName;
  }

  public void setCategoryName(String categoryName)
  {
    this.categoryName = categoryName;
  }

  public boolean hasSubCategories()
  {
    return subCategories != null && subCategories.size() > 0;
  }

  public void setSubCategories(ArrayList<Category> subCategories)
  {
    this.subCategories = subCategories;
  }

  public ArrayList<Category> getSubCategories()
  {
    return subCategories;
  }

  @Override
  public OoiType getType()
  {
    // The subtype wins when set, except for stage tours and their parts, which resolve by the
    // stored type name; e.g. subtype "stageTour" falls back to the type field.
    return OoiType.getByName((subtype != null) && !isStageTour() && !isStageTourPart() ? subtype : type);
  }

  @Override
  public void setType(OoiType type)
  {
    // Only the name is stored, so getType rebuilds the value through OoiType.getByName.
    this.type = type.getName();
    super.setType(type);
  }

  public void setSubtype(String subtype)
  {
    this.subtype = subtype;
  }

  public String getDayOfInspection()
  {
    return dayOfInspection;
  }

  public boolean isInTime(DateRange dateRange)
  {
    // Only the start of the range is compared. A missing inspection day never counts as in time.
    return getDayOfInspection() != null && DateUtil.parseDate(getDayOfInspection()) >= dateRange.getStartMillis();
  }

  public void setDayOfInspection(String dayOfInspection)
  {
    this.dayOfInspection = dayOfInspection;
  }

  public String getRiskDescription()
  {
    return riskDescription;
  }

  public void setRiskDescription(String riskDescription)
  {
    this.riskDescription = riskDescription;
  }

  public String getWeatherDescription()
  {
    return weatherDescription;
  }

  public void setWeatherDescription(String weatherDescription)
  {
    this.weatherDescription = weatherDescription;
  }

  public String getLongText()
  {
    return longText;
  }

  public void setLongText(String longText)
  {
    this.longText = longText;
  }

  public String getPriceText()
  {
    return priceText;
  }

  public void setPriceText(String priceText)
  {
    this.priceText = priceText;
  }

  public double getPrice()
  {
    return price;
  }

  public void setPrice(double price)
  {
    this.price = price;
  }

  public String getImageId()
  {
    return imageid;
  }

  public void setImageid(String imageid)
  {
    this.imageid = imageid;
  }

  public boolean hasGeolocation()
  {
    // Coordinates count as missing when either one is exactly 0, which is also the unset default
    // of both fields.
    return getLatitude() != 0 && getLongitude() != 0;
  }

  @Override
  public double getLongitude()
  {
    return longitude;
  }

  public void setLongitude(double longitude)
  {
    this.longitude = longitude;
  }

  @Override
  public double getLatitude()
  {
    return latitude;
  }

  public void setLatitude(double latitude)
  {
    this.latitude = latitude;
  }

  public double getAltitude()
  {
    return altitude;
  }

  public void setAltitude(double altitude)
  {
    this.altitude = altitude;
  }

  public int getTime()
  {
    return time;
  }

  public void setTime(int time)
  {
    this.time = time;
  }

  public int getDifficulty()
  {
    return difficulty;
  }

  public void setDifficulty(int difficulty)
  {
    this.difficulty = difficulty;
  }

  public double getLength()
  {
    return length;
  }

  public void setLength(double length)
  {
    this.length = length;
  }

  public int getDescent()
  {
    return descent;
  }

  public void setDescent(int descent)
  {
    this.descent = descent;
  }

  public int getAscent()
  {
    return ascent;
  }

  public void setAscent(int ascent)
  {
    this.ascent = ascent;
  }

  public double getMaxAltitude()
  {
    return maxAltitude;
  }

  public void setMaxAltitude(double maxAltitude)
  {
    this.maxAltitude = maxAltitude;
  }

  public double getMinAltitude()
  {
    return minAltitude;
  }

  public void setMinAltitude(double minAltitude)
  {
    this.minAltitude = minAltitude;
  }

  public boolean isSavedOffline()
  {
    return savedOffline;
  }

  public void setSavedOffline(boolean savedOffline)
  {
    this.savedOffline = savedOffline;
  }

  public boolean isCollected()
  {
    return isCollected;
  }

  public void setCollected(boolean isCollected)
  {
    this.isCollected = isCollected;
  }

  public boolean hasRegionIds()
  {
    return regions != null && regions.size() > 0;
  }

  public List<String> getRegionIds()
  {
    return regions;
  }

  public void setRegionIds(ArrayList<String> regions)
  {
    this.regions = regions;
  }

  public String getIconName()
  {
    return iconName;
  }

  public void setIconName(String iconName)
  {
    this.iconName = iconName;
  }

  public void setProvideAdditionalMapData(boolean provideAdditionalMapData)
  {
    this.provideAdditionalMapData = provideAdditionalMapData;
  }

  public boolean providesAdditionalMapData()
  {
    return provideAdditionalMapData;
  }

  public double getRanking()
  {
    // Double.MIN_VALUE is the smallest positive double, so zero, negatives, NaN, infinity and
    // MAX_VALUE all yield 0; e.g. -1.5 reads as 0 while 4.2 stays 4.2.
    return ranking < Double.MAX_VALUE && ranking > Double.MIN_VALUE ? ranking : 0;
  }

  public void setRanking(double ranking)
  {
    this.ranking = ranking;
  }

  public void setCommunityRating(double communityRating)
  {
    this.communityRating = communityRating;
  }

  public void setCommunityRatingCount(int communityRatingCount)
  {
    this.communityRatingCount = communityRatingCount;
  }

  public int getCommunityRatingCount()
  {
    return communityRatingCount;
  }

  public int getCommunityRating()
  {
    // Stored as a double but exposed rounded to an int through DistanceUtils.roundToInt.
    return DistanceUtils.roundToInt(communityRating);
  }

  public String getFavicon()
  {
    return favicon;
  }

  public void setFavicon(String favicon)
  {
    this.favicon = favicon;
  }

  public boolean isTop()
  {
    return top;
  }

  public void setTop(boolean top)
  {
    this.top = top;
  }

  // additional data -----------------------------------------------------------------------------

  public void setWorkflowState(String workflowState)
  {
    this.workflowState = workflowState;
  }

  public String getWorkflowState()
  {
    return workflowState;
  }

  public boolean isPublished()
  {
    // A missing workflow state counts as published; any value other than "published" does not.
    return workflowState == null || workflowState.equals("published");
  }

  @Override
  public boolean isPublicContent()
  {
    // Public only when published, carrying a non-empty id that is not a local one, and of a known
    // type.
    return isPublished() && StringUtil.isNotEmpty(getId()) && !hasLocalId() && !is(OoiType.UNKNOWN);
  }

  public String getSourceId()
  {
    return sourceId;
  }

  public void setSourceId(String sourceId)
  {
    this.sourceId = sourceId;
  }

  public Skiresort getSkiresort()
  {
    return skiresort;
  }

  public void setSkiresort(Skiresort skiresort)
  {
    this.skiresort = skiresort;
  }

  public boolean isOwnTour()
  {
    // Tracks and planned tours count as the user's own.
    return is(OoiType.TRACK) || is(OoiType.PLANNED);
  }

  public boolean isEnabled()
  {
    // Needs a resolvable title and either published state or an own-tour type, so an unpublished
    // own tour is still enabled.
    return hasTitle() && (isPublished() || isOwnTour());
  }

  public void setGeoGame(final GeoGame geoGame)
  {
    this.mGeoGame = geoGame;
  }

  public GeoGame getGeoGame()
  {
    return mGeoGame;
  }

  public Comment getComment()
  {
    return comment;
  }

  public void setComment(final Comment comment)
  {
    this.comment = comment;
  }

  public boolean supportsComments()
  {
    // Comments need an id, a category id and published state, and are limited to tours and offers.
    return getId() != null &&
        getCategoryid() != null &&
        isPublished() &&
        (is(OoiType.TOUR) || is(OoiType.OFFER));
  }

  public boolean supportsConditions()
  {
    // Published items support conditions unless they are planned tours, tracks, conditions
    // themselves or offers.
    return isPublished() && !is(OoiType.PLANNED) && !is(OoiType.TRACK) && !is(OoiType.CONDITION) && !is(OoiType.OFFER);
  }

  public int getCountryDrawableId()
  {
    // Returns the flag of the first region id that RegionType resolves, skipping unknown ids; 0
    // means no flag was found.
    if (hasRegionIds())
    {
      for (String regionId : getRegionIds())
      {
        final RegionType regionType = RegionType.getById(regionId);
        if (regionType != null) return regionType.getFlagIconResId();
      }
    }
    return 0;
  }

  public TourDifficulty getTourDifficulty()
  {
    return TourDifficulty.getByValue(getDifficulty());
  }

  public LatLng asLatLng()
  {
    return new LatLng(getLatitude(), getLongitude());
  }

  public String generateFilename()
  {
    // Built from the language-resolved title, so the file name can differ between app languages.
    return FileSizeFormatter.toFileName(getTitle());
  }

  public MountainHut getMountainHut()
  {
    return mountainHut;
  }

  public void setMountainHut(MountainHut mountainHut)
  {
    this.mountainHut = mountainHut;
  }

  public boolean isStageTour()
  {
    return subtype != null && subtype.equals("stageTour");
  }

  public boolean isStageTourPart()
  {
    return subtype != null && subtype.equals("stageTourPart");
  }

  @Override
  public MarkerOptions toMarkerOptions(final Context context)
  {
    // NaN coordinates give null instead of a marker, so callers must handle null. Zero coordinates
    // still produce a marker.
    return !Double.isNaN(latitude) && !Double.isNaN(longitude)
        ? new MarkerOptions().position(asLatLng())
        .title(getTitle())
        .snippet(FormatterFactory.create(context).tourOrPoiFormatter().describePoi(this, true))
        .icon(DisplayUtil.getMarkerIcon(getIconName()))
        : null;
  }

  @Override
  public LatLngE6 getLatLngE6()
  {
    return new LatLngE6(getLatitude(), getLongitude());
  }

  @Override
  public Set<MapDataItem> getAdditionalData()
  {
    // No extra map items are supplied, and the return value is null rather than an empty set.
    return null;
  }

  @Override
  public InfoWindowOption getInfoWindowOption(final BaseActivity activity, final Marker marker)
  {
    // The info window's single action opens this item through a TourOrPoiOpener bound to the
    // activity.
    return new InfoWindowOption(activity.getString(R.string.Details_anzeigen), new TourOrPoiOpener(this, activity));
  }
}
