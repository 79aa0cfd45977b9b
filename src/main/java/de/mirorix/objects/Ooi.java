package de.mirorix.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

/**
 * An object of interest, known by its id and type. Only these two travel in a parcel.
 */
public class Ooi implements Parcelable {

    public static final Parcelable.Creator<Ooi> CREATOR = new OoiCreator();

    /**
     * Prefix of ids made on this device for objects the server does not know yet.
     */
    private static final String LOCAL_ID_PREFIX = "local-";

    /**
     * Transient, because subclasses that Gson fills keep their own id and type fields under the
     * same JSON names.
     */
    private transient String id;
    private transient OoiType type;

    public Ooi() {
    }

    public Ooi(String id, OoiType type) {
        this.id = id;
        this.type = type;
    }

    protected Ooi(Parcel in) {
        this.id = in.readString();
        this.type = OoiType.getByName(in.readString());
    }

    /**
     * A new id for an object made on this device, e.g. a recorded track.
     */
    public static String createNewId() {
        return LOCAL_ID_PREFIX + UUID.randomUUID().toString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public OoiType getType() {
        return type;
    }

    public void setType(OoiType type) {
        this.type = type;
    }

    public boolean is(OoiType type) {
        return getType() == type;
    }

    /**
     * Planned routes and recorded tracks count as tours too.
     */
    public boolean isTour() {
        return is(OoiType.TOUR) || is(OoiType.PLANNED) || is(OoiType.TRACK);
    }

    /**
     * True for an id made by {@link #createNewId()}.
     */
    public boolean hasLocalId() {
        return getId() != null && getId().startsWith(LOCAL_ID_PREFIX);
    }

    /**
     * Content the server can show to anyone: a server id and a known type.
     */
    public boolean isPublicContent() {
        return getId() != null && getId().length() > 0 && !hasLocalId() && !is(OoiType.UNKNOWN);
    }

    /**
     * Objects with the same id are the same object, whatever their state.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Ooi && getId() != null && getId().equals(((Ooi) o).getId());
    }

    @Override
    public int hashCode() {
        return getId() != null ? getId().hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The getters are used, so a subclass's own id and type are written.
        dest.writeString(getId());
        dest.writeString(getType() != null ? getType().getName() : null);
    }
}
