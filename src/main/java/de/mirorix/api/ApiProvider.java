package de.mirorix.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListAdapter;

import com.google.gson.reflect.TypeToken;

import de.mirorix.application.AppConfig2;
import de.mirorix.application.MyApplication;
import de.mirorix.bundles.MenuTree;
import de.mirorix.objects.BasketType;
import de.mirorix.objects.Ooi;
import de.mirorix.objects.OoiType;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The user's own lists of tours and POIs and the user's own content on the server. The lists are
 * kept in the files dir ("lists" names them, "list-<id>" holds the ids of each), so changes take
 * effect at once; the server gets each change in the background.
 */
public class ApiProvider {

	private static final String LISTS_FILE = "lists";
	private static final String LIST_FILE_PREFIX = "list-";
	private static final Type LISTS_TYPE = new TypeToken<ArrayList<TourInfo>>() {
	}.getType();
	private static final Type ID_SET_TYPE = new TypeToken<LinkedHashSet<String>>() {
	}.getType();

	/**
	 * The server's lists of what the user published, by the id of the own list they fill.
	 */
	private static final Map<String, String> PUBLISHED = new HashMap<String, String>();

	static {
		PUBLISHED.put(BasketType.OWNTOURS.getId(), "tours");
		PUBLISHED.put(BasketType.MYCONDITIONS.getId(), "conditions");
		PUBLISHED.put(BasketType.MYCOMMENTS.getId(), "comments");
	}

	/**
	 * The changes reach the server one after the other, a new list before what is added to it.
	 */
	private static final Executor SENDER = Executors.newSingleThreadExecutor();

	private static ApiProvider instance;

	private final ApiClient api;

	private ApiProvider(Context context) {
		api = ApiClient.getInstance(context);
	}

	public static synchronized ApiProvider getInstance(Context context) {
		if (instance == null) {
			instance = new ApiProvider(context);
		}
		return instance;
	}

	public static TourApi getTourApi(Context context) {
		return new TourApi(context);
	}

	/**
	 * The user's lists but the excluded one, to choose from; the lists the server knows are added
	 * once they are loaded.
	 */
	public static ListAdapter createBasketAdapter(Context context, final String excludedBasketId) {
		final ApiProvider provider = getInstance(context);
		final BasketAdapter adapter = new BasketAdapter(context, provider.toEntries(provider.getLists(), excludedBasketId));
		com.c.b.BackgroundExecutor.executeAsync(new com.c.b.BackgroundWork<Void, Void, List<TourInfo>>() {
			@Override
			public List<TourInfo> run(com.c.b.BackgroundTask<Void, Void, List<TourInfo>> task) {
				return provider.loadLists();
			}
		}, new com.c.b.TaskResultCallback<List<TourInfo>>() {
			@Override
			public void onResult(List<TourInfo> lists) {
				if (lists != null) {
					adapter.clear();
					adapter.addAll(provider.toEntries(lists, excludedBasketId));
				}
			}
		});
		return adapter;
	}

	public static void addToBasket(Context context, List<TourOrPoi> items, String basketId) {
		ApiProvider provider = getInstance(context);
		provider.changeList(basketId, items, true);
	}

	/**
	 * False when the source list is unknown, and nothing is moved then.
	 */
	public static boolean moveToBasket(Context context, List<TourOrPoi> items, String fromBasketId, String toBasketId) {
		ApiProvider provider = getInstance(context);
		if (provider.findList(fromBasketId) == null) {
			return false;
		}
		provider.changeList(toBasketId, items, true);
		provider.changeList(fromBasketId, items, false);
		return true;
	}

	/**
	 * Takes the items out of the list on the server, one after the other; the listener hears of
	 * each and of the end.
	 */
	public static void export(Context context, List<TourOrPoi> items, String basketId, ProgressListener listener) {
		ApiProvider provider = getInstance(context);
		provider.removeIds(basketId, items);
		for (int i = 0; i < items.size(); i++) {
			provider.send("lists/" + ApiClient.encode(basketId) + "/remove", Arrays.asList(items.get(i).getId()));
			listener.onProgress(i + 1);
		}
		finish(listener);
	}

	/**
	 * Withdraws the items from the community: the user's own tours and conditions are deleted on
	 * the server, one after the other; the listener hears of each and of the end.
	 */
	public static void share(Context context, List<TourOrPoi> items, ProgressListener listener) {
		ApiProvider provider = getInstance(context);
		for (int i = 0; i < items.size(); i++) {
			TourOrPoi item = items.get(i);
			if (item.isPublicContent() && (item.is(OoiType.TOUR) || item.is(OoiType.CONDITION))) {
				provider.send("own/delete", Arrays.asList(item.getId()));
			}
			listener.onProgress(i + 1);
		}
		finish(listener);
	}

	/**
	 * The end is told on the main thread, where the listener changes the screen.
	 */
	private static void finish(final ProgressListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onFinished();
			}
		});
	}

	/**
	 * The number of objects in each of the user's server lists, in the order of the types; null
	 * when the request fails.
	 */
	public int[] getBasketCounts(BasketType... types) {
		List<String> ids = new ArrayList<String>();
		for (BasketType type : types) {
			ids.add(type.getId());
		}
		Map<String, Integer> counts = api.parseStream(api.openStream("lists/counts?ids=" + ApiClient.joinIds(ids)),
				new TypeToken<HashMap<String, Integer>>() {
				}.getType());
		if (counts == null) {
			return null;
		}
		int[] result = new int[types.length];
		for (int i = 0; i < types.length; i++) {
			Integer count = counts.get(types[i].getId());
			result[i] = count != null ? count : 0;
		}
		return result;
	}

	/**
	 * The list of that name; a new list when the user has none of that name.
	 */
	public synchronized TourInfo findTourInfo(String name) {
		for (TourInfo list : getLists()) {
			if (list.getName().equals(name)) {
				return list;
			}
		}
		return createBasket(name);
	}

	/**
	 * A new list of that name; null when the user has one of that name already.
	 */
	public synchronized TourInfo createBasket(String name) {
		List<TourInfo> lists = getLists();
		for (TourInfo list : lists) {
			if (list.getName().equals(name)) {
				return null;
			}
		}
		final TourInfo created = new TourInfo(Ooi.createNewId(), name);
		lists.add(created);
		api.writeFile(LISTS_FILE, lists);
		SENDER.execute(new Runnable() {
			@Override
			public void run() {
				send("lists", created);
			}
		});
		return created;
	}

	public synchronized void renameBasket(final String basketId, final String name) {
		List<TourInfo> lists = getLists();
		for (int i = 0; i < lists.size(); i++) {
			if (lists.get(i).getBasketId().equals(basketId)) {
				lists.set(i, new TourInfo(basketId, name));
			}
		}
		api.writeFile(LISTS_FILE, lists);
		SENDER.execute(new Runnable() {
			@Override
			public void run() {
				send("lists/" + ApiClient.encode(basketId) + "/rename", name);
			}
		});
	}

	public synchronized void deleteBasket(final String basketId) {
		List<TourInfo> lists = getLists();
		for (int i = lists.size() - 1; i >= 0; i--) {
			if (lists.get(i).getBasketId().equals(basketId)) {
				lists.remove(i);
			}
		}
		api.writeFile(LISTS_FILE, lists);
		SENDER.execute(new Runnable() {
			@Override
			public void run() {
				send("lists/" + ApiClient.encode(basketId) + "/delete", basketId);
			}
		});
	}

	/**
	 * The stored lists, the default ones when none are stored yet.
	 */
	public synchronized List<TourInfo> getLists() {
		List<TourInfo> lists = api.readFile(LISTS_FILE, LISTS_TYPE);
		if (lists == null) {
			lists = new ArrayList<TourInfo>();
			for (BasketType type : BasketType.defaultWebBaskets()) {
				lists.add(new TourInfo(type.getId(), MyApplication.getStringById(type.getNameResId())));
			}
		}
		return lists;
	}

	/**
	 * The ids of the objects in the lists: of the user's own tours, conditions and comments as the
	 * server has them, of the other lists as kept on this device.
	 */
	public String[] getListIds(String[] basketIds) {
		Set<String> ids = new LinkedHashSet<String>();
		for (String basketId : basketIds) {
			String published = PUBLISHED.get(basketId);
			if (published != null) {
				Set<String> own = api.parseStream(api.openStream("community/users/"
						+ ApiClient.encode(AppConfig2.account().getUserId()) + "/" + published), ID_SET_TYPE);
				if (own != null) {
					ids.addAll(own);
				}
			} else {
				synchronized (this) {
					ids.addAll(readIds(basketId));
				}
			}
		}
		return ids.toArray(new String[ids.size()]);
	}

	private TourInfo findList(String id) {
		for (TourInfo list : getLists()) {
			if (list.getBasketId().equals(id)) {
				return list;
			}
		}
		return null;
	}

	/**
	 * Loads the lists from the server and stores them; null when the request fails.
	 */
	private List<TourInfo> loadLists() {
		List<TourInfo> lists = api.parseStream(api.openStream("lists"), LISTS_TYPE);
		if (lists != null) {
			synchronized (this) {
				api.writeFile(LISTS_FILE, lists);
			}
		} else {
			Logger.warn(ApiProvider.class, "lists could not be loaded");
		}
		return lists;
	}

	private List<MenuTree> toEntries(List<TourInfo> lists, String excludedBasketId) {
		List<MenuTree> entries = new ArrayList<MenuTree>();
		for (int i = 0; i < lists.size(); i++) {
			TourInfo list = lists.get(i);
			if (!list.getBasketId().equals(excludedBasketId)) {
				MenuTree entry = new MenuTree(list.getName(), i);
				entry.setKey(list.getBasketId());
				entry.setValue(list.getBasketId());
				entries.add(entry);
			}
		}
		return entries;
	}

	private void changeList(final String basketId, final List<TourOrPoi> items, final boolean add) {
		if (add) {
			synchronized (this) {
				Set<String> ids = readIds(basketId);
				for (TourOrPoi item : items) {
					ids.add(item.getId());
				}
				api.writeFile(LIST_FILE_PREFIX + basketId, ids);
			}
		} else {
			removeIds(basketId, items);
		}
		final List<String> ids = new ArrayList<String>();
		for (TourOrPoi item : items) {
			ids.add(item.getId());
		}
		SENDER.execute(new Runnable() {
			@Override
			public void run() {
				send("lists/" + ApiClient.encode(basketId) + (add ? "/add" : "/remove"), ids);
			}
		});
	}

	private synchronized void removeIds(String basketId, List<TourOrPoi> items) {
		Set<String> ids = readIds(basketId);
		for (TourOrPoi item : items) {
			ids.remove(item.getId());
		}
		api.writeFile(LIST_FILE_PREFIX + basketId, ids);
	}

	/**
	 * POST of the body; the answer is not needed.
	 */
	private void send(String path, Object body) {
		InputStream answer = api.post(path, body);
		if (answer != null) {
			try {
				answer.close();
			} catch (IOException e) {
				// nothing left to read
			}
		}
	}

	private Set<String> readIds(String basketId) {
		Set<String> ids = api.readFile(LIST_FILE_PREFIX + basketId, ID_SET_TYPE);
		return ids != null ? ids : new LinkedHashSet<String>();
	}
}
