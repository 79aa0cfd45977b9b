/*
 * Lets the user pick a day and reports it to the hosting context as a display label and a
 * timestamp. onAttach binds the context as DateSelectionListener, onCreateView limits the picker
 * to the current time, and the OK button's onClick builds both values.
 */
package de.mirorix.detaillist;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.framework.ActivityLayout;

import java.util.Calendar;

/**
 * Picks a day up to today. The host must implement DateSelectionListener.
 */
public class DateSelectionFragment extends Fragment implements View.OnClickListener {

    private DateSelectionListener listener;
    private DatePicker datePicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActivityLayout layout = ActivityLayout.inflate(R.layout.date_selection_fragment, inflater, container);
        datePicker = layout.findView(R.id.date_selection_picker);
        // The limit is taken once, when the view is created.
        datePicker.setMaxDate(System.currentTimeMillis());
        layout.findView(R.id.date_selection_ok_button).setOnClickListener(this);
        return layout.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (DateSelectionListener) context;
        } catch (ClassCastException e) {
            // A host without the interface fails at once, with a message naming the context.
            throw new ClassCastException(context.toString() + " must implement DateSelectionListener");
        }
    }

    @Override
    public void onDetach() {
        // Cleared so that a click after detaching reaches no listener.
        listener = null;
        super.onDetach();
    }

    /**
     * The picked day keeps the current time of day; today is labelled "Heute", other days by the
     * date format of the device.
     */
    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.set changes only the date, so the current time of day stays. Example: picking
        // the 5th at 14:30 gives the 5th at 14:30, with the month 0-based as DatePicker returns
        // it.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        long timestamp = calendar.getTimeInMillis();
        String label = DateUtils.isToday(timestamp) ? getString(R.string.Heute)
                : DateFormat.getDateFormat(getActivity()).format(calendar.getTime());
        if (listener != null) {
            listener.onDateSelected(label, timestamp);
        }
    }
}
