/*
 * Lists photo folders as RecyclerView rows, each with the folder name, the number of files it
 * holds and a Glide thumbnail of its first file. The constructor only stores the activity, so
 * albumFolders must be assigned from outside before the list is laid out. A row tap goes to
 * AlbumFolderClickListener with the row position, and that listener reads the activity's own
 * folder list rather than this adapter's.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.welrelor.maker.modalclass.AlbumFile;
import com.welrelor.maker.modalclass.AlbumFolder;
import com.welrelor.moviemakereditor.R;

import java.util.ArrayList;

public class AlbumFolderAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public ArrayList<AlbumFolder> albumFolders;

    public AlbumFolderAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // albumFolders is not null-checked here, unlike the other list adapters, so it must
        // already hold a list when RecyclerView first asks for the count.
        return this.albumFolders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AlbumFolderViewHolder albumFolderViewHolder = (AlbumFolderViewHolder) holder;
        albumFolderViewHolder.titleView.setText(this.albumFolders.get(position).getName());
        // The count is the size of the folder's file list, e.g. a folder with 12 files shows "12".
        albumFolderViewHolder.sizeView.setText(String.valueOf(this.albumFolders.get(position).getAlbumFiles().size()));
        // The first file of the folder is used as its thumbnail
        ((RequestBuilder) ((RequestBuilder) Glide.with(this.activity).load(((AlbumFile) this.albumFolders.get(position).getAlbumFiles().get(0)).getPath()))
                .placeholder((int) R.drawable.logo)).into(albumFolderViewHolder.thumbnail);
        // A new listener is made on each bind so it captures this row's current position, which
        // replaces the one a recycled view held before.
        albumFolderViewHolder.itemView.setOnClickListener(new AlbumFolderClickListener(this,position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new AlbumFolderViewHolder(AppUtils.inflateLayout(parent, R.layout.image_folder_adapter, parent, false));
    }

    /**
     * Holds the size, title and thumbnail views of one folder row so binding does not search the
     * layout again.
     */
    public class AlbumFolderViewHolder extends RecyclerView.ViewHolder {
        public TextView sizeView;
        public TextView titleView;
        public ImageView thumbnail;

        public AlbumFolderViewHolder(View itemView) {
            super(itemView);
            this.sizeView = (TextView) itemView.findViewById(R.id.size);
            this.titleView = (TextView) itemView.findViewById(R.id.title);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.iv_theme_image);
        }
    }
}
