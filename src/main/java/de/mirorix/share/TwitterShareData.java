package de.mirorix.share;

import de.mirorix.objects.TourOrPoi;

/**
 * A post that reached Twitter: the share that sent it and what it showed.
 */
class TwitterShareData {

    final TwitterShare twitterShare;
    final TourOrPoi sharedContent;

    TwitterShareData(TwitterShare share, TourOrPoi content) {
        this.twitterShare = share;
        this.sharedContent = content;
    }
}
