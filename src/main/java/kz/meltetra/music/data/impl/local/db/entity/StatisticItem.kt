package kz.meltetra.music.data.impl.local.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

// Seconds listened to a track, per track and listening time, until uploaded
@Entity(tableName = "statistic_item", primaryKeys = ["trackId", "timestamp"])
data class StatisticItem(
    val trackId: String,
    @ColumnInfo(name = "timestamp")
    val timeComparableKey: Long,
    val listenTime: Int,
)
