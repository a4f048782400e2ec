package islam.naats.helper_s3;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 *
 * This class loads the interstitial and banner ads whose ids PopUpTask reads
 */
public class AdmobAds {

    /**
     * Set only by the one-argument constructor, so Show must not be called on a banner instance.
     */
    InterstitialAd interstitialAd;

    // loads an interstitial ad, shown by Show()
    public AdmobAds(Context context) {
        interstitialAd = new InterstitialAd(context);
        // The unit id is read when this runs, so PopUpTask must have loaded it first.
        interstitialAd.setAdUnitId(PopUpTask.Admob_interstitial);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    // loads a banner ad into the given layout
    public AdmobAds(Context context, RelativeLayout layout) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(PopUpTask.Admob_banner);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void Show() {
        // An ad still loading is skipped, not shown later.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
