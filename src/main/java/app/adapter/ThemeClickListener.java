/*
 * Opens the theme detail screen for the tapped search result, passing its VideoData as a
 * Serializable extra under "value" and applying custom enter and exit animations.
 */
package app.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welrelor.maker.activity.VideoAllActivityAfterSearchActivity;
import com.welrelor.moviemakereditor.R;

public class ThemeClickListener implements View.OnClickListener {
    public final ThemeSearchAdapter adapter;
    public final int position;

    public ThemeClickListener(ThemeSearchAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, VideoAllActivityAfterSearchActivity.class);
        Bundle bundle = new Bundle();
        // The item is read from the adapter's videos at tap time, so position must still be valid
        // in that list.
        bundle.putSerializable("value", adapter.videos.get(position));
        intent.putExtras(bundle);
        adapter.activity.startActivity(intent);
        // overridePendingTransition is called right after startActivity so the animations apply to
        // that transition.
        adapter.activity.overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }
}
