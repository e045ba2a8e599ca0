/*
 * Activity entry point that hosts the Compose UI and shows the root screen inside a Material
 * theme.
 */
package kz.meltetra.music.app.ui

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.MaterialTheme
import androidx.lifecycle.viewmodel.compose.viewModel

import kz.meltetra.music.app.ui.screens.root.RootScreen
import kz.meltetra.music.app.ui.screens.viewModelFactory

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                // viewModel with the shared factory returns the same instance across
                // recompositions and configuration changes of this activity, so a new one is not
                // built each time.
                RootScreen(viewModel = viewModel(factory = viewModelFactory))
            }
        }
    }
}
