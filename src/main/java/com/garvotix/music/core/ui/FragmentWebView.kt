/*
 * Shows a web page inside a fragment, with a title toolbar, a progress indicator, an optional
 * light theme and a no-internet panel. newInstance packs the URL, title, headers and theme flag
 * into the arguments. onCreateView reads the theme flag and may recolor the system bars, which
 * onDestroyView then restores. onViewCreated loads the page and observeResumeLoad reloads it when
 * the connection returns. The inner WebViewClient swaps the web view and the progress bar around
 * each load and sends a matching OAuth redirect to the phone auth screen.
 */
package com.garvotix.music.core.ui

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.asLiveData
import com.garvotix.music.R
import com.garvotix.music.core.data.legacy.Prefs
import com.garvotix.music.core.player.new_player.IPlayer
import com.garvotix.music.core.standalone.fragments.auth.ui.OAuthPhoneFragment
import com.garvotix.music.core.standalone.utils.extension.setFragment
import com.garvotix.music.core.vm.NoInternetViewModel
import com.garvotix.music.databinding.FragmentWebviewBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.component.KoinComponent

class FragmentWebView : Fragment(), KoinComponent {

    /**
     * Set in onCreateView and read again in onDestroyView, so the bar colors are restored only
     * when this fragment changed them.
     */
    private var isUseLightTheme = false
    private val prefs: Prefs by inject()

    private lateinit var binding: FragmentWebviewBinding
    private val player: IPlayer by inject()
    private val noInternetViewModel: NoInternetViewModel by activityViewModel()

    companion object {

        private const val KEY_URL = "KEY_URL"
        private const val KEY_TITLE = "KEY_TITLE"
        private const val KEY_HEADERS = "KEY_HEADERS"
        private const val KEY_IS_USE_LIGHT_THEME = "KEY_IS_USE_LIGHT_THEME"

        // checkUrlAuth uses contains, so this text can appear anywhere in the URL, not only at its
        // start.
        private const val KEY_ENAZA_URL = "https://api.streaming.example/oauth?code="

        fun newInstance(
            url: String,
            title: String = "",
            headers: HashMap<String, String>? = null,
            isUseLightTheme: Boolean = false
        ): FragmentWebView {
            val bundle = Bundle()
            bundle.putString(KEY_URL, url)
            bundle.putString(KEY_TITLE, title)
            bundle.putBoolean(KEY_IS_USE_LIGHT_THEME, isUseLightTheme)
            // A null map is stored as null and read back as null, so the page then loads without
            // extra headers.
            bundle.putSerializable(KEY_HEADERS, headers)

            val fragment = FragmentWebView()
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // With no arguments at all, the default dark path is used.
        isUseLightTheme = arguments?.getBoolean(KEY_IS_USE_LIGHT_THEME) ?: false
        val inflaterTemp = if (isUseLightTheme) {
            val contextThemeWrapper =
                ContextThemeWrapper(activity, R.style.AppTheme_Light)
            activity?.window?.navigationBarColor = ContextCompat.getColor(
                requireContext(),
                R.color.light_standalone_color_bg_primary
            )
            activity?.window?.statusBarColor = ContextCompat.getColor(
                requireContext(),
                R.color.light_standalone_color_bg_primary
            )
            // The cloned inflater applies AppTheme_Light to this layout only; in the dark case
            // null selects the inflater that was passed in.
            inflater.cloneInContext(contextThemeWrapper)
        } else null
        binding =
            FragmentWebviewBinding.inflate(inflaterTemp ?: inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The restored color follows prefs.isDarkTheme at teardown time, not the colors the bars
        // had before this fragment opened.
        if (isUseLightTheme) {
            val navigationAndStatusBarColor = if (prefs.isDarkTheme) {
                ContextCompat.getColor(
                    requireContext(),
                    R.color.dark_standalone_color_primary
                )
            } else {
                ContextCompat.getColor(
                    requireContext(),
                    R.color.light_standalone_color_primary
                )
            }
            activity?.window?.navigationBarColor = navigationAndStatusBarColor
            activity?.window?.statusBarColor = navigationAndStatusBarColor
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This fallback is used only when no URL argument was given.
        val url = arguments?.getString(KEY_URL) ?: "https://google.com"
        val title: String = arguments?.getString(KEY_TITLE) ?: ""
        @Suppress("UNCHECKED_CAST")
        val headers = arguments?.getSerializable(KEY_HEADERS) as? HashMap<String, String>

        binding.toolbarText.text = title

        binding.toolbar.setNavigationOnClickListener {
            // Inside ActivityMain the back stack is popped directly; other hosts use their normal
            // back handling.
            if (activity is ActivityMain) {
                activity?.supportFragmentManager?.popBackStack()
            } else {
                activity?.onBackPressed()
            }
        }

        // Each player state emission re-checks playerView.isVisible, so the stub follows the host
        // player's visibility. In other hosts the stub keeps its layout default.
        if (activity is ActivityMain) {
            val playerView = activity?.findViewById<ViewPlayerNew>(R.id.player_view)
            if (playerView != null) {
                player.currentPlayerState()
                    .asLiveData().observe(
                        viewLifecycleOwner
                    ) {
                        binding.playerStub.visibility = if (playerView.isVisible) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                    }
            } else binding.playerStub.visibility = View.GONE
        }

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = MyWebViewClient()
        // When headers are present, JavaScript stays enabled. Without headers, a URL such as
        // page.html loads with JavaScript turned off, while any other URL keeps it on.
        if (headers.isNullOrEmpty().not()) {
            binding.webView.loadUrl(url, headers!!)
        } else {
            if (url.endsWith("html")) {
                binding.webView.settings.javaScriptEnabled = false
                binding.webView.loadUrl(url)
            } else {
                binding.webView.loadUrl(url)
            }
        }

        observeResumeLoad()
    }

    private fun observeResumeLoad() {
        binding.noInternet.setRetryClickListener {
            // Retry does nothing while the connection is not CONNECTED.
            if (noInternetViewModel.internetMode.value == NoInternetViewModel.ConnectionMode.CONNECTED) {
                binding.webView.reload()
            }
        }

        // LiveData sends the current value as soon as observe is called. When it is already
        // CONNECTED, it equals lastMode, so no extra reload happens. A change from a disconnected
        // mode to CONNECTED hides the panel and reloads the page, and onPageFinished makes the web
        // view visible again.
        var lastMode = noInternetViewModel.internetMode.value
        noInternetViewModel.internetMode.observe(viewLifecycleOwner) {
            binding.noInternet.refresh(it)
            if (it == NoInternetViewModel.ConnectionMode.CONNECTED) {
                if (it != lastMode) {
                    binding.noInternet.hide()
                    binding.webView.reload()
                }
            } else {
                binding.webView.visibility = View.GONE
                binding.noInternet.show()
            }
            lastMode = it
        }
    }

    /**
     * Returns true when the press was used to go back in WebView history, so the host should not
     * handle it too.
     */
    fun wentBack(): Boolean {
        if (binding.webView?.canGoBack() == true) {
            binding.webView.goBack()
            return true
        }
        return false
    }

    /**
     * A null URL never counts as an auth redirect.
     */
    private fun checkUrlAuth(url: String?): Boolean {
        return url?.contains(KEY_ENAZA_URL) ?: false
    }

    inner class MyWebViewClient : WebViewClient() {

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)

            // The web view stays hidden until onPageFinished shows it, so only the progress bar is
            // visible during a load.
            view?.visibility = View.GONE
            binding.progress.visibility = View.VISIBLE
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // For a URL made of KEY_ENAZA_URL followed by abc, the token is abc. Returning true
            // tells the WebView not to load the redirect itself.
            return if (checkUrlAuth(url)) {
                // OAuth redirect: hand the code after "=" to the phone auth screen
                val token = url.substringAfter("=")
                this@FragmentWebView.setFragment(OAuthPhoneFragment.getInstance(token))
                true
            } else {
                view.loadUrl(url)
                false
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            // This undoes the hiding done in onPageStarted, including after a reload triggered by
            // a returning connection.
            view?.visibility = View.VISIBLE
            binding.progress.visibility = View.GONE
        }
    }
}
