package de.mirorix.community;

import de.mirorix.framework.OAModel;

/**
 * The settings of a community account.
 */
@OAModel
public class CommunityUser$Configuration
{
    private boolean subscribesNewsletter;

    public boolean getSubscribesNewsletter()
    {
        return subscribesNewsletter;
    }
}
