package de.mirorix.bundles;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;

import de.mirorix.api.ApiConnector;
import de.mirorix.application.MyApplication;
import de.mirorix.objects.Category;
import de.mirorix.objects.Ooi;
import de.mirorix.platform.ActivityData;
import de.mirorix.platform.TourActivity;
import de.mirorix.platform.TourActivityTree;
import de.mirorix.routing.RouteType;
import de.mirorix.routing.RoutingContainer;
import de.mirorix.routing.RoutingContainerFactory;
import de.mirorix.util.StringUtil;

import java.util.List;

/**
 * A tour in the tour planner: its name, activity, way options, description and images. Its
 * waypoints and legs are kept by RoutingContainerFactory under the tour's id, so every copy of the
 * tour shares them. The short description is the description's short text.
 */
public class Tour implements Parcelable {

    public static final Parcelable.Creator<Tour> CREATOR = new Parcelable.Creator<Tour>() {
        @Override
        public Tour createFromParcel(Parcel source) {
            return new Tour(source);
        }

        @Override
        public Tour[] newArray(int size) {
            return new Tour[size];
        }
    };

    private String id;
    private String title;
    private boolean published;
    private String activityId;
    private RouteType routeType;
    private WayOptions wayOptions;
    private TourDescription description;
    /** Posted as CommunityManager.images gives them, see TourPlanningFragment.TourSaveTask. */
    private transient ImageList images;
    private transient TourActivityTree activityTree;

    /**
     * A new tour with a local id, for the first activity the user can choose.
     */
    public Tour() {
        id = Ooi.createNewId();
        routeType = RouteType.Ways;
        TourActivity activity = getActivityTree().getDefaultActivity();
        activityId = activity.getId();
        wayOptions = new WayOptions(activity, false);
        description = new TourDescription(new ActivityData(activity, null, null));
        images = new ImageList();
    }

    public Tour(Tour other) {
        id = other.id;
        title = other.title;
        published = other.published;
        activityId = other.activityId;
        routeType = other.routeType;
        wayOptions = new WayOptions(other.wayOptions);
        description = new TourDescription(other.description);
        images = new ImageList(other.images);
    }

    private Tour(Parcel in) {
        id = in.readString();
        title = in.readString();
        published = in.readByte() != 0;
        activityId = in.readString();
        routeType = RouteType.valueOf(in.readString());
        wayOptions = in.readParcelable(WayOptions.class.getClassLoader());
        description = in.readParcelable(TourDescription.class.getClassLoader());
        images = in.readParcelable(ImageList.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isPublished() {
        return published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    /**
     * The activities the user can choose from.
     */
    public TourActivityTree getActivityTree() {
        if (activityTree == null) {
            activityTree = loadActivityTree();
        }
        return activityTree;
    }

    /**
     * The server's activities: its activity property over the categories of its tour tree, as the
     * start refresh stored them (ApiConnector.updateTree).
     */
    public static TourActivityTree loadActivityTree() {
        return ApiConnector.getInstance(MyApplication.getAppContext()).getActivityTree();
    }

    public String getActivityId() {
        return activityId;
    }

    /**
     * Switches to the loaded activity: its way options, difficulties and properties.
     */
    public void setActivityData(ActivityData activityData) {
        activityId = activityData.getId();
        wayOptions = new WayOptions(activityData.getActivity(), wayOptions.getOptionFlag());
        description.updateActivity(activityData);
    }

    /**
     * The activity as a category, as the categories of the content are activities too.
     */
    public Category getCategory() {
        Category category = new Category();
        category.setId(activityId);
        TourActivity activity = getActivityTree().findById(activityId);
        if (activity != null) {
            category.setName(activity.getName());
        }
        return category;
    }

    public RouteType getRouteType() {
        return routeType;
    }

    public WayOptions getWayOptions() {
        return wayOptions;
    }

    /**
     * Without a round tour the leg from the last waypoint back to the first is dropped, as the
     * route no longer has it.
     *
     * @return whether the options differ from the tour's
     */
    public boolean setWayOptions(WayOptions wayOptions) {
        boolean changed = this.wayOptions.differsFrom(wayOptions);
        this.wayOptions = wayOptions;
        if (!isRoundTrip() && getWaypointCount() > 0) {
            getRoutingContainer().setResult(getWaypointCount() - 1, null);
        }
        return changed;
    }

    /**
     * The way options' flag asks for a round tour.
     */
    public boolean isRoundTrip() {
        return wayOptions.getOptionFlag();
    }

    public TourDescription getDescription() {
        return description;
    }

    public void setDescription(TourDescription description) {
        this.description = description;
    }

    public boolean hasImages() {
        return !images.isEmpty();
    }

    public ImageList getImages() {
        return images;
    }

    public void setImages(ImageList images) {
        this.images = images;
    }

    public RoutingContainer getRoutingContainer() {
        return RoutingContainerFactory.create(id);
    }

    /**
     * The list of the routing container itself, so edits there change the tour.
     */
    public List<Address> getWaypoints() {
        return getRoutingContainer().getAddresses();
    }

    public int getWaypointCount() {
        return getRoutingContainer().size();
    }

    /**
     * Whether other holds edits that this tour lacks; no title equals an empty one, and waypoints
     * count as edited until the route is saved.
     */
    public boolean differsFrom(Tour other) {
        if (other == null) {
            return false;
        }
        return !StringUtil.isEqual(title != null ? title : "", other.title != null ? other.title : "")
                || published != other.published
                || !StringUtil.isEqual(activityId, other.activityId)
                || wayOptions.differsFrom(other.wayOptions)
                || description.isModifiedFrom(other.description)
                || !images.equals(other.images)
                || (other.getWaypointCount() > 0 && other.getRoutingContainer().getRoute() == null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeByte((byte) (published ? 1 : 0));
        dest.writeString(activityId);
        dest.writeString(routeType.name());
        dest.writeParcelable(wayOptions, flags);
        dest.writeParcelable(description, flags);
        dest.writeParcelable(images, flags);
    }
}
