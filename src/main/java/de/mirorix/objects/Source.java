package de.mirorix.objects;

import de.mirorix.framework.OAModel;

/**
 * The provider an object comes from.
 */
@OAModel
public class Source {
    private String id;
    private String name;
    private String url;
    private Favicon favicon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The provider's web site.
     */
    public String getUrl() {
        return url;
    }

    public Favicon getFavicon() {
        return favicon;
    }
}
