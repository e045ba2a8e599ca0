/*
 * Lists languages for the auth screen and, when a row reports a choice, forwards the chosen code
 * and redraws only the previously and newly selected rows. The current language is read from
 * Prefs, injected through Koin.
 */
package com.garvotix.music.core.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvotix.music.core.data.FlavorConstants.Companion.LangsWithFlags
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.holder.AuthLanguagesHolder
import com.garvotix.music.databinding.ItemAuthLanguagesBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AuthLanguagesAdapter(
    private val languages: List<LangsWithFlags>,
    private val onLanguageSelected: (String) -> Unit
) : RecyclerView.Adapter<AuthLanguagesHolder>(), KoinComponent {

    private val prefs: Prefs by inject()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuthLanguagesHolder {
        // The old index is looked up from prefs.language before onLanguageSelected runs, so if
        // that callback stores the new language the old row is still found. indexOfFirst gives -1
        // when no entry matches, and such rows are skipped. Choosing the current language again
        // yields the same index twice, so that row is notified twice.
        return AuthLanguagesHolder(
            ItemAuthLanguagesBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onLanguageSelected = { languageName ->
                val unselectedIndex = languages.indexOfFirst { it.code == prefs.language }
                val selectedIndex = languages.indexOfFirst { it.code == languageName }
                onLanguageSelected(languageName)
                if (unselectedIndex != -1) {
                    notifyItemChanged(unselectedIndex)
                }
                if (selectedIndex != -1) {
                    notifyItemChanged(selectedIndex)
                }
            }
        )
    }

    override fun onBindViewHolder(holder: AuthLanguagesHolder, position: Int) {
        holder.setItem(languages[position])
    }

    override fun getItemCount(): Int = languages.size
}
