package kz.meltetra.music.app.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.koin.mp.KoinPlatform

// Makes each ViewModel with the constructor dependencies that the Koin modules hold
class ViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        KoinPlatform.getKoin().get(modelClass.kotlin)
}
