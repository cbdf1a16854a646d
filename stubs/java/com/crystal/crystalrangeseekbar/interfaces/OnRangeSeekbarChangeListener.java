/* Stand-in for CrystalRangeSeekbar 1.1.x (com.crystal:crystalrangeseekbar), which is not served: called members only. */
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
