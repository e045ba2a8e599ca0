/*
 * Builds ChatViewModel objects for injection: get asks the held provider for the chat and passes
 * it to newInstance, so each get call constructs a new view model.
 */
package ru.eltebex.chat_gui.chat;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.eltebex.chat_sdk.domain.IEltebexChat;

public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  private final Provider<IEltebexChat> eltebexChatProvider;

  public ChatViewModel_Factory(Provider<IEltebexChat> eltebexChatProvider) {
    this.eltebexChatProvider = eltebexChatProvider;
  }

  @Override
  public ChatViewModel get() {
    // The provider is queried on every call, not at construction, so the chat is resolved only
    // when a view model is requested.
    return newInstance(eltebexChatProvider.get());
  }

  public static ChatViewModel_Factory create(Provider<IEltebexChat> eltebexChatProvider) {
    return new ChatViewModel_Factory(eltebexChatProvider);
  }

  public static ChatViewModel newInstance(IEltebexChat eltebexChat) {
    return new ChatViewModel(eltebexChat);
  }
}
