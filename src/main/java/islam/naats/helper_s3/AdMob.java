package islam.naats.helper_s3;

/**
 *
 * The ads' start on the splash screen: the ads themselves are loaded by AdmobAds
 */
public class AdMob {

    /**
     * Holds nothing, and constructing it loads no ad.
     */
    public AdMob() {
    }
}
