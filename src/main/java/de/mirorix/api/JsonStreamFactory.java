/*
 * Wraps byte streams in buffered UTF-8 character streams for Gson's streaming JsonReader and
 * JsonWriter; QueryLoader, for one, reads category files through createReader.
 */
package de.mirorix.api;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * JSON readers and writers over the app's files, in UTF-8.
 */
final class JsonStreamFactory {

	private JsonStreamFactory() {
	}

	static JsonWriter createWriter(OutputStream out) throws IOException {
		// Output waits in the BufferedWriter until the caller flushes or closes the JsonWriter;
		// otherwise the file may stay short.
		return new JsonWriter(new BufferedWriter(new OutputStreamWriter(out, "UTF-8")));
	}

	static JsonReader createReader(InputStream in) throws IOException {
		return new JsonReader(new BufferedReader(new InputStreamReader(in, "UTF-8")));
	}
}
