/* Stand-in for IndicatorSeekBar's listener (com.warkiz.widget:indicatorseekbar), which is not served: called members only. */
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUser);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
