package com.garvotix.music.people.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import java.io.Serializable

/**
 * The full description of an artist, shown on its own when it is too long for the artist's page.
 */
class VmFragmentPeopleDescription(app: Application) : AndroidViewModel(app) {

    /** The description, and whether it is long (more lines than the page shows expanded). */
    data class ReadMoreInfo(val isLong: Boolean, val text: String) : Serializable

    val info = MutableLiveData<ReadMoreInfo?>()

    fun setInfo(readMoreInfo: ReadMoreInfo) {
        info.value = readMoreInfo
    }
}
