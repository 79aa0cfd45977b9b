/*
 * Builds the post parameters for a Facebook share, either from a tour or POI or from a collector
 * text, always with the fixed graph path me/feed.
 */
package de.mirorix.share;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;

import de.mirorix.api.ApiClient;
import de.mirorix.image.ImageSource;
import de.mirorix.image.ImageType;
import de.mirorix.objects.DetailedTourOrPoi;
import de.mirorix.objects.TourOrPoi;
import de.mirorix.tools.CollectorTexts;
import de.mirorix.util.StringUtil;

public class FacebookShareParams {

    private Bundle params = new Bundle();
    private String graphPath = "me/feed";
    private TourOrPoi tourOrPoi;

    public FacebookShareParams(Context context, DetailedTourOrPoi tour) {

        String text = tour.getTitle();
        if (text != null) {
            // The title is cut to at most 60 characters, so a 75-character title keeps its first
            // 60, and the caption repeats it.
            params.putString("name", text.substring(0, Math.min(text.length(), 60)));
            params.putString("caption", params.getString("name"));
        }

        // The long text wins over the short text; only its first 200 characters are parsed as HTML
        // and posted as plain text.
        if (tour.getLongText() != null) {
            text = tour.getLongText();
        } else {
            text = tour.getShortText();
        }
        if (text != null) {
            params.putString("description", new SpannableString(
                    Html.fromHtml(text.substring(0, Math.min(text.length(), 200)))).toString());
        }
        // A link is only added for public content, so a private tour is posted without one.
        if (tour.isPublicContent()) {
            params.putString("link", ApiClient.getInstance(context).getShareUrl((TourOrPoi) tour));
        }
        if (StringUtil.isNotEmpty(tour.getImageId())) {
            params.putString("picture", new ImageSource(ImageType.SHARE, tour.getImageId()).getUrl());
        }

        this.tourOrPoi = tour;
    }

    public FacebookShareParams(Context context, CollectorTexts.Facebook fbInfo) {
        if (fbInfo.getText() != null) {
            params.putString("message", fbInfo.getText());
        }
        if (fbInfo.getUrl() != null) {
            params.putString("link", fbInfo.getUrl());
        }
        // Shares built this way carry no tour, so the tracking call after a successful post
        // receives null.
        this.tourOrPoi = null;
    }

    public String getGraphPath() {
        return graphPath;
    }

    public Bundle getParams() {
        return params;
    }

    public TourOrPoi getTourOrPoi() {
        return tourOrPoi;
    }

}
