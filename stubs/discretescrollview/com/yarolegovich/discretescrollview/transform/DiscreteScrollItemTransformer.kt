// Stand-in for com.yarolegovich:discrete-scrollview (not served here): what DiscreteScrollView calls
// for each child as it moves, with the child's distance from the centre in item widths (-1..1).
package com.yarolegovich.discretescrollview.transform

import android.view.View

interface DiscreteScrollItemTransformer {
    fun transformItem(item: View, position: Float)
}
