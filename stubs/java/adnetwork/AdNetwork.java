/*
 * Stand-in for the ad networks' SDKs (Google and Facebook). Ad serving is an outside service that
 * is not rebuilt here: every request answers that the network has no ad, so none is ever shown.
 */
package adnetwork;

import android.content.Context;
import android.view.View;

public final class AdNetwork {

    public interface Listener {
        /**
         * ad: the network's ad view, shown full screen for an interstitial or placed in a layout
         * for a native ad.
         */
        void onAdLoaded(View ad);

        void onNoAd(String reason);
    }

    private AdNetwork() {
    }

    public static void request(Context context, String network, String format, Listener listener) {
        listener.onNoAd(network + ": no " + format + " ad to show");
    }
}
