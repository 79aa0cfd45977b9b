package de.mirorix.api;

import com.google.gson.reflect.TypeToken;

import de.mirorix.objects.TourOrPoi;

import java.util.Set;

/**
 * The type of the updated objects that CategoryUpdateService hands to its receiver as JSON.
 */
class UpdateElementsTypeToken extends TypeToken<Set<TourOrPoi>> {
}
