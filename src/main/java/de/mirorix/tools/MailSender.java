package de.mirorix.tools;

import android.util.Base64;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiClient;
import de.mirorix.application.MyApplication;
import de.mirorix.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Hands a mail to the content server, which sends it: a form post to "mail" with the fields to,
 * subject and body, and an attachment file Base64-encoded in attachment with its name in
 * attachment_name. Blocks, so it runs off the main thread.
 */
class MailSender {

	private int errorResId;

	/**
	 * @param attachment path of a file to attach, or null
	 * @return true once the server accepted the mail; otherwise getErrorResId tells why
	 */
	boolean send(String recipient, String subject, String body, String attachment) {
		HttpURLConnection connection = null;
		try {
			StringBuilder form = new StringBuilder();
			form.append("to=").append(encode(recipient));
			form.append("&subject=").append(encode(subject));
			form.append("&body=").append(encode(body));
			if (attachment != null) {
				File file = new File(attachment);
				form.append("&attachment_name=").append(encode(file.getName()));
				form.append("&attachment=").append(encode(Base64.encodeToString(readFile(file), Base64.NO_WRAP)));
			}
			byte[] data = form.toString().getBytes("UTF-8");

			String baseUrl = ApiClient.getInstance(MyApplication.getAppContext()).getBaseUrl();
			connection = (HttpURLConnection) new URL(baseUrl + "mail").openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(data);
			out.close();

			int status = connection.getResponseCode();
			if (status >= 200 && status < 300) {
				return true;
			}
			Logger.warn(getClass(), "mail not accepted: HTTP " + status);
			errorResId = R.string.Beim_Senden_der_Daten_trat_ein_Fehler_auf_;
		} catch (IOException e) {
			Logger.warn(getClass(), "mail not sent: " + e.getMessage());
			errorResId = R.string.Fehler__Bitte_ueberpruefen_Sie_Ihre_Internetverbindung_;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return false;
	}

	int getErrorResId() {
		return errorResId;
	}

	private static String encode(String value) throws IOException {
		return value != null ? URLEncoder.encode(value, "UTF-8") : "";
	}

	private static byte[] readFile(File file) throws IOException {
		byte[] data = new byte[(int) file.length()];
		InputStream in = new FileInputStream(file);
		try {
			int read = 0;
			while (read < data.length) {
				int count = in.read(data, read, data.length - read);
				if (count < 0) {
					break;
				}
				read += count;
			}
		} finally {
			in.close();
		}
		return data;
	}
}
