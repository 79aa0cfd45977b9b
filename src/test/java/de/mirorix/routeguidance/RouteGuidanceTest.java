package de.mirorix.routeguidance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.location.Location;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * A route from the server is cut into segments at its turns, and a position finds the
 * segment it is on.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteGuidanceTest {

    // east along 49.0 through a straight vertex, then north at 7.02
    private static final String GEOMETRY = "7.0,49.0 7.01,49.0 7.02,49.0 7.02,49.01";

    private static Location at(double lon, double lat) {
        Location l = new Location("test");
        l.setLatitude(lat);
        l.setLongitude(lon);
        return l;
    }

    private static Route route(String crossings) {
        return route(GEOMETRY, crossings);
    }

    private static Route route(String geometry, String crossings) {
        return new Route(new Gson().fromJson("{\"geometry\":\"" + geometry + "\",\"length\":2600"
                + (crossings != null ? ",\"crossings\":" + crossings : "") + "}", RouteData.class));
    }

    @Test
    public void theServersCrossingSplitsTheRouteAndAPositionFindsItsSegment() {
        Route route = route("[{\"degree\":90,\"x\":7.02,\"y\":49.0}]");
        assertEquals(2600, route.getLength(), 0);

        RouteSegment first = route.findSegment(at(7.005, 49.0001));
        RouteSegment second = route.findSegment(at(7.0202, 49.006));
        // the route runs through the first segment, then the second
        assertEquals(Arrays.asList(first.getStartPoint(), first.getEndPoint(), second.getEndPoint()), route.getPoints());
        assertEquals(49.0, first.getEndPoint().getLatitude(), 1e-9);
        assertEquals(7.02, first.getEndPoint().getLongitude(), 1e-9);
        assertEquals(49.01, second.getEndPoint().getLatitude(), 1e-9);

        // by the corner, a little nearer the second segment: the earlier one still wins
        assertSame(first, route.findSegment(at(7.0201, 49.00005)));

        List<Location> points = route.getPoints();
        assertEquals(3, points.size());
        assertEquals(7.0, points.get(0).getLongitude(), 1e-9);
    }

    @Test
    public void withoutCrossingsOnlyTheBendsOfTheLineAreTurns() {
        Route route = route(null);
        RouteSegment first = route.findSegment(at(7.005, 49.0001));
        RouteSegment second = route.findSegment(at(7.0202, 49.006));
        assertEquals(Arrays.asList(first.getStartPoint(), first.getEndPoint(), second.getEndPoint()), route.getPoints());
        assertEquals(7.02, first.getEndPoint().getLongitude(), 1e-9);
    }

    @Test
    public void onAStraightRoadWithACrossingEvery21mTheEndFindsASegmentNearIt() {
        // north along 7.0, a vertex every 0.00019 degrees (21 m), a crossing at each inner one
        StringBuilder geometry = new StringBuilder("7.0,49.0");
        StringBuilder crossings = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            geometry.append(" 7.0,").append(49.0 + i * 0.00019);
            if (i < 10) {
                crossings.append(i > 1 ? "," : "[").append("{\"x\":7.0,\"y\":").append(49.0 + i * 0.00019).append("}");
            }
        }
        Route route = route(geometry.toString(), crossings + "]");
        // the earlier segment 21 m away wins, not the first one 189 m away
        assertEquals(49.0 + 9 * 0.00019, route.findSegment(at(7.0, 49.0019)).getEndPoint().getLatitude(), 1e-9);
    }
}
