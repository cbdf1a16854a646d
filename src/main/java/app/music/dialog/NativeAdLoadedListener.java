/*
 * Fills AllSongActivity's Google ad frame with a native ad once it loads. It hides the Facebook
 * placeholders, binds the headline, body, call-to-action and icon into a freshly inflated ad view,
 * and swaps that view into the frame.
 */
package app.music.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.welrelor.maker.music.activity.AllSongActivity;
import com.welrelor.moviemakereditor.R;

public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final AllSongActivity activity;

    public NativeAdLoadedListener(AllSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

        // The Google frame and the Facebook views share one spot, so the Facebook views are hidden
        // before the frame is shown.
        activity.facebookBannerText.setVisibility(View.GONE);
        activity.facebookAdLayout.setVisibility(View.GONE);
        activity.googleAdFrame.setVisibility(View.VISIBLE);

        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.layout_google_native_banner, null);

        // Registering each child with the UnifiedNativeAdView lets the ads SDK tie clicks and
        // impressions to those views.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline1));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

        // Native ads may arrive without an icon. INVISIBLE keeps the icon's space, so the layout
        // does not shift.
        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // The ad is attached only after every asset view is registered and filled.
        adView.setNativeAd(unifiedNativeAd);
        // Clearing the frame first means a later load replaces the earlier ad instead of stacking
        // under it.
        activity.googleAdFrame.removeAllViews();
        activity.googleAdFrame.addView(adView);
    }
}
