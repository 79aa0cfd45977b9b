package de.mirorix.objects;

import de.mirorix.framework.OAModel;

/**
 * Elevation band of a danger. The app reads none of its values yet.
 */
public
@OAModel
class AvalancheReport$Elevation {
}
