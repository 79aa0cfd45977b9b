package de.mirorix.bundles;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

/**
 * An image with its title, author, source and license. Either a server image, known by its id,
 * or a local photo, known by its URI.
 */
public class Image implements Parcelable {

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    private String id;
    private Uri uri;
    private String title;
    private String author;
    private String source;
    private String licenseId;
    private String license;

    /**
     * A server image.
     */
    public Image(String id) {
        this.id = id;
    }

    /**
     * A local photo with its author and source.
     */
    public Image(Uri uri, String author, String source) {
        this.uri = uri;
        this.author = author;
        this.source = source;
    }

    public Image(Image other) {
        id = other.id;
        uri = other.uri;
        title = other.title;
        author = other.author;
        source = other.source;
        licenseId = other.licenseId;
        license = other.license;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    private Image(Parcel in) {
        id = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        title = in.readString();
        author = in.readString();
        source = in.readString();
        licenseId = in.readString();
        license = in.readString();
    }

    public String getId() {
        return id;
    }

    public boolean hasId() {
        return !TextUtils.isEmpty(id);
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isLocal() {
        return uri != null;
    }

    /**
     * The file path of a local photo, null for a server image.
     */
    public String getPath() {
        return uri != null ? uri.getPath() : null;
    }

    /**
     * A local photo whose file is gone.
     */
    public boolean isDeleted() {
        return uri != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && !new File(uri.getPath()).exists();
    }

    /**
     * True for a photo of the device's media store.
     */
    public boolean hasResource() {
        return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                && MediaStore.AUTHORITY.equals(uri.getAuthority());
    }

    /**
     * The media store id; only valid if {@link #hasResource()}.
     */
    public long getResourceId() {
        return ContentUris.parseId(uri);
    }

    /**
     * What loads the image: the URI of a local photo, the id of a server image.
     */
    public String getName() {
        return uri != null ? uri.toString() : id;
    }

    public String getUrl() {
        return getName();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getLicenseId() {
        return licenseId;
    }

    /**
     * Both null for no license.
     */
    public void setLicense(String licenseId, String license) {
        this.licenseId = licenseId;
        this.license = license;
    }

    /**
     * The title, and below it the credit "© author, source" for the parts that are set.
     */
    public String getCaption() {
        final StringBuilder credit = new StringBuilder();
        if (!TextUtils.isEmpty(author)) {
            credit.append(author);
        }
        if (!TextUtils.isEmpty(source)) {
            credit.append(credit.length() > 0 ? ", " : "").append(source);
        }
        final String caption = title != null ? title : "";
        if (credit.length() == 0) {
            return caption;
        }
        return caption.length() > 0 ? caption + "\n© " + credit : "© " + credit;
    }

    /**
     * True when this is not the server image with the given id.
     */
    public boolean differsFrom(String otherId) {
        return !TextUtils.equals(id, otherId);
    }

    /**
     * True when any of the image, its texts or its license differ.
     */
    public boolean differsFrom(Image other) {
        return other == null
                || !TextUtils.equals(id, other.id)
                || !(uri == null ? other.uri == null : uri.equals(other.uri))
                || !TextUtils.equals(title, other.title)
                || !TextUtils.equals(author, other.author)
                || !TextUtils.equals(source, other.source)
                || !TextUtils.equals(licenseId, other.licenseId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(uri, flags);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(source);
        dest.writeString(licenseId);
        dest.writeString(license);
    }
}
