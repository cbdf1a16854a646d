/* Stand-in for CrystalRangeSeekbar 1.1.x (com.crystal:crystalrangeseekbar), which is not served: called members only. */
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarFinalValueListener {
    void finalValue(Number minValue, Number maxValue);
}
