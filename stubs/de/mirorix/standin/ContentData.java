// Stand-in for the app's content server (content part): regions, category trees, tours and POIs with their details, weather, avalanche report, ski resorts, games.
package de.mirorix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The content the server holds: read from its data files, plus what users post. An object is kept
 * in the server's own form (id, type, tree, category, title, regions, points or lat/lon, texts,
 * modified) and sent in the list form or the details form the app reads. Length, height metres
 * and duration of a tour come from its points and its speed.
 */
final class ContentData {

    private final JsonObject trees;
    private final JsonObject regionTree;
    private final JsonObject descriptions;
    private final JsonObject properties;
    private final JsonObject activities;
    private final JsonObject weather;
    private final JsonArray avalancheRegions;
    private final JsonArray games;
    private final Map<String, JsonObject> objects = new LinkedHashMap<>();

    ContentData() {
        trees = read("trees.json").getAsJsonObject();
        regionTree = read("regions.json").getAsJsonObject();
        descriptions = read("descriptions.json").getAsJsonObject();
        properties = read("properties.json").getAsJsonObject();
        activities = read("properties-activities.json").getAsJsonObject();
        weather = read("weather.json").getAsJsonObject();
        avalancheRegions = read("avalanche.json").getAsJsonArray();
        games = read("games.json").getAsJsonArray();
        for (JsonElement object : read("objects.json").getAsJsonArray()) {
            JsonObject item = object.getAsJsonObject();
            item.addProperty("modified", parseTime(item.get("modified").getAsString()));
            objects.put(item.get("id").getAsString(), item);
        }
    }

    static JsonElement read(String name) {
        try (InputStream in = resource(name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data " + name + " missing", e);
        }
    }

    static InputStream resource(String name) throws IOException {
        InputStream in = ContentData.class.getResourceAsStream("/de/mirorix/standin/" + name);
        if (in == null) {
            throw new IOException(name);
        }
        return in;
    }

    // ---- objects

    synchronized JsonObject get(String id) {
        return objects.get(id);
    }

    synchronized List<JsonObject> all() {
        return new ArrayList<>(objects.values());
    }

    synchronized void put(JsonObject object) {
        object.addProperty("modified", System.currentTimeMillis());
        // a posted object lies in every region whose box holds its position
        if (!object.has("regions") && (object.has("points") || object.has("lat"))) {
            JsonArray regions = new JsonArray();
            for (JsonObject region : allRegions()) {
                if (GeoTools.inBox(GeoTools.bbox(str(region, "bbox")), lat(object), lon(object))) {
                    regions.add(str(region, "id"));
                }
            }
            object.add("regions", regions);
        }
        objects.put(object.get("id").getAsString(), object);
    }

    synchronized void remove(String id) {
        objects.remove(id);
    }

    static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && !value.isJsonNull() ? value.getAsString() : null;
    }

    static double num(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value != null && !value.isJsonNull() ? value.getAsDouble() : 0;
    }

    static double lat(JsonObject object) {
        return object.has("points") ? object.getAsJsonArray("points").get(0).getAsJsonArray().get(1).getAsDouble() : num(object, "lat");
    }

    static double lon(JsonObject object) {
        return object.has("points") ? object.getAsJsonArray("points").get(0).getAsJsonArray().get(0).getAsDouble() : num(object, "lon");
    }

    /**
     * Whether everyone's lists hold the object: a planned tour only once it is published.
     */
    static boolean listed(JsonObject object) {
        return !"false".equals(str(object, "published"));
    }

    static boolean inRegion(JsonObject object, String regionId) {
        JsonArray regions = object.getAsJsonArray("regions");
        if (regions != null) {
            for (JsonElement region : regions) {
                if (region.getAsString().equals(regionId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The objects of the tree in the category or below it; the top tips are those that their tag
     * (or, for "0", any tag) lists by id.
     */
    List<JsonObject> inCategory(String tree, String categoryId) {
        if ("toptip".equals(tree)) {
            return topTips(categoryId);
        }
        JsonObject category = findCategory(trees.getAsJsonObject(tree), categoryId);
        List<String> ids = new ArrayList<>();
        collectCategoryIds(category, ids);
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject object : all()) {
            if (tree.equals(str(object, "tree")) && ids.contains(str(object, "category"))) {
                result.add(object);
            }
        }
        return result;
    }

    private List<JsonObject> topTips(String tagId) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement tag : trees.getAsJsonObject("toptip").getAsJsonArray("tag")) {
            if (tagId.equals("0") || tagId.equals(str(tag.getAsJsonObject(), "id"))) {
                for (JsonElement data : tag.getAsJsonObject().getAsJsonArray("data")) {
                    JsonObject object = get(str(data.getAsJsonObject(), "id"));
                    if (object != null && !result.contains(object)) {
                        result.add(object);
                    }
                }
            }
        }
        return result;
    }

    private static JsonObject findCategory(JsonObject category, String id) {
        if (category == null) {
            return null;
        }
        if (id.equals(str(category, "id"))) {
            return category;
        }
        JsonArray children = category.getAsJsonArray("categories");
        if (children != null) {
            for (JsonElement child : children) {
                JsonObject found = findCategory(child.getAsJsonObject(), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collectCategoryIds(JsonObject category, List<String> ids) {
        if (category == null) {
            return;
        }
        ids.add(str(category, "id"));
        JsonArray children = category.getAsJsonArray("categories");
        if (children != null) {
            for (JsonElement child : children) {
                collectCategoryIds(child.getAsJsonObject(), ids);
            }
        }
    }

    private JsonObject categoryOf(JsonObject object) {
        String tree = str(object, "tree");
        return tree != null && trees.has(tree) && !"toptip".equals(tree) && object.has("category") ? findCategory(trees.getAsJsonObject(tree), str(object, "category")) : null;
    }

    // ---- renderings

    JsonElement tree(String tree) {
        return trees.get(tree);
    }

    /**
     * The form WebTourOrPoi reads, as lists carry it.
     */
    JsonObject listForm(JsonObject object) {
        JsonObject form = new JsonObject();
        String type = str(object, "type");
        form.addProperty("id", str(object, "id"));
        form.addProperty("frontendtype", type);
        form.addProperty("title", str(object, "title"));
        copy(object, form, "longText", "priceText", "price", "altitude", "dayOfInspection", "skiresort", "weatherDescription", "riskDescription");
        if ("tour".equals(type)) {
            JsonObject start = new JsonObject();
            start.addProperty("lat", lat(object));
            start.addProperty("lon", lon(object));
            form.add("startingPoint", start);
            Stats stats = stats(object);
            form.addProperty("length", stats.length);
            JsonObject time = new JsonObject();
            time.addProperty("min", stats.minutes);
            form.add("time", time);
            JsonObject elevation = new JsonObject();
            elevation.addProperty("ascent", (int) stats.ascent);
            elevation.addProperty("descent", (int) stats.descent);
            elevation.addProperty("minAltitude", stats.minAltitude);
            elevation.addProperty("maxAltitude", stats.maxAltitude);
            form.add("elevation", elevation);
            JsonObject rating = new JsonObject();
            rating.addProperty("difficulty", (int) num(object, "difficulty"));
            form.add("rating", rating);
        } else {
            form.addProperty("geometry", GeoTools.format(lon(object)) + "," + GeoTools.format(lat(object)));
        }
        if ("comment".equals(type)) {
            // the stars the comment gives
            JsonObject rating = new JsonObject();
            rating.add("communityRating", object.get("rating"));
            rating.addProperty("communityRatingCount", 1);
            form.add("rating", rating);
            // the object the comment is on, in the form TourOrPoi reads
            JsonObject related = str(object, "ooi") != null ? get(str(object, "ooi")) : null;
            if (related != null) {
                JsonObject comment = new JsonObject();
                comment.add("relatedOoi", detailsForm(related, false));
                form.add("comment", comment);
            }
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("workflowState", "published");
        form.add("meta", meta);
        JsonObject category = categoryOf(object);
        if (category != null) {
            JsonObject ref = new JsonObject();
            ref.addProperty("id", str(category, "id"));
            ref.addProperty("name", str(category, "name"));
            ref.addProperty("iconName", str(category, "iconName"));
            form.add("category", ref);
        }
        if (object.has("imageId")) {
            JsonObject image = new JsonObject();
            image.addProperty("id", str(object, "imageId"));
            form.add("primaryImage", image);
        }
        JsonObject regions = new JsonObject();
        JsonArray list = new JsonArray();
        if (object.has("regions")) {
            for (JsonElement id : object.getAsJsonArray("regions")) {
                JsonObject ref = new JsonObject();
                ref.addProperty("id", id.getAsString());
                list.add(ref);
            }
        }
        regions.add("region", list);
        form.add("regions", regions);
        return form;
    }

    /**
     * The form TourOrPoi reads, with the details DetailedTourOrPoi reads when withDetails.
     */
    JsonObject detailsForm(JsonObject object, boolean withDetails) {
        JsonObject form = new JsonObject();
        form.addProperty("id", str(object, "id"));
        form.addProperty("type", str(object, "type"));
        form.addProperty("title", str(object, "title"));
        form.addProperty("imageid", str(object, "imageId"));
        form.addProperty("latitude", lat(object));
        form.addProperty("longitude", lon(object));
        form.addProperty("workflowState", "published");
        copy(object, form, "altitude", "longText", "priceText", "price", "dayOfInspection", "skiresort", "weatherDescription", "riskDescription",
                "subtype", "mountainHut");
        JsonObject category = categoryOf(object);
        if (category != null) {
            form.addProperty("categoryid", str(category, "id"));
            form.addProperty("categoryName", str(category, "name"));
            form.addProperty("iconName", str(category, "iconName"));
        }
        if (object.has("regions")) {
            form.add("regions", object.get("regions"));
        }
        if (object.has("points")) {
            Stats stats = stats(object);
            form.addProperty("length", stats.length);
            form.addProperty("time", stats.minutes);
            form.addProperty("ascent", (int) stats.ascent);
            form.addProperty("descent", (int) stats.descent);
            form.addProperty("minAltitude", stats.minAltitude);
            form.addProperty("maxAltitude", stats.maxAltitude);
            form.addProperty("difficulty", (int) num(object, "difficulty"));
        }
        if (!withDetails) {
            return form;
        }
        copy(object, form, "shortText", "directions", "destination", "gettingThere", "parking", "publicTransit", "audio", "video", "tourRecommendations", "waypoints",
                "stageTours", "parentId");
        if (object.has("points")) {
            form.addProperty("geometry", GeoTools.geometry(object.getAsJsonArray("points")));
            // The app draws the profile from the geometry; it only asks whether there is one.
            form.addProperty("elevationProfile", str(object, "id"));
        }
        if (object.has("imageId")) {
            // every posted photo under the title posted with it, else the one image under the object's
            JsonArray posted = object.has("images") ? object.getAsJsonArray("images") : new JsonArray();
            JsonArray images = new JsonArray();
            for (int i = 0; i < Math.max(1, posted.size()); i++) {
                JsonObject image = new JsonObject();
                image.addProperty("id", posted.size() > 0 ? str(posted.get(i).getAsJsonObject(), "id") : str(object, "imageId"));
                image.addProperty("description", posted.size() > 0 ? str(posted.get(i).getAsJsonObject(), "title") : str(object, "title"));
                images.add(image);
            }
            form.add("galleryImages", images);
        }
        JsonArray related = new JsonArray();
        if (object.has("pois")) {
            JsonArray poiIds = new JsonArray();
            for (JsonElement id : object.getAsJsonArray("pois")) {
                JsonObject ref = new JsonObject();
                ref.addProperty("id", id.getAsString());
                poiIds.add(ref);
                JsonObject poi = get(id.getAsString());
                if (poi != null) {
                    related.add(detailsForm(poi, false));
                }
            }
            JsonObject pois = new JsonObject();
            pois.add("poi", poiIds);
            form.add("pois", pois);
        }
        form.add("relatedObjects", related);
        JsonArray regionList = new JsonArray();
        if (object.has("regions")) {
            for (JsonElement id : object.getAsJsonArray("regions")) {
                JsonObject region = findRegion(regionTree, id.getAsString());
                if (region != null) {
                    JsonObject ref = new JsonObject();
                    ref.addProperty("id", str(region, "id"));
                    ref.addProperty("name", str(region, "name"));
                    ref.addProperty("protectedArea", region.has("protectedArea") && region.get("protectedArea").getAsBoolean());
                    regionList.add(ref);
                }
            }
        }
        form.add("regionList", regionList);
        JsonArray conditions = new JsonArray();
        JsonArray comments = new JsonArray();
        for (JsonObject posted : all()) {
            if ("condition".equals(str(posted, "type")) && str(object, "id").equals(str(posted, "ooi"))) {
                conditions.add(detailsForm(posted, false));
            }
            // the comments posted on the object, each with its photos as galleryImages
            if ("comment".equals(str(posted, "type")) && str(object, "id").equals(str(posted, "ooi"))) {
                comments.add(detailsForm(posted, true));
            }
        }
        form.add("conditions", conditions);
        form.add("comments", comments);
        StringBuilder avalanche = new StringBuilder();
        for (JsonElement region : avalancheRegions) {
            if (GeoTools.inBox(GeoTools.bbox(str(region.getAsJsonObject(), "geometry")), lat(object), lon(object))) {
                avalanche.append(avalanche.length() > 0 ? "," : "").append(str(region.getAsJsonObject(), "id"));
            }
        }
        if (avalanche.length() > 0) {
            form.addProperty("avalancheRegions", avalanche.toString());
        }
        return form;
    }

    private static void copy(JsonObject from, JsonObject to, String... names) {
        for (String name : names) {
            if (from.has(name)) {
                to.add(name, from.get(name));
            }
        }
    }

    static final class Stats {
        double length;
        int minutes;
        double ascent;
        double descent;
        double minAltitude;
        double maxAltitude;
    }

    /**
     * Length and heights from the points; the duration from the speed unless the object names it.
     */
    static Stats stats(JsonObject object) {
        Stats stats = new Stats();
        JsonArray points = object.has("points") ? object.getAsJsonArray("points") : new JsonArray();
        stats.length = Math.round(GeoTools.length(points));
        double[] elevation = GeoTools.elevation(points);
        stats.ascent = elevation[0];
        stats.descent = elevation[1];
        stats.minAltitude = elevation[2];
        stats.maxAltitude = elevation[3];
        stats.minutes = object.has("time") ? (int) num(object, "time") : GeoTools.minutes(stats.length, object.has("speed") ? num(object, "speed") : 4.0);
        return stats;
    }

    // ---- regions

    JsonObject regions() {
        return regionTree;
    }

    static JsonObject findRegion(JsonObject region, String id) {
        if (id.equals(str(region, "id"))) {
            return region;
        }
        JsonArray children = region.getAsJsonArray("region");
        if (children != null) {
            for (JsonElement child : children) {
                JsonObject found = findRegion(child.getAsJsonObject(), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * All regions of the tree, each with its name and bbox.
     */
    List<JsonObject> allRegions() {
        List<JsonObject> all = new ArrayList<>();
        collectRegions(regionTree, all);
        return all;
    }

    private static void collectRegions(JsonObject region, List<JsonObject> all) {
        if (region.has("id")) {
            all.add(region);
        }
        JsonArray children = region.getAsJsonArray("region");
        if (children != null) {
            for (JsonElement child : children) {
                collectRegions(child.getAsJsonObject(), all);
            }
        }
    }

    JsonObject description(String regionId) {
        return descriptions.has(regionId) ? descriptions.getAsJsonObject(regionId) : null;
    }

    JsonObject properties() {
        return properties;
    }

    /**
     * The activity whose entry in the activity property has the id as its tag, in the form
     * ActivityData reads: named by the entry, with its speeds, the icon of the tour category of that
     * id and the properties a tour can have; null for an unknown id.
     */
    JsonObject activity(String id) {
        for (JsonElement group : activities.getAsJsonArray("properties")) {
            for (JsonElement element : group.getAsJsonObject().getAsJsonArray("properties")) {
                JsonObject entry = element.getAsJsonObject();
                if (id.equals(str(entry, "tag"))) {
                    JsonObject category = findCategory(trees.getAsJsonObject("tour"), id);
                    JsonObject activity = new JsonObject();
                    activity.addProperty("id", id);
                    activity.addProperty("name", str(entry, "text"));
                    activity.addProperty("iconName", category != null ? str(category, "iconName") : null);
                    activity.add("speedDefinition", entry.get("speed"));
                    JsonObject data = new JsonObject();
                    data.add("activity", activity);
                    data.add("propertyTree", properties);
                    return data;
                }
            }
        }
        return null;
    }

    // ---- weather, avalanche, games

    /**
     * The forecast of the data file for the place (null for none), dated from today on and
     * generated now. The file's temperatures hold at sea level; a place's are a degree lower for
     * every 100 m of its altitude (a tour's highest), so places differ.
     */
    JsonObject weather(JsonObject place, String location) {
        int cooler = place == null ? 0 : (int) Math.round((place.has("points") ? GeoTools.elevation(place.getAsJsonArray("points"))[3]
                : num(place, "altitude")) / 100);
        JsonObject answer = new JsonObject();
        JsonObject response = new JsonObject();
        response.addProperty("status", "ok");
        answer.add("response", response);
        JsonArray days = new JsonArray();
        long today = startOfDay(System.currentTimeMillis());
        JsonArray template = weather.getAsJsonArray("days");
        for (int i = 0; i < template.size(); i++) {
            JsonObject day = template.get(i).getAsJsonObject().deepCopy();
            day.addProperty("date", isoTime(today + i * 86400000L + 12 * 3600000L));
            JsonObject temperature = day.getAsJsonObject("temperature");
            temperature.addProperty("high", (int) num(temperature, "high") - cooler);
            temperature.addProperty("low", (int) num(temperature, "low") - cooler);
            JsonArray periods = day.getAsJsonArray("periods");
            if (periods != null) {
                for (JsonElement period : periods) {
                    JsonObject entry = period.getAsJsonObject();
                    entry.addProperty("date", isoTime(today + i * 86400000L + (long) num(entry, "hour") * 3600000L));
                    entry.remove("hour");
                    entry.addProperty("temperature", (int) num(entry, "temperature") - cooler);
                }
            }
            days.add(day);
        }
        JsonObject forecast = new JsonObject();
        forecast.add("days", days);
        forecast.addProperty("forecast_generated", isoTime(System.currentTimeMillis()));
        answer.add("forecast", forecast);
        answer.addProperty("location", location);
        return answer;
    }

    /**
     * The report of the regions with the ids, all for null; dated today unless the data file dates them.
     */
    JsonObject avalanche(Collection<String> ids) {
        JsonArray regions = new JsonArray();
        String today = isoDay(System.currentTimeMillis());
        for (JsonElement element : avalancheRegions) {
            JsonObject region = element.getAsJsonObject().deepCopy();
            if (ids == null || ids.contains(str(region, "id"))) {
                if (!region.getAsJsonObject("dangerOverview").has("date")) {
                    region.getAsJsonObject("dangerOverview").addProperty("date", today);
                }
                regions.add(region);
            }
        }
        JsonObject report = new JsonObject();
        report.addProperty("status", "ok");
        report.add("regions", regions);
        return report;
    }

    JsonObject games() {
        JsonArray list = new JsonArray();
        for (JsonElement game : games) {
            list.add(game(str(game.getAsJsonObject(), "id")));
        }
        JsonObject answer = new JsonObject();
        answer.add("games", list);
        return answer;
    }

    JsonObject game(String id) {
        for (JsonElement element : games) {
            JsonObject game = element.getAsJsonObject();
            if (id.equals(str(game, "id"))) {
                JsonObject answer = new JsonObject();
                answer.addProperty("id", id);
                answer.addProperty("title", str(game, "title"));
                JsonObject ooi = get(str(game, "relatedOoi"));
                JsonObject tour = get(str(game, "relatedTour"));
                if (ooi != null) {
                    answer.add("relatedOoi", detailsForm(ooi, false));
                }
                if (tour != null) {
                    answer.add("relatedTour", detailsForm(tour, false));
                }
                if (game.has("stations")) {
                    answer.add("stations", game.get("stations"));
                }
                return answer;
            }
        }
        return null;
    }

    // ---- times

    static long parseTime(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.US);
            return format.parse(text).getTime();
        } catch (java.text.ParseException e) {
            return Long.parseLong(text);
        }
    }

    static String isoTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US);
        return format.format(new Date(millis));
    }

    static String isoDay(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    private static long startOfDay(long millis) {
        long offset = TimeZone.getDefault().getOffset(millis);
        return (millis + offset) / 86400000L * 86400000L - offset;
    }
}
