/*
 * Shows a loaded native ad in the download screen's banner area. The Facebook banner and its label
 * are hidden and the Google frame is shown. A banner layout is then inflated, its headline, body,
 * button and icon views are registered with the ad view and filled from the ad, and the result
 * replaces what the frame held.
 */
package app.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.welrelor.maker.activity.VideoDownloadActivity;
import com.welrelor.moviemakereditor.R;

public class DownloadNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final VideoDownloadActivity activity;

    public DownloadNativeAdListener(VideoDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        activity.facebookBannerAd.setVisibility(View.GONE);
        activity.facebookBannerText.setVisibility(View.GONE);
        activity.googleBannerFrame.setVisibility(View.VISIBLE);
        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.layout_google_native_banner, null);

        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.appinstall_headline1));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.appinstall_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.appinstall_call_to_action));
        // The layout must hold a TextView, TextView, Button and ImageView under these ids, or the
        // casts below throw ClassCastException.
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.appinstall_app_icon));

        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((TextView) unifiedNativeAdView.getBodyView()).setText(unifiedNativeAd.getBody());
        ((Button) unifiedNativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

        // A missing icon makes the view INVISIBLE rather than GONE, so it keeps its space and the
        // other fields do not shift.
        if (unifiedNativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        // Called after the asset views are registered and filled, so the ad is bound to views that
        // already show its content.
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
        // Clearing first makes a second loaded ad replace the first instead of stacking beside it.
        activity.googleBannerFrame.removeAllViews();
        activity.googleBannerFrame.addView(unifiedNativeAdView);
    }
}
