package app.export;

import app.export.api.AudioStatusResponse;
import j.j0.d_2;

public interface AudioStatusApi {

    @d_2("audiostatus")
    j.d_2<AudioStatusResponse> getAudioStatus();
}
