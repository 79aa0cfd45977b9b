package de.mirorix.tools;

import android.content.Context;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.application.AppConfig2;
import de.mirorix.application.MyApplication;
import de.mirorix.objects.TourOrPoi;

import java.util.Collection;

/**
 * The texts that the form mails of the contests begin with; SendMailActivity adds the entered form
 * fields below them.
 */
public class MailTemplates {

	/**
	 * The number and the titles of the POIs collected among the given ones, one title a line.
	 */
	public static String buildTextTemplate(Collection<? extends TourOrPoi> pois) {
		int count = 0;
		StringBuilder titles = new StringBuilder();
		for (TourOrPoi poi : pois) {
			if (poi.isCollected()) {
				count++;
				titles.append('\n').append(poi.getTitle());
			}
		}
		return context().getString(R.string.Bisher_gesammelt) + ": " + count + titles;
	}

	/**
	 * For example "Bisher gesammelt: 520 Hoehenmeter".
	 */
	public static String createTextTemplate(int totalAltitude) {
		return context().getString(R.string.Bisher_gesammelt) + ": " + totalAltitude + " "
				+ context().getString(R.string.Hoehenmeter);
	}

	/**
	 * The game and the solution stored for it.
	 */
	public static String getTemplate(String gameId) {
		String solution = AppConfig2.forGame(gameId).getSolution();
		return context().getString(R.string.Gewinnspiel) + ": " + gameId + "\n"
				+ context().getString(R.string.Die_vollstaendige_Loesung_lautet) + ": " + (solution != null ? solution : "");
	}

	private static Context context() {
		return MyApplication.getAppContext();
	}
}
