/*
 * Holds a community user's profile data, marked as an OAModel, and exposes it through getters that
 * tolerate missing fields. Text getters turn null into empty strings and counts fall back to zero.
 * Author-derived values are read through the full author in meta, so a user without meta still
 * yields these defaults. The int arrays of sports and qualifications are returned as fresh,
 * deduplicated lists.
 */
package de.mirorix.community;

import de.mirorix.framework.OAModel;
import de.mirorix.objects.Author;
import de.mirorix.objects.Id;
import de.mirorix.objects.Meta;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@OAModel
public class CommunityUser
{
    private Meta             meta;

    private String           forename;
    private String           lastname;

    private String           aboutMe;

    private Id               profileImage;

    private Id               backgroundImage;

    private CommunityUser$Configuration configuration;

    private int[]            favouredSports;

    private int[]            outdoorQualifications;

    /**
     * Turns each sport id into its decimal text and collects the results in a HashSet, so
     * duplicates collapse and the list order follows the set, not the array. For example, {3, 7,
     * 3} gives two entries. A null array gives an empty list.
     */
    public ArrayList<String> getFavouredSports()
    {
        final Set<String> set = new HashSet<String>();
        if (favouredSports != null)
        {
            for (final int s : favouredSports)
            {
                set.add(Integer.toString(s));
            }
        }

        return new ArrayList<String>(set);
    }

    /**
     * Deduplicates the same way as getFavouredSports but keeps the ids as Integer values; the
     * order comes from the HashSet.
     */
    public ArrayList<Integer> getQualifications()
    {
        final HashSet<Integer> set = new HashSet<Integer>();
        if (outdoorQualifications != null)
        {
            for (final int i : outdoorQualifications)
            {
                set.add(i);
            }
        }

        return new ArrayList<Integer>(set);
    }

    /**
     * Unlike the text getters below, this returns null rather than an empty string when no author
     * is known.
     */
    public String getUserId()
    {
        final Author author = getAuthor();
        return (author != null) ? author.getId() : null;
    }

    public int getPublishedToursCount()
    {
        final Author author = getAuthor();
        return (author != null) ? author.getPublishedToursCount() : 0;
    }

    public int getPublishedConditionsCount()
    {
        final Author author = getAuthor();
        return (author != null) ? author.getPublishedConditionsCount() : 0;
    }

    public int getUserCommentsCount()
    {
        final Author author = getAuthor();
        return (author != null) ? author.getUserCommentsCount() : 0;
    }

    public String getSourceName()
    {
        String s = null;
        if (meta != null)
        {
            s = meta.getSourceName();
        }

        return (s != null) ? s : "";
    }

    public String getFullName()
    {
        final Author author = getAuthor();
        // An author whose name is null also yields an empty string.
        final String s = (author != null && author.getName() != null) ? author.getName() : null;

        return (s != null) ? s : "";
    }

    public String getForename()
    {
        return (forename != null) ? forename : "";
    }

    public String getLastname()
    {
        return (lastname != null) ? lastname : "";
    }

    /**
     * Gives an empty string when no profile image is set; otherwise it returns whatever the
     * image's getId yields.
     */
    public String getImageId()
    {
        return (profileImage != null) ? profileImage.getId() : "";
    }

    public String getBackgroundImageId()
    {
        return (backgroundImage != null) ? backgroundImage.getId() : "";
    }

    /**
     * After this, getImageId returns an empty string.
     */
    public void deleteImageId()
    {
        profileImage = null;
    }

    public void deleteBackgroundId()
    {
        backgroundImage = null;
    }

    public String getAboutMe()
    {
        return (aboutMe != null) ? aboutMe : "";
    }

    /**
     * False when no configuration is present.
     */
    public boolean getSubscribesNewsletter()
    {
        return (configuration != null) && configuration.getSubscribesNewsletter();
    }

    /**
     * The single path to author data. It returns null when meta is absent, and each caller above
     * maps that to its own default.
     */
    private Author getAuthor()
    {
        return (meta != null) ? meta.getAuthorFull() : null;
    }
}
