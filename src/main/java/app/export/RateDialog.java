/*
 * Shows a five-star rating dialog and acts on the choice. Tapping a star stores its number in
 * rating and repaints every star through updateStars. OK saves a counter under the "rating"
 * preference, thanks the user and, for four or five stars, opens the app's store page before
 * closing. Not now and a touch outside just close it. Because rating starts at 0, pressing OK
 * without a star only thanks and dismisses.
 */
package app.export;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrelor.moviemakereditor.R;

public class RateDialog extends Dialog {
    public Context context;
    public TextView okButton;
    public TextView notNowButton;
    public ImageView rateStar1;
    public ImageView rateStar2;
    public ImageView rateStar3;
    public ImageView rateStar4;
    public ImageView rateStar5;
    public SharedPreferences preferences;
    /**
     * Read once when the dialog is built; OK stores this value plus one under the same key, so it
     * counts confirmations, not stars.
     */
    public int savedRating;
    /**
     * Star views in order, so updateStars can fill them by index: index k holds star k+1.
     */
    public ImageView[] starImages = new ImageView[5];
    public LinearLayout starContainer;
    public int rating = 0;

    public RateDialog(Context context) {
        super(context);
        // The title feature must be requested before setContentView, and the content must be set
        // before the findViewById calls below can find any view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.okButton = (TextView) findViewById(R.id.btn_ok);
        this.notNowButton = (TextView) findViewById(R.id.btn_not_now);
        this.rateStar1 = (ImageView) findViewById(R.id.rate_1);
        this.rateStar2 = (ImageView) findViewById(R.id.rate_2);
        this.rateStar3 = (ImageView) findViewById(R.id.rate_3);
        this.rateStar4 = (ImageView) findViewById(R.id.rate_4);
        this.rateStar5 = (ImageView) findViewById(R.id.rate_5);
        this.starContainer = (LinearLayout) findViewById(R.id.ratingBar);
        ImageView[] imageViewArr = this.starImages;
        imageViewArr[0] = this.rateStar1;
        imageViewArr[1] = this.rateStar2;
        imageViewArr[2] = this.rateStar3;
        imageViewArr[3] = this.rateStar4;
        imageViewArr[4] = this.rateStar5;
        this.rating = 0;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.savedRating = this.preferences.getInt("rating", 0);
        this.okButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                SharedPreferences.Editor edit = RateDialog.this.preferences.edit();
                // Writes the count read at construction plus one, whatever the star count chosen.
                edit.putInt("rating", savedRating + 1);
                edit.commit();
                // Only four or five stars lead to the store; one to three, or none at all, just
                // thank and close below.
                if (rating > 3) {
                    Toast.makeText(context, "Thank you For Rating", Toast.LENGTH_SHORT).show();
                    String appPackageName = context.getPackageName();
                    // Tries the store app's market link first; if no activity handles it, the same
                    // listing opens by its https address instead.
                    try {
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException unused) {
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    RateDialog.this.dismiss();
                    return;
                }
                Toast.makeText(context, "Thank you For Rating", Toast.LENGTH_SHORT).show();
                RateDialog.this.dismiss();
            }
        });
        this.notNowButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                Log.e("kkk..", "........textView2.......");

                RateDialog.this.dismiss();
            }
        });
        this.rateStar1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                RateDialog.this.rating = 1;
                // Each star sets a fixed value, so tapping star 3 twice keeps the rating at 3
                // rather than toggling it.
                RateDialog.updateStars(RateDialog.this);
            }
        });
        this.rateStar2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                RateDialog.this.rating = 2;
                RateDialog.updateStars(RateDialog.this);
            }
        });
        this.rateStar3.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                RateDialog.this.rating = 3;
                RateDialog.updateStars(RateDialog.this);
            }
        });
        this.rateStar4.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                RateDialog.this.rating = 4;
                RateDialog.updateStars(RateDialog.this);
            }
        });
        this.rateStar5.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                RateDialog.this.rating = 5;
                RateDialog.updateStars(RateDialog.this);
            }
        });
    }

    /**
     * Fills the first rating stars and shows the rest empty: with rating 3, indexes 0 to 2 get
     * favorite2 and 3 to 4 get favorite. The OK label becomes "Rate" at 4 or more and is not set
     * back here if a lower star is tapped afterwards.
     */
    public static void updateStars(RateDialog dialog) {
        int i = 0;
        while (true) {
            ImageView[] imageViewArr = dialog.starImages;
            if (i >= imageViewArr.length) {
                break;
            }
            if (i < dialog.rating) {
                imageViewArr[i].setImageResource(R.drawable.favorite2);
            } else {
                imageViewArr[i].setImageResource(R.drawable.favorite);
            }
            i++;
        }
        if (dialog.rating >= 4) {
            dialog.okButton.setText("Rate");
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Color 0 is fully transparent, so only the layout's own background shows; -1 and -2 make
        // the window match its parent's width and wrap its content's height.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(-1, -2);
        Log.e("kkk...", ".......onCreate.......");
    }

}
