/*
 * Builds a DownloadManager request for a tour PDF that the server generates. The tour id, title
 * and length come from the fragment arguments, and the language, workplace and fallback come from
 * the app config. PdfDownloadCallback calls createRequest after onCreate has read these values;
 * the URL and the file name both depend on the layout options passed in.
 */
package de.mirorix.share;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;

import de.mirorix.alpregio.Saarland.R;
import de.mirorix.api.ApiClient;
import de.mirorix.application.AppConfig;
import de.mirorix.application.AppConfig2;
import de.mirorix.application.AppSettings;
import de.mirorix.application.MyApplication;
import de.mirorix.util.Logger;

/**
 * This Fragment communicates with the DownloadManager in order to download the PDF
 * in the background.
 */
public class PdfDownloadFragment extends Fragment {


    private String tourId;
    private String tourTitle;
    private int tourLength;

    private AppConfig tourSettings;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the fields read from the arguments across configuration
        // changes.
        setRetainInstance(true);

        // The arguments must be set before creation, and TOURTITLE must not be null because
        // buildFileName calls replace on it.
        tourId = getArguments().getString("TOURID");
        tourTitle = getArguments().getString("TOURTITLE");
        tourLength = getArguments().getInt("TOURLENGTH");
        tourSettings = AppSettings.getConfig();
    }


    /**
     * Creates a request for the download manager built to load a PDF
     */
    public DownloadManager.Request createRequest(PdfLayoutOptions layoutOptions) {
        String pdfURL = buildUrl(layoutOptions);

        // create download request
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(pdfURL));
        request.addRequestHeader("Content-Type", "application/pdf");
        request.addRequestHeader("Accept", "application/pdf");
        request.addRequestHeader("User-Agent", ApiClient.getInstance(MyApplication.getAppContext()).getUserAgent());

        // The Authorization header is only sent when account login data exists and a header can be
        // built; otherwise the request goes out without it.
        if (AppConfig2.account().getLoginData() != null) {
            String auth = MyApplication.getAuthorizationHeader();
            if (auth != null) {
                request.addRequestHeader("Authorization", auth);
            }
        }
        request.setDescription(MyApplication.getStringById(R.string.app_name));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, buildFileName(layoutOptions));
        return request;
    }

    private String buildFileName(PdfLayoutOptions layoutOptions) {
        // Strips colons, commas, dots and quotes, turns spaces into hyphens and collapses runs:
        // "Mosel, Saar - Runde" becomes "Mosel-Saar---Runde", then "Mosel-Saar-Runde", followed by
        // -layout-language.pdf.
        return tourTitle.replace(":", "").replace(",", "").replace(".", "")
                .replace("\"", "").replace("'", "").replace(" ", "-")
                .replace("---", "-").replace("--", "-")
                + "-" + layoutOptions.getLayout() + "-" + tourSettings.getLanguage() + ".pdf";
    }

    private String buildUrl(PdfLayoutOptions layoutOptions) {

        // The base query already holds requestType, so each later parameter is joined with an
        // ampersand; the map type is fixed to summer, and fallback is sent as the text true or
        // false.
        String pdfURL = ApiClient.getInstance(MyApplication.getAppContext()).getBaseUrl() + "generatePdf?requestType=result";
        pdfURL = appendParam(pdfURL, "scale", layoutOptions.getScale(tourLength));
        pdfURL = appendParam(pdfURL, "ids", tourId);
        pdfURL = appendParam(pdfURL, "layout", layoutOptions.getLayout());
        pdfURL = appendParam(pdfURL, "maptype", "summer");
        pdfURL = appendParam(pdfURL, "workplace", tourSettings.getWorkplace());
        pdfURL = appendParam(pdfURL, "blocks", layoutOptions.getBlocks());
        pdfURL = appendParam(pdfURL, "language", tourSettings.getLanguage());
        pdfURL = appendParam(pdfURL, "fallback", tourSettings.isFallbackEnabled() ? "true" : "false");
        Logger.debug(getClass(), "Loading PDF: " + pdfURL);
        return pdfURL;
    }

    private String appendParam(String baseUrl, String param, String value) {
        // Values are appended verbatim, without URL encoding.
        return baseUrl + "&" + param + "=" + value;
    }


}
