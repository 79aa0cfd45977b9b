package de.mirorix.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import de.mirorix.objects.TourOrPoi;

import java.io.IOException;

/**
 * Reads and writes a TourOrPoi with the fields of TourOrPoi only, also for subclasses such as
 * DetailedTourOrPoi, so category files and update messages hold the list form of the objects.
 */
public class TourOrPoiTypeAdapter extends TypeAdapter<TourOrPoi> {

	private final TypeAdapter<TourOrPoi> delegate = new Gson().getAdapter(TourOrPoi.class);

	@Override
	public void write(JsonWriter out, TourOrPoi value) throws IOException {
		delegate.write(out, value);
	}

	@Override
	public TourOrPoi read(JsonReader in) throws IOException {
		return delegate.read(in);
	}
}
