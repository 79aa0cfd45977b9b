package de.mirorix.objects;

import de.mirorix.framework.OAModel;

/**
 * The community user who wrote an object, with the counts of what the user has published.
 */
@OAModel
public class Author {
    private String id;
    private String name;
    private int publishedToursCount;
    private int publishedConditionsCount;
    private int userCommentsCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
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
}
