package de.mirorix.objects;

import de.mirorix.framework.OAModel;

/**
 * Miscellaneous information of a ski resort. The app reads none of it yet.
 */
@OAModel
public class Misc {
}
