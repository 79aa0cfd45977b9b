package de.mirorix.tracing;

/**
 * The usage events the app records.
 */
public enum AspectX {
    APP_INSTALLED,
    APP_STARTED,
    DETAIL,
    QRCODE_TOUR,
    QRCODE_POI,
    QRCODE_MAP,
    QRCODE_EXTERNAL,
    QRCODE_FAILED,
    SHARED_FACEBOOK,
    SHARED_TWITTER
}
