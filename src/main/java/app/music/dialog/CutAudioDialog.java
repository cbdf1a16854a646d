/*
 * Bottom-sheet dialog that lets the user pick a start and end second of a track on a range
 * seekbar. It takes the track length in milliseconds, a fixed gap and a name from its arguments.
 * Two listener classes keep the time labels current and move playback as the user drags. The Done
 * button hands the chosen start second to AllSongActivity. Close and every dismissal call the
 * activity's releaseAudio.
 */
package app.music.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welrelor.maker.music.activity.AllSongActivity;
import com.welrelor.moviemakereditor.R;

import java.text.DecimalFormat;

public class CutAudioDialog extends BottomSheetDialogFragment {
    public int duration;
    public TextView endTextView;
    public TextView endTimeView;
    public int fixGap;
    public TextView closeButton;
    public TextView doneButton;
    public TextView titleView;
    public CrystalRangeSeekbar rangeSeekbar;
    public TextView startTextView;
    public String songName;

    /**
     * Turns a count of seconds into mm:ss, or into hh:mm:ss from 3599 up. For example, 125 gives
     * "02:05" and 3725 gives "01:02:05".
     */
    public String formatTime(int i) {
        DecimalFormat decimalFormat = new DecimalFormat("00");
        // The limit 3599 itself takes the hours branch, so 3599 gives "00:59:59" rather than
        // "59:59".
        if (i < 3599) {
            int minutes = Integer.parseInt("0") + (i / 60);
            int seconds = Integer.parseInt("0") + (i % 60);
            return decimalFormat.format(minutes) + ":" + decimalFormat.format(seconds);
        }
        int totalMinutes = Integer.parseInt("0") + (i / 60);
        int seconds = Integer.parseInt("0") + (i % 60);
        int hours = Integer.parseInt("0") + (totalMinutes / 60);
        int minutes = Integer.parseInt("0") + (totalMinutes % 60);
        return decimalFormat.format(hours) + ":" + decimalFormat.format(minutes) + ":" + decimalFormat.format(seconds);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_audio_cut_bottom, viewGroup, false);
        Bundle arguments = getArguments();
        // A caller that could not open the track leaves "duration" out of the Bundle, and getInt
        // then gives 0. The seekbar then spans 0 to 0.
        this.duration = arguments.getInt("duration");
        this.fixGap = arguments.getInt("fixGap");
        this.songName = arguments.getString("name");
        StringBuilder sb = new StringBuilder();
        sb.append("duration");
        sb.append(this.duration);
        Log.e(" jk ", sb.toString());
        StringBuilder sb2 = new StringBuilder();
        sb2.append("fixGap");
        sb2.append(this.fixGap);
        Log.e(" jk ", sb2.toString());
        endTimeView = (TextView) inflate.findViewById(R.id.tv_audio_end);
        closeButton = (TextView) inflate.findViewById(R.id.bt_close);
        titleView = (TextView) inflate.findViewById(R.id.add_music);
        titleView.setText(songName);
        rangeSeekbar = (CrystalRangeSeekbar) inflate.findViewById(R.id.rangeSeekbar);
        endTextView = (TextView) inflate.findViewById(R.id.tv_cut_end);
        startTextView = (TextView) inflate.findViewById(R.id.tv_cut_start);
        doneButton = (TextView) inflate.findViewById(R.id.song_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuilder sb = new StringBuilder();
                sb.append("start time--");
                sb.append(rangeSeekbar.getSelectedMinValue().intValue());
                Log.e(" jk ", sb.toString());
                StringBuilder sb2 = new StringBuilder();
                sb2.append("end time--");
                sb2.append(rangeSeekbar.getSelectedMaxValue().intValue());
                Log.e(" jk ", sb2.toString());
                // Only the selected start second goes back to the activity. The dialog closes
                // whatever kind of activity hosts it.
                if (getActivity() instanceof AllSongActivity) {
                    AllSongActivity allSongActivity = (AllSongActivity) getActivity();
                    int intValue = rangeSeekbar.getSelectedMinValue().intValue();
                    rangeSeekbar.getSelectedMaxValue().intValue();
                    int i = duration;
                    allSongActivity.setResultAndFinish(intValue);
                }
                dismiss();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof AllSongActivity) {
                    ((AllSongActivity) getActivity()).releaseAudio();
                }
                dismiss();
            }
        });
        // The seekbar works in whole seconds, so the milliseconds are truncated. For example,
        // 185400 ms becomes 185.
        int i = duration / 1000;
        StringBuilder sb3 = new StringBuilder();
        sb3.append("");
        sb3.append(i);
        Log.e(" jk ", sb3.toString());
        CrystalRangeSeekbar crystalRangeSeekbar = rangeSeekbar;
        // fixGap keeps the two thumbs that many seconds apart. With a 185-second track and fixGap
        // 30, the range is 0–185 and the end label starts at "00:30".
        crystalRangeSeekbar.setFixGap(fixGap);
        crystalRangeSeekbar.setMaxValue(i);
        crystalRangeSeekbar.setMinValue(0.0f);
        crystalRangeSeekbar.setLeft(0);
        rangeSeekbar.setRight(12);
        rangeSeekbar.apply();
        endTimeView.setText(formatTime(i));
        endTextView.setText(formatTime(fixGap));
        // The change listener only updates the labels while the thumbs move. The final-value
        // listener also seeks the shared player once a drag ends.
        rangeSeekbar.setOnRangeSeekbarChangeListener(new RangeChangeListener(this));
        rangeSeekbar.setOnRangeSeekbarFinalValueListener(new RangeFinalValueListener(this));
        return inflate;
    }

    /**
     * Runs whenever the sheet goes away, including a back press or swipe, so releaseAudio is
     * reached even without the Close button.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (getActivity() instanceof AllSongActivity) {
            ((AllSongActivity) getActivity()).releaseAudio();
        }
    }
}
