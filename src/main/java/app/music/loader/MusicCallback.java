package app.music.loader;

import c.f.e.r;
import app.export.MediaFileUtils;

import com.welrelor.maker.api.ParseResponse;

import j.c0;
import j.d_2;
import j.f_2;

import java.util.List;

public class MusicCallback implements f_2<r> {

    public final MusicLoadTask loader;

    public MusicCallback(MusicLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public void a(d_2<r> call, c0<r> response) {
        try {
            List list = ParseResponse.parseOnlineMusicList(response.b.b());

            MediaFileUtils.selectedItems = list;
            loader.saveList(MediaFileUtils.selectedItems, "MusicList");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void b(d_2<r> call, Throwable t) {

    }
}
