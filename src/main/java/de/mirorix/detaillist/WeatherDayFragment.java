/*
 * Builds a scrollable forecast view entirely in code, with no layout resource. It reads the
 * WeatherDay parcelable from the arguments and writes three text lines: the location, the day line
 * and, if present, the day forecast. It then appends one horizontal row per period, holding an
 * optional icon and a multi-line description. addText creates each styled line and appends it to
 * the vertical column, and the column is wrapped in a ScrollView so that a long list of periods
 * can scroll.
 */
package de.mirorix.detaillist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.bundles.WeatherDay;
import de.mirorix.objects.DayDescription;
import de.mirorix.objects.PeriodDescription;
import de.mirorix.util.DisplayConfigProvider;

/**
 * The forecast of one day (argument "weatherDay"): the day's summary, then one row for each
 * period of the day.
 */
public class WeatherDayFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with arguments holding "weatherDay". Without them, this
        // line or the next throws a NullPointerException.
        WeatherDay weatherDay = getArguments().getParcelable("weatherDay");
        DayDescription day = weatherDay.getDay();

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // The 12 dp value is converted to pixels once and used twice: as the column's padding on
        // all four sides and as the top gap above each period row.
        int padding = DisplayConfigProvider.dpToPx(getActivity(), 12.0F);
        layout.setPadding(padding, padding, padding, padding);

        addText(layout, weatherDay.getLocation(), android.R.style.TextAppearance_Large);
        // For a label "Mon", a minimum of 3 and a maximum of 11, this gives "Mon  3 / 11", with
        // two spaces after the label.
        addText(layout, day.getLabel() + "  " + day.getMinTemperature() + " / " + day.getMaxTemperature(),
                android.R.style.TextAppearance_Medium);
        if (day.hasForecast()) {
            addText(layout, day.getForecast(), android.R.style.TextAppearance_Small);
        }
        for (PeriodDescription period : day.getPeriods()) {
            LinearLayout row = new LinearLayout(getActivity());
            row.setPadding(0, padding, 0, 0);
            // An image id of 0 means the period has no icon, so the row starts with its text.
            if (period.getImageId() != 0) {
                ImageView image = new ImageView(getActivity());
                image.setImageResource(period.getImageId());
                row.addView(image);
            }
            TextView text = new TextView(getActivity());
            // The text starts with the time of day, a colon and the temperature. The forecast gets
            // its own line only when the period has one.
            StringBuilder description = new StringBuilder(period.getTimeOfDayString()).append(": ").append(period.getTemperature());
            if (period.hasForecast()) {
                description.append('\n').append(period.getForecast());
            }
            // The wind line is always last: the localized Wind word, a colon, then the direction
            // and speed separated by one space.
            description.append('\n').append(getString(R.string.Wind)).append(": ").append(period.getWindDirection()).append(' ')
                    .append(period.getWindSpeed());
            text.setText(description);
            row.addView(text);
            layout.addView(row);
        }

        // A ScrollView takes a single child, so the whole column goes in as one view.
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(layout);
        return scrollView;
    }

    private void addText(LinearLayout layout, String text, int appearance) {
        TextView view = new TextView(getActivity());
        view.setTextAppearance(getActivity(), appearance);
        view.setText(text);
        layout.addView(view);
    }
}
