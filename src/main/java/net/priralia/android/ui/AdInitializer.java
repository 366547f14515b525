package net.priralia.android.ui;

/**
 * Used to allow for registration/initialization of the various ad service providers. 
 *
 */
public interface AdInitializer {

    /**
     * @param p_TestingEnabled True in the case where the current device is registered as a test device.
     * @param p_LoggingEnabled True in the case where we're using debugger device flavor.
     */
    public void initializeAds(boolean p_TestingEnabled, boolean p_LoggingEnabled);
}
