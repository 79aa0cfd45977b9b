/*
 * Holds an editable snapshot of a user's profile and is Parcelable, so it can pass between
 * screens. It is built from a CommunityUser or copied from another EditProfile. The id and the
 * three counts are fixed at construction. Names, about text, images, sports and qualifications can
 * change. hasChanges compares this snapshot with another one field by field and reports whether
 * any editable value differs.
 */
package de.mirorix.community;

import android.os.Parcel;
import android.os.Parcelable;

import de.mirorix.bundles.Image;

import java.util.ArrayList;
import java.util.List;

public class EditProfile implements Parcelable {

    /**
     * Set once in each constructor; no setter exists.
     */
    private final String userId;

    private String forename;
    private String lastname;
    private String fullName;

    private String aboutMe;
    private final int publishedToursCount;
    private final int publishedConditionsCount;
    private final int userCommentsCount;

    private boolean subscribesNewsletter;

    private Image profileImage;
    private Image backgroundImage;

    private ArrayList<String> favouredSports;
    private ArrayList<Integer> qualifications;

    /**
     * Copy constructor. Strings are duplicated with new String, and both lists are copied into new
     * ArrayLists, so editing this copy's lists leaves the source untouched. Images are rebuilt
     * from their ids. Precondition: each string getter of the source returns non-null, since new
     * String throws on null.
     */
    public EditProfile(final EditProfile profile) {
        userId = new String(profile.getUserId());

        forename = new String(profile.getForename());
        lastname = new String(profile.getLastname());
        fullName = new String(profile.getFullName());
        aboutMe = new String(profile.getAboutMe());

        publishedToursCount = profile.getPublishedToursCount();
        publishedConditionsCount = profile.getPublishedConditionsCount();
        userCommentsCount = profile.getUserCommentsCount();

        subscribesNewsletter = profile.getSubscribesNewsletter();

        profileImage = new Image(profile.getProfileImageId());
        backgroundImage = new Image(profile.getBackgroundImageId());

        favouredSports = new ArrayList<String>(profile.getFavouredSports());
        qualifications = new ArrayList<Integer>(profile.getQualifications());
    }

    /**
     * Builds the starting snapshot from a CommunityUser, whose getters supply empty strings and
     * zero counts for missing data. getUserId returns null when the user has no author, and new
     * String then throws, so the user needs author data in its meta. The lists are the fresh lists
     * that CommunityUser returns, so this object owns them.
     */
    public EditProfile(final CommunityUser user) {
        userId = new String(user.getUserId());

        forename = new String(user.getForename());
        lastname = new String(user.getLastname());
        fullName = new String(user.getFullName());
        aboutMe = new String(user.getAboutMe());

        publishedToursCount = user.getPublishedToursCount();
        publishedConditionsCount = user.getPublishedConditionsCount();
        userCommentsCount = user.getUserCommentsCount();

        subscribesNewsletter = user.getSubscribesNewsletter();

        profileImage = new Image(user.getImageId());
        backgroundImage = new Image(user.getBackgroundImageId());

        favouredSports = user.getFavouredSports();
        qualifications = user.getQualifications();
    }

    /**
     * Reads in the exact order writeToParcel writes: id, four strings, three counts, the
     * newsletter byte, the profile image, both lists, then the background image. Each list is
     * created first and then filled by readList.
     */
    EditProfile(Parcel in) {
        userId = in.readString();

        forename = in.readString();
        lastname = in.readString();
        fullName = in.readString();
        aboutMe = in.readString();

        publishedToursCount = in.readInt();
        publishedConditionsCount = in.readInt();
        userCommentsCount = in.readInt();

        // The boolean travels as one byte: 1 for true, 0 for false.
        subscribesNewsletter = in.readByte() != 0;

        profileImage = in.readParcelable(Image.class.getClassLoader());

        favouredSports = new ArrayList<String>();
        in.readList(favouredSports, List.class.getClassLoader());
        qualifications = new ArrayList<Integer>();
        in.readList(qualifications, List.class.getClassLoader());

        backgroundImage = in.readParcelable(Image.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);

        dest.writeString(forename);
        dest.writeString(lastname);
        dest.writeString(fullName);
        dest.writeString(aboutMe);

        dest.writeInt(publishedToursCount);
        dest.writeInt(publishedConditionsCount);
        dest.writeInt(userCommentsCount);

        dest.writeByte((byte) (subscribesNewsletter ? 1 : 0));

        dest.writeParcelable(profileImage, 0);

        // The lists are written between the two images; the Parcel constructor must keep this
        // order.
        dest.writeList(favouredSports);
        dest.writeList(qualifications);

        dest.writeParcelable(backgroundImage, 0);
    }

    public static final Parcelable.Creator<EditProfile> CREATOR = new EditProfileCreator();

    public String getUserId() {
        return userId;
    }

    public int getPublishedToursCount() {
        return publishedToursCount;
    }

    public int getPublishedConditionsCount() {
        return publishedConditionsCount;
    }

    public int getUserCommentsCount() {
        return userCommentsCount;
    }

    public String getForename() {
        return forename;
    }

    public void setForename(final String value) {
        forename = value;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(final String value) {
        lastname = value;
    }

    public String getFullName() {
        return fullName;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public void setAboutMe(final String value) {
        aboutMe = value;
    }

    public boolean getSubscribesNewsletter() {
        return subscribesNewsletter;
    }

    /**
     * Returns null, not an empty string, when no image is set.
     */
    public String getProfileImageId() {
        return (profileImage != null) ? profileImage.getId() : null;
    }

    public Image getProfileImage() {
        return profileImage;
    }

    /**
     * An image counts only if it has an id and is not marked as deleted.
     */
    public boolean hasProfileImage() {
        return profileImage != null && profileImage.hasId() && !profileImage.isDeleted();
    }

    private String getBackgroundImageId() {
        return (backgroundImage != null) ? backgroundImage.getId() : null;
    }

    public Image getBackgroundImage() {
        return backgroundImage;
    }

    public boolean hasBackgroundImage() {
        return backgroundImage != null && backgroundImage.hasId() && !backgroundImage.isDeleted();
    }

    /**
     * Compares by position, so the same sports in a different order count as changed. For example,
     * [1, 2] against [2, 1] differs at index 0 and returns true.
     */
    public boolean favouredSportsChanged(final EditProfile profile) {
        final ArrayList<String> compareSports = profile.getFavouredSports();

        if (compareSports.size() != favouredSports.size()) {
            return true;
        }

        for (int i = 0; i < favouredSports.size(); ++i) {
            if (!favouredSports.get(i).equals(compareSports.get(i))) {
                return true;
            }
        }

        return false;
    }

    public ArrayList<String> getFavouredSports() {
        return favouredSports;
    }

    /**
     * Replaces the contents of the existing list rather than the reference, so a list obtained
     * earlier from getFavouredSports sees the new values. Always returns true.
     */
    public boolean setFavouredSports(final ArrayList<String> sports) {
        favouredSports.clear();
        favouredSports.addAll(sports);
        return true;
    }

    /**
     * Uses the same position-by-position comparison as favouredSportsChanged, so order matters
     * here too.
     */
    public boolean qualificationsChanged(final EditProfile profile) {
        final ArrayList<Integer> compareQualifications = profile.getQualifications();

        if (compareQualifications.size() != qualifications.size()) {
            return true;
        }

        for (int i = 0; i < qualifications.size(); ++i) {
            if (!qualifications.get(i).equals(compareQualifications.get(i))) {
                return true;
            }
        }

        return false;
    }

    public ArrayList<Integer> getQualifications() {
        return qualifications;
    }

    /**
     * Appends only ids not already present, keeping the list free of duplicates, and returns true
     * if at least one was added. For example, adding [2, 5] to [5] appends 2 and returns true.
     */
    public boolean addQualifications(final ArrayList<Integer> list) {
        boolean added = false;

        for (final Integer i : list) {
            if (!qualifications.contains(i)) {
                qualifications.add(i);
                added = true;
            }
        }

        return added;
    }

    public boolean removeQualifications(final ArrayList<Integer> list) {
        // Removes every occurrence of each given id; returns true if the list changed.
        return qualifications.removeAll(list);
    }

    /**
     * True when any editable field differs: the names and about text by equals, the images through
     * Image.differsFrom with the other profile's ids, and both lists by position. Evaluation stops
     * at the first difference. The counts, the full name and the newsletter flag are not compared.
     */
    public boolean hasChanges(final EditProfile profile) {
        return (!profile.getForename().equals(forename)) || (!profile.getLastname().equals(lastname))
                || (!profile.getAboutMe().equals(aboutMe)) || profileImage.differsFrom(profile.getProfileImageId())
                || backgroundImage.differsFrom(profile.getBackgroundImageId()) || favouredSportsChanged(profile)
                || qualificationsChanged(profile);
    }

}
