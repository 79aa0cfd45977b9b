/*
 * Loads the tree in a CategoryLoadTask, whose CategoryCallbackImpl gets the results along with
 * this activity. showCategory lists a category's children and pushes the category onto path, the
 * stack of levels shown. A click either goes down into a child that has children, or chooses a
 * leaf or, through the all entry, the whole current level. Back pops path. The ad view starts
 * hidden, and CategoryAdListener gets its events.
 */
package de.mirorix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.framework.ActivityResultHelper;
import de.mirorix.navigation.IntentExtras;
import de.mirorix.objects.CategoryItem;
import de.mirorix.objects.TreeType;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user walk down the category tree of "treeType", starting at "categoryRootId", optionally
 * narrowed by "filter" ("prefix='..'" or "tagPrefix='..'"). With "addAllOption" each level offers
 * all its categories at once. Started for a result, the choice is returned as "categoryIds" and
 * "categoryName"; otherwise the list of the chosen categories opens.
 */
public class CategoryChooserActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	String filter;
	String preselectedId;
	CategoryItem selectedCategory;
	AdView adView;
	private TreeType treeType;
	private boolean addAllOption;
	/**
	 * Levels from the start category down; the last one is the level on screen, and back never
	 * removes the first.
	 */
	private final List<CategoryItem> path = new ArrayList<>();
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(IntentExtras.getTitle(this, R.string.Kategorie_waehlen));
		String treeName = getIntent().getStringExtra("treeType");
		// A missing "treeType" means the tour tree, while an unknown name makes valueOf throw.
		treeType = treeName != null ? TreeType.valueOf(treeName) : TreeType.TOUR;
		filter = getIntent().getStringExtra("filter");
		preselectedId = getIntent().getStringExtra("categoryRootId");
		addAllOption = getIntent().getBooleanExtra("addAllOption", false);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		listView = new ListView(this);
		listView.setOnItemClickListener(this);
		layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		adView = new AdView(this);
		adView.setVisibility(View.GONE);
		adView.setAdListener(new CategoryAdListener(this));
		layout.addView(adView);
		setContentView(layout);
		adView.loadAd(new AdRequest.Builder().build());

		CategoryLoadTask task = new CategoryLoadTask(this, this, filter);
		task.setCallback(new CategoryCallbackImpl(this));
		task.executeTask(new TreeType[] { treeType });
	}

	/**
	 * Shows the children of the category; the entry for all of them comes first.
	 */
	void showCategory(CategoryItem category) {
		// A category is pushed only if it is not already on top, so showing the current level
		// again, as back does, does not add it twice.
		if (path.isEmpty() || path.get(path.size() - 1) != category) {
			path.add(category);
		}
		List<String> names = new ArrayList<>();
		if (addAllOption) {
			names.add(getString(R.string.Alle));
		}
		for (CategoryItem child : category.getCategories()) {
			names.add(child.getName());
		}
		listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// path is not empty here, because the list gets rows only from showCategory, which pushes
		// a level first.
		CategoryItem current = path.get(path.size() - 1);
		if (addAllOption && position == 0) {
			// A level without a name, such as the start, is labelled with the screen title.
			choose(current.getIdOrChildIds(), current.getName() != null ? current.getName() : getTitle().toString());
		} else {
			// The all entry takes position 0 and shifts the children by one; e.g. position 3 is
			// child 2.
			CategoryItem child = current.getCategories().get(addAllOption ? position - 1 : position);
			if (child.hasChildren()) {
				selectedCategory = child;
				showCategory(child);
			} else {
				choose(child.getIdOrChildIds(), child.getName());
			}
		}
	}

	@Override
	public void onBackPressed() {
		// back goes up one level until the start category is shown again
		if (path.size() > 1) {
			// selectedCategory follows the new top, so it stays the level on screen.
			path.remove(path.size() - 1);
			selectedCategory = path.get(path.size() - 1);
			showCategory(selectedCategory);
		} else {
			super.onBackPressed();
		}
	}

	private void choose(String categoryIds, String categoryName) {
		// There is a calling activity only when this screen was started for a result; that decides
		// between returning the choice and opening the list.
		if (getCallingActivity() != null) {
			Intent result = new Intent();
			result.putExtra("categoryIds", categoryIds);
			result.putExtra("categoryName", categoryName);
			ActivityResultHelper.setResult(this, result);
			finish();
		} else {
			Intent intent = new Intent(this, DetailListTabActivity.class);
			// Mode 10 makes the list load the categories in categoryIds, keeping the caller's
			// sources and regions.
			intent.putExtra("ACTIVITY_MODE", 10);
			intent.putExtra("categoryIds", categoryIds);
			intent.putExtra("treeType", treeType.name());
			IntentExtras.putTitle(intent, categoryName);
			intent.putExtra("source_ids", getIntent().getStringArrayExtra("source_ids"));
			intent.putExtra("regions", getIntent().getStringArrayExtra("regions"));
			startActivity(intent);
		}
	}
}
