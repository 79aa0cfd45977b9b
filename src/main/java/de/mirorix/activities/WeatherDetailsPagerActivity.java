/*
 * Shows a weather forecast for one object as swipeable pages, one per day, under a title strip.
 * onCreate builds the pager and starts WeatherDetailsLoadTask with the object id from the intent.
 * The pager stays empty until setPagerItems receives the TabInfo array; each page's fragment is
 * then made from its class name and arguments.
 */
package de.mirorix.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.base.TabInfo;

/**
 * The weather forecast for the object in "OBJECT_ID", one page a day, titled "TITLE".
 */
public class WeatherDetailsPagerActivity extends BaseActivity {

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager = new ViewPager(this);
        // FragmentStatePagerAdapter needs a container id to add its page fragments.
        viewPager.setId(R.id.fragment_container);
        PagerTabStrip tabStrip = new PagerTabStrip(this);
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        params.height = ViewPager.LayoutParams.WRAP_CONTENT;
        params.gravity = android.view.Gravity.TOP;
        // Added as a child with TOP gravity, so the strip sits above the pages as the pager's
        // title bar.
        viewPager.addView(tabStrip, params);
        setContentView(viewPager);

        if (getIntent().hasExtra("TITLE")) {
            setTitle(getIntent().getStringExtra("TITLE"));
        }
        // A missing OBJECT_ID is passed on to the task as null.
        new WeatherDetailsLoadTask(this, this).startTask(new String[] { getIntent().getStringExtra("OBJECT_ID") });
    }

    /**
     * One page for each item, with the item's title.
     */
    void setPagerItems(final TabInfo[] pagerItems) {
        // A state adapter destroys and saves off-screen pages, so getItem builds fragments anew
        // from the TabInfo each time.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // pagerItems is captured by the adapter; its array order is the page order.
                return Fragment.instantiate(WeatherDetailsPagerActivity.this, pagerItems[position].getFragmentClassName(),
                        pagerItems[position].getArgs());
            }

            @Override
            public int getCount() {
                return pagerItems.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return pagerItems[position].getTitle();
            }
        });
    }
}
