package de.mirorix.platform;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import de.mirorix.application.MyApplication;
import de.mirorix.objects.CatTree;
import de.mirorix.objects.Property;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Builds the tour activity tree from the activity property and category tree the app ships in its
 * asset "activities.json" ({"property": ..., "categories": ...}); an empty tree when there is none.
 */
final class FallbackTreeLoader {

	private FallbackTreeLoader() {
	}

	static TourActivityTree load() {
		try {
			final Reader reader = new InputStreamReader(MyApplication.getAppContext().getAssets().open("activities.json"), "UTF-8");
			try {
				final ActivityTrees trees = new Gson().fromJson(reader, ActivityTrees.class);
				return PropertyTreeLoader.load(trees.property, trees.categories);
			} finally {
				reader.close();
			}
		} catch (IOException | JsonParseException e) {
			return new TourActivityTree();
		}
	}

	private static class ActivityTrees {
		Property property;
		CatTree categories;
	}
}
