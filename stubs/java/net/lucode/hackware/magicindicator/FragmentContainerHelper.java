// Stand-in for MagicIndicator's FragmentContainerHelper: position data for an index, extended past either end by
// repeating the edge tab's width.
package net.lucode.hackware.magicindicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public class FragmentContainerHelper {
    public static PositionData getImitativePositionData(List<PositionData> list, int index) {
        if (index >= 0 && index < list.size()) return list.get(index);
        PositionData ref = index < 0 ? list.get(0) : list.get(list.size() - 1);
        int shift = (index < 0 ? index : index - list.size() + 1) * ref.width();
        PositionData d = new PositionData();
        d.mLeft = ref.mLeft + shift;
        d.mRight = ref.mRight + shift;
        d.mContentLeft = ref.mContentLeft + shift;
        d.mContentRight = ref.mContentRight + shift;
        d.mTop = ref.mTop;
        d.mBottom = ref.mBottom;
        d.mContentTop = ref.mContentTop;
        d.mContentBottom = ref.mContentBottom;
        return d;
    }
}
