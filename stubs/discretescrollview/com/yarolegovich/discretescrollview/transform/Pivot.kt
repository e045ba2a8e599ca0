// Stand-in for com.yarolegovich:discrete-scrollview (not served here): the pivot a ScaleTransformer
// scales around; the app uses the centre only.
package com.yarolegovich.discretescrollview.transform

class Pivot private constructor() {
    enum class X { CENTER }

    enum class Y { CENTER }
}
