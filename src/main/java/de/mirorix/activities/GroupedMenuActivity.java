package de.mirorix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.bundles.MenuTree;
import de.mirorix.detaillist.GroupedMenuFragment;

/**
 * Shows a MenuTree as a grouped menu to choose from. The caller's extras ("menu_tree",
 * "single_selection", "auto_finish_selection", "hide_single_root") become the fragment's
 * arguments. The tree comes back under "menu_tree" with the choice marked: with automatic finish
 * the menu returns it on the first choice, otherwise the finish action does.
 */
public class GroupedMenuActivity extends BaseActivity {

    private GroupedMenuFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        setContentView(container);

        if (savedInstanceState == null) {
            fragment = new GroupedMenuFragment();
            fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        } else {
            fragment = (GroupedMenuFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }

        MenuTree tree = getIntent().getParcelableExtra("menu_tree");
        if (tree != null && tree.getTitle() != null) {
            setTitle(tree.getTitle());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Several entries can be chosen only without automatic finish; then the choice is
        // confirmed by the finish action.
        if (!getIntent().getBooleanExtra("auto_finish_selection", true)) {
            getMenuInflater().inflate(R.menu.finish_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.finish_menu_item) {
            // The menu marks the choice on the tree it was given, which is the one in the
            // fragment's arguments.
            MenuTree tree = fragment.getArguments().getParcelable("menu_tree");
            Intent result = new Intent();
            result.putExtra("menu_tree", tree);
            setResult(RESULT_OK, result);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
