package app.music.loader;

import app.music.model.SongItem;

import c.f.e.d0.a_2;

import java.util.List;

public class MusicListToken extends a_2<List<SongItem>> {
    public MusicListToken(MusicLoadTask task) {}
}
