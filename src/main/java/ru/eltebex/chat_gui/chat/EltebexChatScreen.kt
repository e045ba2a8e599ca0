/*
 * Hosts a support chat in a fragment with three pages, only one of them visible at a time. Its DI
 * component is made lazily from the restored or argument configuration through
 * EltebexChatSdk.init. The default ViewModel factory builds OfflineFormViewModel itself and hands
 * any other class to that component. onViewCreated makes a ChatNavController whose callback
 * toggles the page views, pushes the loading page, and starts collectors tied to the view
 * lifecycle. Page changes push the messages or offline page, goLoading events go to a handler, and
 * message and form models redraw their views.
 */
package ru.eltebex.chat_gui.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import ru.eltebex.chat_gui.R
import ru.eltebex.chat_gui.chat.di.ChatUiComponent
import ru.eltebex.chat_gui.chat.di.DaggerChatUiComponent
import ru.eltebex.chat_gui.chat.messages.MessagesViewModel
import ru.eltebex.chat_gui.chat.offlineform.OfflineFormFieldsAdapter
import ru.eltebex.chat_gui.chat.offlineform.OfflineFormViewModel
import ru.eltebex.chat_sdk.EltebexChatSdk
import ru.eltebex.chat_sdk.entity.EltebexChatConfiguration

/** The support chat: a loading page while the chat opens, then its messages, or the offline form. */
class EltebexChatScreen : Fragment() {

    // The configuration kept by onSaveInstanceState (with the client's token), else the one given
    private var savedConfiguration: EltebexChatConfiguration? = null

    /**
     * Built on first use, after onCreate has restored savedConfiguration; the restored
     * configuration wins over the argument one, and requireContext means first use must come while
     * the screen is attached.
     */
    private val component: ChatUiComponent by lazy {
        var configuration: EltebexChatConfiguration? = null
        // Only the first of the seven argument values is kept.
        withArgs { argsConfiguration, _, _, _, _, _, _ -> configuration = argsConfiguration }
        val appContext = requireContext().applicationContext
        DaggerChatUiComponent.factory().create(
            appContext,
            EltebexChatSdk.init(appContext, savedConfiguration ?: configuration!!)
        )
    }

    private val viewModelOwner = lazy(
        LazyThreadSafetyMode.NONE,
        EltebexChatScreenSpecialInlinedViewModelsDefaultClosure { this }
    )
    /**
     * Created on first read; in this class that read is in init(), which onViewCreated calls.
     */
    internal val viewModel: ChatViewModel by createViewModelLazy(
        ChatViewModel::class,
        EltebexChatScreenSpecialInlinedViewModelsDefaultClosure2(viewModelOwner),
        EltebexChatScreenSpecialInlinedViewModelsDefaultClosure3(null, viewModelOwner),
        EltebexChatScreenSpecialInlinedViewModelsDefaultClosure4(this, viewModelOwner)
    )

    private val messagesViewModelOwner = lazy(
        LazyThreadSafetyMode.NONE,
        EltebexChatScreenSpecialInlinedViewModelsDefaultClosure5 { this }
    )
    private val messagesViewModel: MessagesViewModel by createViewModelLazy(
        MessagesViewModel::class,
        EltebexChatScreenSpecialInlinedViewModelsDefaultClosure6(messagesViewModelOwner),
        EltebexChatScreenSpecialInlinedViewModelsDefaultClosure7(null, messagesViewModelOwner),
        EltebexChatScreenSpecialInlinedViewModelsDefaultClosure8(this, messagesViewModelOwner)
    )

    /**
     * A new ViewModelProvider on each read still returns the one OfflineFormViewModel stored for
     * this screen, made by defaultViewModelProviderFactory the first time.
     */
    private val offlineFormViewModel: OfflineFormViewModel
        get() = ViewModelProvider(this)[OfflineFormViewModel::class.java]

    /**
     * Set in onCreateView; reading it earlier throws.
     */
    private lateinit var binding: Binding

    /**
     * Made anew in onViewCreated for each view, and only this class sets it.
     */
    internal lateinit var navController: ChatNavController
        private set

    // The screen's ViewModels: the chat's from its component, the offline form's with the screen's arguments.
    // The component is made only when a ViewModel is made, so a screen made anew keeps the chat it had.
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                if (modelClass == OfflineFormViewModel::class.java) {
                    // Hidden field names come from the arguments; when none are given they become
                    // an empty set, so no field is hidden.
                    var hiddenFields: Array<String>? = null
                    withArgs { _, _, argsHiddenFields, _, _, _, _ -> hiddenFields = argsHiddenFields }
                    OfflineFormViewModel(
                        component.eltebexChat,
                        hiddenFields.orEmpty().toSet(),
                        resources.getStringArray(R.array.eltebex_offline_form_topics).toList()
                    ) as T
                } else {
                    // Every other class goes to the component's factory, so this is where the
                    // component, and with it the SDK init, is first made if nothing used it
                    // before.
                    component.viewModelFactory.create(modelClass)
                }
        }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view or ViewModel work, so the lazy component sees the restored
        // configuration; with no saved state it stays null and the arguments' configuration is
        // used.
        savedConfiguration = savedInstanceState?.getParcelable(CHAT_CONFIGURATION_KEY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = EltebexChatScreenOnCreateViewClosure(
            inflater.inflate(R.layout.eltebex_screen_chat, container, false),
            R.layout.eltebex_screen_chat
        )
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A local copy, so the navigation callback keeps this view's binding.
        val binding = binding
        // Each destination shows exactly one of the three page views, and an id that matches none
        // of them hides all three.
        navController = ChatNavController { destination ->
            binding.pbLoading.isVisible = destination == R.id.dest_loadingPage
            binding.lMessages.isVisible = destination == R.id.dest_messagesPage
            binding.lOfflineForm.isVisible = destination == R.id.dest_offlineFormPage
        }
        // The loading page goes first, at the bottom of the back stack; the collector in init
        // pushes the other pages on top, since LOADING maps to no destination.
        navController.navigate(R.id.dest_loadingPage)
        init()
        initToolbarAdapter(binding)
        initMessages(binding)
        initOfflineForm(binding)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Goes through withArgs, which needs the arguments set by newInstance and throws without
        // them.
        withArgs(EltebexChatScreenOnSaveInstanceStateClosure(outState, this))
    }

    private fun init() {
        viewLifecycleOwner.lifecycleScope.launch {
            // distinctUntilChanged drops models whose page did not change, such as one with only a
            // new clientToken. The currentDestination check covers MESSAGES, then LOADING, then
            // MESSAGES again: LOADING pushed nothing, so messages is still on top and is not
            // pushed twice.
            viewModel.modelFlow.map { it.page }.distinctUntilChanged().collect { page ->
                val destination = when (page) {
                    // LOADING pushes nothing here; going back to the loading page comes through
                    // goLoadingFlow instead.
                    ChatViewModel.Page.LOADING -> null
                    ChatViewModel.Page.MESSAGES -> R.id.dest_messagesPage
                    ChatViewModel.Page.OFFLINE_FORM -> R.id.dest_offlineFormPage
                }
                if (destination != null && navController.currentDestination != destination) {
                    navController.navigate(destination)
                }
            }
        }
        val onGoLoading = EltebexChatScreenInitClosure2x1(this)
        viewLifecycleOwner.lifecycleScope.launch {
            // ChatViewModel emits on goLoadingFlow without replay, so an event sent while this
            // view is not collecting is not seen here; each event seen is passed to onGoLoading.
            viewModel.goLoadingFlow.collect { onGoLoading(it) }
        }
    }

    private fun initToolbarAdapter(binding: Binding) {
        binding.tvTitle.setText(R.string.eltebex_chat_title)
        binding.btnBack.setOnClickListener {
            // A new EltebexChatScreenInitToolbarAdapterClosure1x1 is built from the host activity
            // on each click and invoked at once; requireActivity throws if the screen is detached.
            EltebexChatScreenInitToolbarAdapterClosure1x1(requireActivity())()
        }
    }

    private fun initMessages(binding: Binding) {
        binding.btnSend.setOnClickListener {
            // The field's text is sent as it is, even when empty, and then the field is cleared.
            messagesViewModel.onEvent(MessagesViewModel.Event.Send(binding.etMessage.text.toString()))
            binding.etMessage.text = null
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Each model rebuilds the whole list: all rows are removed and one TextView is added
            // per message, in list order.
            messagesViewModel.modelFlow.collect { model ->
                binding.lMessagesList.removeAllViews()
                model.messages.forEach { message ->
                    binding.lMessagesList.addView(TextView(binding.rootView.context).apply { text = message })
                }
            }
        }
    }

    private fun initOfflineForm(binding: Binding) {
        // Read once here, so the adapter, the send button and the collector share one instance.
        val offlineFormViewModel = offlineFormViewModel
        OfflineFormFieldsAdapter(binding.rvOfflineForm, offlineFormViewModel, viewLifecycleOwner.lifecycleScope)
        binding.btnOfflineFormSend.setOnClickListener { offlineFormViewModel.send() }
        viewLifecycleOwner.lifecycleScope.launch {
            offlineFormViewModel.modelFlow.collect { model ->
                binding.tvOfflineFormSent.isVisible = model.sent
                binding.btnOfflineFormSend.isEnabled = !model.sent
            }
        }
    }

    /**
     * Reads all seven arguments in a fixed order and hands them to block. The configuration is
     * required and throws if absent, while clientId and hiddenFields may be null. Missing button
     * texts become empty strings and missing flags become false, even though newInstance defaults
     * showTime to true.
     */
    private fun withArgs(
        block: (EltebexChatConfiguration, String?, Array<String>?, String, String, Boolean, Boolean) -> Unit,
    ) {
        val args = requireArguments()
        @Suppress("DEPRECATION")
        block(
            args.getParcelable(CHAT_CONFIGURATION_KEY)!!,
            args.getString(CLIENT_ID_KEY),
            args.getStringArray(HIDDEN_FIELDS_KEY),
            args.getString(TEXT_BUTTON_YES_KEY).orEmpty(),
            args.getString(TEXT_BUTTON_NO_KEY).orEmpty(),
            args.getBoolean(HIDE_FEEDBACK_BUTTONS_KEY),
            args.getBoolean(SHOW_TIME_KEY)
        )
    }

    /**
     * requireViewById throws when an id is missing from the view, so a layout without any of these
     * views fails when the binding is built, not later.
     */
    class Binding(val rootView: View, val layoutId: Int) {
        val btnBack: ImageButton = ViewCompat.requireViewById<ImageButton>(rootView, R.id.btn_back)
        val tvTitle: TextView = ViewCompat.requireViewById<TextView>(rootView, R.id.tv_title)
        val pbLoading: ProgressBar = ViewCompat.requireViewById<ProgressBar>(rootView, R.id.pb_loading)
        val lMessages: View = ViewCompat.requireViewById<View>(rootView, R.id.l_messages)
        val lMessagesList: LinearLayout = ViewCompat.requireViewById<LinearLayout>(rootView, R.id.l_messages_list)
        val etMessage: EditText = ViewCompat.requireViewById<EditText>(rootView, R.id.et_message)
        val btnSend: Button = ViewCompat.requireViewById<Button>(rootView, R.id.btn_send)
        val lOfflineForm: View = ViewCompat.requireViewById<View>(rootView, R.id.l_offline_form)
        val rvOfflineForm: RecyclerView = ViewCompat.requireViewById<RecyclerView>(rootView, R.id.rv_offline_form)
        val tvOfflineFormSent: TextView = ViewCompat.requireViewById<TextView>(rootView, R.id.tv_offline_form_sent)
        val btnOfflineFormSend: Button = ViewCompat.requireViewById<Button>(rootView, R.id.btn_offline_form_send)
    }

    companion object {
        private const val CHAT_CONFIGURATION_KEY = "chatConfigurationKey"
        private const val CLIENT_ID_KEY = "clientIdKey"
        private const val HIDDEN_FIELDS_KEY = "hiddenFieldsKey"
        private const val TEXT_BUTTON_YES_KEY = "textButtonYesKey"
        private const val TEXT_BUTTON_NO_KEY = "textButtonNoKey"
        private const val HIDE_FEEDBACK_BUTTONS_KEY = "hideFeedbackButtonsKey"
        private const val SHOW_TIME_KEY = "showTimeKey"

        /**
         * JvmOverloads gives Java callers overloads for the defaults; each value goes into the
         * arguments under the key that withArgs reads back.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            configuration: EltebexChatConfiguration,
            clientId: String? = null,
            hiddenFields: Array<String>? = null,
            textButtonYes: String = "",
            textButtonNo: String = "",
            hideFeedbackButtons: Boolean = false,
            showTime: Boolean = true,
        ): EltebexChatScreen = EltebexChatScreen().apply {
            arguments = bundleOf(
                CHAT_CONFIGURATION_KEY to configuration,
                CLIENT_ID_KEY to clientId,
                HIDDEN_FIELDS_KEY to hiddenFields,
                TEXT_BUTTON_YES_KEY to textButtonYes,
                TEXT_BUTTON_NO_KEY to textButtonNo,
                HIDE_FEEDBACK_BUTTONS_KEY to hideFeedbackButtons,
                SHOW_TIME_KEY to showTime,
            )
        }
    }
}
