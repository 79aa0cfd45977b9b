package de.mirorix.community;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.JsonObject;

import de.mirorix.api.ApiClient;
import de.mirorix.application.AppConfig2;
import de.mirorix.application.MyApplication;
import de.mirorix.bundles.Image;
import de.mirorix.bundles.ImageList;
import de.mirorix.bundles.LoginData;
import de.mirorix.image.MediaStoreHelper;
import de.mirorix.objects.Property;
import de.mirorix.platform.TourActivityTree;
import de.mirorix.platform.TourTreeProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The community account on the app's server: login, registration, passwords, newsletter, profile,
 * and the conditions and comments the user sends. All calls block, so they run off the main
 * thread; each answers whether the server accepted it. The login's token goes with every request
 * (see ApiClient).
 */
public class CommunityManager
{
    private static CommunityManager instance;

    private final Context context;
    private final ApiClient api;

    private CommunityManager(Context context)
    {
        this.context = context;
        this.api = ApiClient.getInstance(context);
    }

    public static void init(Context context)
    {
        instance = new CommunityManager(context.getApplicationContext());
    }

    public static CommunityManager getInstance()
    {
        if (instance == null)
        {
            init(MyApplication.getAppContext());
        }
        return instance;
    }

    /**
     * POST community/login {email, password} answers {token, userId}, which are stored with the
     * login data.
     */
    public boolean login(LoginData loginData)
    {
        final JsonObject answer = api.parseStream(api.post("community/login", credentials(loginData)), JsonObject.class);
        if (answer == null || !answer.has("token"))
        {
            return false;
        }
        AppConfig2.account().login(loginData, answer.get("token").getAsString(),
                answer.has("userId") ? answer.get("userId").getAsString() : null);
        return true;
    }

    /**
     * POST community/register {email, password}; the account is not logged in by this.
     */
    public boolean register(LoginData loginData)
    {
        return send("community/register", credentials(loginData));
    }

    /**
     * POST community/password/new {hash, password}, the hash coming from the link the server
     * mailed.
     */
    public boolean setNewPassword(String hash, String password)
    {
        final Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("hash", hash);
        body.put("password", password);
        return send("community/password/new", body);
    }

    /**
     * POST community/password/change {oldPassword, password}; the stored login data follows.
     */
    public boolean changePassword(String oldPassword, String password)
    {
        final Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("oldPassword", oldPassword);
        body.put("password", password);
        if (!send("community/password/change", body))
        {
            return false;
        }
        final AppConfig2.Account account = AppConfig2.account();
        account.login(new LoginData(account.getLoginData().getUser(), password), account.getToken(), account.getUserId());
        return true;
    }

    /**
     * POST community/logout; the login is forgotten here also when the server cannot be reached.
     */
    public void logout()
    {
        send("community/logout", new LinkedHashMap<String, Object>());
        AppConfig2.account().logout();
    }

    /**
     * POST community/newsletter {subscribe}.
     */
    public boolean setNewsletter(boolean subscribe)
    {
        final Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("subscribe", subscribe);
        return send("community/newsletter", body);
    }

    /**
     * The own profile (GET community/profile, a CommunityUser), the qualifications to name its
     * qualification ids (GET community/properties/qualifications, a Property) and the tree of tour
     * activities to name its sports, built from GET community/properties/activities; null when the
     * profile cannot be loaded.
     */
    public CommunityBundles loadProfile()
    {
        final CommunityUser user = api.parseStream(api.openStream("community/profile"), CommunityUser.class);
        if (user == null)
        {
            return null;
        }
        final Property qualifications = api.parseStream(api.openStream("community/properties/qualifications"), Property.class);
        final Property activities = api.parseStream(api.openStream("community/properties/activities"), Property.class);
        final TourActivityTree sports = TourTreeProvider.getTourTree(activities, null);
        return new CommunityBundles(new EditProfile(user), sports, qualifications);
    }

    /**
     * POST community/profile {forename, lastname, aboutMe, favouredSports, outdoorQualifications}.
     */
    public boolean saveProfile(EditProfile profile)
    {
        final Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("forename", profile.getForename());
        body.put("lastname", profile.getLastname());
        body.put("aboutMe", profile.getAboutMe());
        body.put("favouredSports", profile.getFavouredSports());
        body.put("outdoorQualifications", profile.getQualifications());
        return send("community/profile", body);
    }

    /**
     * POST community/conditions {title, summary, notes, weatherDescription, relatedObject, date
     * (milliseconds), location {lat, lon, name}, images}.
     */
    public boolean sendCondition(Condition condition)
    {
        final Map<String, Object> location = new LinkedHashMap<String, Object>();
        location.put("lat", condition.getLocation().getRoutingAddress().getLatitude());
        location.put("lon", condition.getLocation().getRoutingAddress().getLongitude());
        location.put("name", condition.getLocation().getName());

        final Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("title", condition.getTitle());
        body.put("summary", condition.getSummary());
        body.put("notes", condition.getNotes());
        body.put("weatherDescription", condition.getWeatherDescription());
        body.put("relatedObject", condition.getRelatedObject());
        body.put("date", condition.getTimestamp());
        body.put("location", location);
        body.put("images", images(condition.getImages()));
        return send("community/conditions", body);
    }

    /**
     * POST community/comments {relatedObject, rating, text, images}.
     */
    public boolean sendComment(Comment comment)
    {
        final Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("relatedObject", comment.getRelatedObject());
        body.put("rating", comment.getRating());
        body.put("text", comment.getText());
        body.put("images", images(comment.getPhotos()));
        return send("community/comments", body);
    }

    private static Map<String, Object> credentials(LoginData loginData)
    {
        final Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("email", loginData.getUser());
        body.put("password", loginData.getPassword());
        return body;
    }

    /**
     * Server images by {id}, local photos as {data} (PNG in Base64), both with title, author and
     * source; deleted and unreadable ones are left out.
     */
    public List<Map<String, Object>> images(ImageList images)
    {
        final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; images != null && i < images.size(); i++)
        {
            final Image image = images.get(i);
            if (image.isDeleted())
            {
                continue;
            }
            final Map<String, Object> item = new LinkedHashMap<String, Object>();
            if (image.isLocal())
            {
                final Bitmap bitmap = MediaStoreHelper.loadBitmap(context, image.getUri());
                if (bitmap == null)
                {
                    continue;
                }
                item.put("data", MediaStoreHelper.encodeToString(bitmap));
            }
            else
            {
                item.put("id", image.getId());
            }
            item.put("title", image.getTitle());
            item.put("author", image.getAuthor());
            item.put("source", image.getSource());
            list.add(item);
        }
        return list;
    }

    /**
     * True for a 2xx answer, whose body is not needed.
     */
    private boolean send(String path, Object body)
    {
        final InputStream in = api.post(path, body);
        if (in == null)
        {
            return false;
        }
        try
        {
            in.close();
        }
        catch (IOException e)
        {
            // the answer was received
        }
        return true;
    }
}
