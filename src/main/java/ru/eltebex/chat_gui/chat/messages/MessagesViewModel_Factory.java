/*
 * Builds MessagesViewModel objects for injection from two providers, one for the chat and one for
 * the reducer. get resolves both and passes them to newInstance, which constructs a new view model
 * on every call.
 */
package ru.eltebex.chat_gui.chat.messages;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.eltebex.chat_sdk.domain.IEltebexChat;

public final class MessagesViewModel_Factory implements Factory<MessagesViewModel> {
  private final Provider<IEltebexChat> eltebexChatProvider;

  private final Provider<MessagesReducer> messagesReducerProvider;

  public MessagesViewModel_Factory(Provider<IEltebexChat> eltebexChatProvider,
      Provider<MessagesReducer> messagesReducerProvider) {
    this.eltebexChatProvider = eltebexChatProvider;
    this.messagesReducerProvider = messagesReducerProvider;
  }

  @Override
  public MessagesViewModel get() {
    // Both providers are queried on each call in argument order, chat first and then reducer, so
    // any work either provider does happens once per view model.
    return newInstance(eltebexChatProvider.get(), messagesReducerProvider.get());
  }

  public static MessagesViewModel_Factory create(
      Provider<IEltebexChat> eltebexChatProvider,
      Provider<MessagesReducer> messagesReducerProvider) {
    return new MessagesViewModel_Factory(eltebexChatProvider, messagesReducerProvider);
  }

  public static MessagesViewModel newInstance(IEltebexChat eltebexChat,
      MessagesReducer messagesReducer) {
    return new MessagesViewModel(eltebexChat, messagesReducer);
  }
}
