// Stand-in for com.google.android.gms.common.api.Api of Google Play services.
package com.google.android.gms.common.api;

/**
 * A Play services API a GoogleApiClient can be built with.
 */
public final class Api<O extends Api.ApiOptions> {

    public Api() {
    }

    public interface ApiOptions {

        interface NotRequiredOptions extends ApiOptions {
        }

        interface Optional extends NotRequiredOptions {
        }
    }
}
