// Stand-in for the app's community server: accounts, logins, profiles, own lists, uploaded images, posted conditions and comments, kept in memory.
package de.mirorix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Users by id, logins and password reset hashes by token, each user's lists by id, and uploaded
 * images by id. A request without a known token acts for the user "guest", who has lists but no
 * profile.
 */
final class CommunityData {

    static final String GUEST = "guest";

    private static final String[][] DEFAULT_LISTS = {
            {"default", "Merkzettel"}, {"planned", "Möchte ich noch machen"}, {"done", "Habe ich schon gemacht"}, {"mymap", "Meine Karte"}};

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> resetHashes = new HashMap<>();
    private final Map<String, Map<String, JsonObject>> lists = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int nextId = 1;

    synchronized String newId(String prefix) {
        return prefix + "-" + nextId++;
    }

    // ---- accounts

    /**
     * Null when the email is taken.
     */
    synchronized JsonObject register(String email, String password, String forename, String lastname) {
        if (findByEmail(email) != null) {
            return null;
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", newId("u"));
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("forename", forename);
        user.addProperty("lastname", lastname);
        user.addProperty("subscribesNewsletter", false);
        users.put(user.get("id").getAsString(), user);
        return user;
    }

    /**
     * A new token for the user, or null when email and password don't match.
     */
    synchronized String login(String email, String password) {
        JsonObject user = findByEmail(email);
        if (user == null || !user.get("password").getAsString().equals(password)) {
            return null;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("id").getAsString());
        return token;
    }

    synchronized void logout(String token) {
        tokens.remove(token);
    }

    /**
     * A new hash for setting the user's password anew; null for an unknown email.
     */
    synchronized String resetHash(String email) {
        JsonObject user = findByEmail(email);
        if (user == null) {
            return null;
        }
        String hash = UUID.randomUUID().toString();
        resetHashes.put(hash, user.get("id").getAsString());
        return hash;
    }

    /**
     * Sets the password of the user the hash was issued for, once; false for an unknown hash.
     */
    synchronized boolean resetPassword(String hash, String password) {
        String userId = hash != null ? resetHashes.remove(hash) : null;
        if (userId == null || password == null) {
            return false;
        }
        users.get(userId).addProperty("password", password);
        return true;
    }

    synchronized JsonObject findByEmail(String email) {
        for (JsonObject user : users.values()) {
            if (user.get("email").getAsString().equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    /**
     * The user the Authorization header ("Bearer <token>") names; GUEST without a known token.
     */
    synchronized String userOf(String authorization) {
        String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
        String user = token != null ? tokens.get(token) : null;
        return user != null ? user : GUEST;
    }

    synchronized JsonObject user(String id) {
        return users.get(id);
    }

    /**
     * The profile as the app reads it, with the user's counts.
     */
    synchronized JsonObject profile(String userId, int tours, int conditions, int comments) {
        JsonObject user = users.get(userId);
        JsonObject profile = new JsonObject();
        JsonObject author = new JsonObject();
        author.addProperty("id", userId);
        author.addProperty("name", (str(user, "forename") + " " + str(user, "lastname")).trim());
        author.addProperty("publishedToursCount", tours);
        author.addProperty("publishedConditionsCount", conditions);
        author.addProperty("userCommentsCount", comments);
        JsonObject meta = new JsonObject();
        meta.add("authorFull", author);
        profile.add("meta", meta);
        for (String name : new String[] {"forename", "lastname", "aboutMe"}) {
            if (user.has(name)) {
                profile.add(name, user.get(name));
            }
        }
        for (String name : new String[] {"profileImage", "backgroundImage"}) {
            if (user.has(name)) {
                JsonObject image = new JsonObject();
                image.add("id", user.get(name));
                profile.add(name, image);
            }
        }
        JsonObject configuration = new JsonObject();
        configuration.add("subscribesNewsletter", user.get("subscribesNewsletter"));
        profile.add("configuration", configuration);
        profile.add("favouredSports", user.has("favouredSports") ? user.get("favouredSports") : new JsonArray());
        profile.add("outdoorQualifications", user.has("outdoorQualifications") ? user.get("outdoorQualifications") : new JsonArray());
        return profile;
    }

    /**
     * Takes over the fields the update names; image fields name uploaded images by id.
     */
    synchronized void updateProfile(String userId, JsonObject update) {
        JsonObject user = users.get(userId);
        for (String name : new String[] {"forename", "lastname", "aboutMe", "favouredSports", "outdoorQualifications"}) {
            if (update.has(name)) {
                user.add(name, update.get(name));
            }
        }
        for (String name : new String[] {"profileImage", "backgroundImage"}) {
            if (update.has(name)) {
                JsonElement image = update.get(name);
                user.add(name, image.isJsonObject() ? image.getAsJsonObject().get("id") : image);
            }
        }
        if (update.has("configuration")) {
            user.add("subscribesNewsletter", update.getAsJsonObject("configuration").get("subscribesNewsletter"));
        }
    }

    // ---- lists

    /**
     * The user's lists by id; a user starts with the default lists.
     */
    synchronized Map<String, JsonObject> lists(String userId) {
        Map<String, JsonObject> own = lists.get(userId);
        if (own == null) {
            own = new LinkedHashMap<>();
            for (String[] list : DEFAULT_LISTS) {
                own.put(list[0], newList(list[0], list[1]));
            }
            lists.put(userId, own);
        }
        return own;
    }

    synchronized JsonObject createList(String userId, String id, String name) {
        JsonObject list = newList(id != null ? id : newId("list"), name);
        lists(userId).put(list.get("id").getAsString(), list);
        return list;
    }

    /**
     * The list under its new name; null when the user has no such list.
     */
    synchronized JsonObject renameList(String userId, String listId, String name) {
        JsonObject list = lists(userId).get(listId);
        if (list != null) {
            list.addProperty("name", name);
        }
        return list;
    }

    /**
     * Adds or removes the ids; null when the user has no such list.
     */
    synchronized JsonObject changeList(String userId, String listId, List<String> ids, boolean add) {
        JsonObject list = lists(userId).get(listId);
        if (list == null) {
            return null;
        }
        List<String> current = new ArrayList<>();
        for (JsonElement id : list.getAsJsonArray("ids")) {
            current.add(id.getAsString());
        }
        for (String id : ids) {
            current.remove(id);
            if (add) {
                current.add(id);
            }
        }
        JsonArray updated = new JsonArray();
        for (String id : current) {
            updated.add(id);
        }
        list.add("ids", updated);
        return list;
    }

    private static JsonObject newList(String id, String name) {
        JsonObject list = new JsonObject();
        list.addProperty("id", id);
        list.addProperty("name", name);
        list.add("ids", new JsonArray());
        return list;
    }

    // ---- images

    synchronized String addImage(byte[] data) {
        String id = newId("img");
        images.put(id, data);
        return id;
    }

    synchronized byte[] image(String id) {
        return images.get(id);
    }

    private static String str(JsonObject object, String name) {
        return object != null && object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
