package de.mirorix.objects;

import de.mirorix.framework.OAModel;

/**
 * Highest and lowest temperature of a day in degrees Celsius. DayDescription reads the fields
 * directly.
 */
@OAModel
public class Temperature {
    int high;
    int low;
}
