/*
 * Shows one thumbnail per effect name, finding the drawable by that name, and marks the cell whose
 * position equals VideoActivity.effectId. A tap stores the position both as the effect id and as
 * the renderer's effect mode. It then rebinds every cell so the mark moves, and resumes the
 * preview.
 */
package app.export.render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.welrelor.moviemakereditor.R;
import com.welrelor.moviemakereditor.VideoActivity;

import java.util.ArrayList;

// The effect thumbnails of VideoActivity (drawables named like the effects); a tap sets the effect of the preview
// and of the export (VideoActivity.effectId) and plays the preview again from the start.
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectHolder> {
    public final ArrayList<String> names;
    public final Context context;
    public final VideoActivity activity;

    public EffectAdapter(ArrayList<String> names, Context context, VideoActivity activity) {
        this.names = names;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public EffectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectHolder(AppUtils.inflateLayout(parent, R.layout.item_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(EffectHolder holder, final int position) {
        // getIdentifier returns 0 when no drawable has that name.
        holder.image.setImageResource(context.getResources().getIdentifier(names.get(position), "drawable", context.getPackageName()));
        // The adapter position is used as the effect id, so the order of names decides which
        // effect each thumbnail selects.
        holder.selected.setVisibility(position == activity.effectId ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.effectId = position;
                // Writing straight into the renderer lets the next preview frame use the effect,
                // since GlRenderer copies it into every slide each frame.
                activity.glView.renderer.effectMode = position;
                // A full refresh, because both the previously marked cell and the new one must
                // change.
                notifyDataSetChanged();
                activity.resumeRendering();
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    public static class EffectHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public View selected;

        public EffectHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_effect);
            selected = itemView.findViewById(R.id.img_effect_selected);
        }
    }
}
