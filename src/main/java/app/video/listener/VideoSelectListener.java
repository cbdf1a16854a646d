/*
 * Callback for picking videos: one VideoData with its position, or a list with a selected
 * challenge.
 */
package app.video.listener;

import com.welrelor.maker.api.VideoData;

import java.util.List;

public interface VideoSelectListener {

    public void onVideoSelected(VideoData videoData, int mPosition);

    public void onVideosSelected(List<VideoData> selectedVideoList, int selectedChallenge);

}
