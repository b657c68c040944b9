package lib.common.app.data;

/**
 * Values the app keeps for its whole run.
 */
public class GlobalData {

    /** The ConnectivityManager type of the active network at start, -1 when offline. */
    public static int networkType = -1;
}
