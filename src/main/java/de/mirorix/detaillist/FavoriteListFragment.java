/*
 * Shows weather favourites in two-line rows through an ArrayAdapter whose getView writes each
 * place's title and weather line. The host activity fills the list with setFavorites and calls
 * refresh after the favourites' weather changes. A tap opens WeatherDetailsPagerActivity with the
 * place's object id and title, and a long tap hands the place to
 * WeatherFavoritesActivity.removeFavorite, so the fragment must sit in that activity. The enabled
 * state is kept in a field because the list view may not exist yet when it is set.
 */
package de.mirorix.detaillist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.mirorix.activities.WeatherDetailsPagerActivity;
import de.mirorix.activities.WeatherFavoritesActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.objects.Weather;
import de.mirorix.objects.WeatherFavorite;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather places: each with its temperatures and forecast. A tap opens the forecast of the
 * place, a long tap offers to remove it.
 */
public class FavoriteListFragment extends ListFragment implements AdapterView.OnItemLongClickListener {

    private ArrayAdapter<WeatherFavorite> adapter;
    /**
     * Applied in onActivityCreated, so a value set before the view exists is not lost.
     */
    private boolean listEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ArrayAdapter<WeatherFavorite>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1,
                new ArrayList<WeatherFavorite>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The row is inflated or reused by the base adapter; both texts are overwritten
                // below.
                View view = super.getView(position, convertView, parent);
                WeatherFavorite favorite = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(favorite.getTitle());
                Weather weather = favorite.getWeather();
                ((TextView) view.findViewById(android.R.id.text2)).setText(weather != null && weather.isValid()
                        ? weather.getMinTemperature() + " / " + weather.getMaxTemperature() + "  " + weather.getForecast()
                        : getString(R.string.Keine_Wetterinformationen_verfuegbar));
                return view;
            }
        };
        setListAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list view exists only once the view is created, so the listener and enabled state
        // are applied here rather than in onCreate.
        getListView().setOnItemLongClickListener(this);
        getListView().setEnabled(listEnabled);
    }

    public void setFavorites(List<WeatherFavorite> favorites) {
        // The whole content is replaced; the ArrayAdapter tells the list about the change itself.
        adapter.clear();
        adapter.addAll(favorites);
    }

    /**
     * Shows the changed weather of the places.
     */
    public void refresh() {
        // Only redraws the rows from the same favourite objects, so the new weather must already
        // be set on them.
        adapter.notifyDataSetChanged();
    }

    /**
     * Kept when the list is not shown yet.
     */
    public void setListEnabled(boolean enabled) {
        listEnabled = enabled;
        // Without a view, getListView cannot be used; the stored value is applied later.
        if (getView() != null) {
            getListView().setEnabled(enabled);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        WeatherFavorite favorite = adapter.getItem(position);
        // a place without a nearby object has no forecast yet
        if (favorite.hasObjectId()) {
            Intent intent = new Intent(getActivity(), WeatherDetailsPagerActivity.class);
            intent.putExtra("OBJECT_ID", favorite.getObjectId());
            intent.putExtra("TITLE", favorite.getTitle());
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ((WeatherFavoritesActivity) getActivity()).removeFavorite(adapter.getItem(position));
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
