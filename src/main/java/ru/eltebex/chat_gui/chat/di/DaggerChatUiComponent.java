/*
 * Assembles the chat UI object graph from an application context and a chat instance.
 * factory().create rejects null arguments, then the component wires its providers: the chat
 * instance first, then the reducer and the two view-model factories that read from it.
 * getViewModelFactory exposes both view models through a map keyed by class, while the context and
 * chat are handed back as passed in.
 */
package ru.eltebex.chat_gui.chat.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;

import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import ru.eltebex.chat_gui.chat.ChatViewModel;
import ru.eltebex.chat_gui.chat.ChatViewModel_Factory;
import ru.eltebex.chat_gui.chat.messages.MessagesReducer;
import ru.eltebex.chat_gui.chat.messages.MessagesReducer_Factory;
import ru.eltebex.chat_gui.chat.messages.MessagesViewModel;
import ru.eltebex.chat_gui.chat.messages.MessagesViewModel_Factory;
import ru.eltebex.chat_sdk.domain.IEltebexChat;

public final class DaggerChatUiComponent {
  private DaggerChatUiComponent() {
  }

  public static ChatUiComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements ChatUiComponent.Factory {
    @Override
    public ChatUiComponent create(Context appContext, IEltebexChat eltebexChat) {
      // A null context or chat fails here with a NullPointerException, before any provider is
      // built.
      Preconditions.checkNotNull(appContext);
      Preconditions.checkNotNull(eltebexChat);
      return new ChatUiComponentImpl(appContext, eltebexChat);
    }
  }

  private static final class ChatUiComponentImpl implements ChatUiComponent {
    private final ChatUiComponentImpl chatUiComponentImpl = this;

    private final IEltebexChat eltebexChat;

    private final Context appContext;

    private Provider<IEltebexChat> eltebexChatProvider;

    private Provider<MessagesReducer> messagesReducerProvider;

    private Provider<MessagesViewModel> messagesViewModelProvider;

    private Provider<ChatViewModel> chatViewModelProvider;

    private ChatUiComponentImpl(Context appContextParam, IEltebexChat eltebexChatParam) {
      this.eltebexChat = eltebexChatParam;
      this.appContext = appContextParam;
      // The providers are set up in the constructor, so they already exist when a getter first
      // reads them.
      initialize(appContextParam, eltebexChatParam);

    }

    private void initialize(final Context appContextParam, final IEltebexChat eltebexChatParam) {
      // The given chat is wrapped so that every consumer receives that same instance.
      this.eltebexChatProvider = InstanceFactory.create(eltebexChatParam);
      // Order matters: each create call stores the provider references it receives at that moment.
      // Building a factory before the providers it takes would capture null.
      this.messagesReducerProvider = MessagesReducer_Factory.create(eltebexChatProvider);
      this.messagesViewModelProvider = MessagesViewModel_Factory.create(eltebexChatProvider, messagesReducerProvider);
      this.chatViewModelProvider = ChatViewModel_Factory.create(eltebexChatProvider);
    }

    @Override
    public ViewModelFactory getViewModelFactory() {
      // A new map and ViewModelFactory are built on each call, but all of them share this
      // component's providers.
      return new ViewModelFactory(mapOfClassOfAndProviderOfViewModel());
    }

    private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
        ) {
      // The raw casts widen each typed provider to Provider<ViewModel>. The two class keys must
      // stay distinct, because ImmutableMap.of throws on duplicate keys.
      return ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>of(MessagesViewModel.class, (Provider) messagesViewModelProvider, ChatViewModel.class, (Provider) chatViewModelProvider);
    }

    @Override
    public IEltebexChat getEltebexChat() {
      return eltebexChat;
    }

    @Override
    public Context getAppContext() {
      return appContext;
    }
  }
}
