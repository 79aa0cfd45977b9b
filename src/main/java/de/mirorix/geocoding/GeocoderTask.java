/*
 * Runs a composite forward geocoding with a progress message, using only the first string passed
 * in. Subclasses decide through createProgressDialog whether region names are searched as well: a
 * true answer switches region search on before the query runs.
 */
package de.mirorix.geocoding;

import android.location.Address;

import de.mirorix.activities.BaseActivity;
import de.mirorix.alpregio.Saarland.R;
import de.mirorix.framework.ProgressAsyncTask;
import de.mirorix.util.Logger;

import java.util.List;

public abstract class GeocoderTask extends ProgressAsyncTask<String, Void, List<Address>> {
	private CompositeGeocoder geocoder;

	@Override
	protected List<Address> doInBackground(String... params) {
		return geocode(params);
	}
	
	protected GeocoderTask(BaseActivity context, int messageResId) {
		super(context, messageResId);
		geocoder = new CompositeGeocoder(context);
	}

	protected GeocoderTask(BaseActivity context) {
		this(context, R.string._Wird_geladen_____);
	}

	@Override
	protected void onDialogCancelled() {
		// Passing false lets a query that is already running finish rather than interrupting its
		// thread.
		cancel(false);
	}

	protected List<Address> geocode(String... params) {
		String input = params[0];
		
		Logger.info(getClass(), "input string: " + input);

		if(createProgressDialog()) geocoder.enable();
		
		final List<Address> addresses = geocoder.query(input);

		Logger.info(getClass(), "got addresses: size = " + addresses.size());

		return addresses;
	}

	protected abstract boolean createProgressDialog();
    
}
