package de.mirorix.share;

/**
 * An activity that passes the result of a share request on to the given listener.
 */
public interface ListenerInterface {

    void setResultListener(ShareResultListener listener);
}
