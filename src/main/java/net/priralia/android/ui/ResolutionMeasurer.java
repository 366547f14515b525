package net.priralia.android.ui;

/**
 * Interface which supplies the minimum heights at which to use each
 * resolution.
 */
public interface ResolutionMeasurer {
    /**
     * Each method gives the lowest screen height at which that resolution is used.
     */
    public int getMinimumAmazonFire600Height();
    public int getMinimumNexus7Height();
    public int getMinimumHDPIHeight();
    public int getMinimumMDPIHeight();
    public int getMinimumLDPIHeight();
    public int getMinimumTablet1200Height();
    public int getMinimumTabletScaled900Height();
    public int getMinimumNexus10Height();
    public int getMinimumQuadHDHeight();
    public int getMinimumHtcOneHeight();
}
