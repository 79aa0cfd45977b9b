/*
 * Holds one Context and passes it to each formatter's create method, so callers get every
 * formatter from a single object. Each call builds a new formatter and nothing is cached, so a
 * NumberFormatter created later uses the default locale and unit system current at that time.
 */
package de.mirorix.format;

import android.content.Context;
import android.support.v4.app.Fragment;

public class FormatterFactory {
    
    /**
     * Shared by every formatter created from this factory.
     */
    private Context context;
    
    private FormatterFactory(Context context) {
        this.context = context;
    }
    
    public static FormatterFactory create(Fragment fragment) {
        return create(fragment.getContext());
    }
  
    public static FormatterFactory create(Context context) {
        return new FormatterFactory(context);
    }
    

    public NumberFormatter numberFormatter() {
        return NumberFormatter.create(context);
    }

    public DurationFormatter durationFormatter() {
        return DurationFormatter.create(context);
    }

    public SpeedFormatter speedFormatter() {
        return SpeedFormatter.create(context);
    }

    public TourOrPoiFormatter tourOrPoiFormatter() {
        return TourOrPoiFormatter.create(context);
    }

    public RouteFormatter routeFormatter() {
        return RouteFormatter.create(context);
    }

    public CoordinateFormatter coordinateFormatter() {
        return CoordinateFormatter.create(context);
    }

    public AddressFormatter addressFormatter() {
        return AddressFormatter.create(context);
    }

}
