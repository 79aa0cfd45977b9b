// Stand-in for com.google.android.gms.wearable.Wearable of Google Play services wearable.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

/**
 * The wearable data layer of this device: data items and messages reach the listeners registered
 * here, in this process.
 */
public class Wearable {

    public static final Api<WearableOptions> API = new Api<>();

    public static final DataApi DataApi = new DataApi();

    public static final MessageApi MessageApi = new MessageApi();

    public static final class WearableOptions implements Api.ApiOptions.Optional {
    }
}
