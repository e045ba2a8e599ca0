/*
 * Creates MessagesReducer instances for dependency injection: get takes an IEltebexChat from the
 * stored provider and passes it to the constructor through newInstance.
 */
package ru.eltebex.chat_gui.chat.messages;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.eltebex.chat_sdk.domain.IEltebexChat;

public final class MessagesReducer_Factory implements Factory<MessagesReducer> {
  private final Provider<IEltebexChat> eltebexChatProvider;

  public MessagesReducer_Factory(Provider<IEltebexChat> eltebexChatProvider) {
    this.eltebexChatProvider = eltebexChatProvider;
  }

  @Override
  public MessagesReducer get() {
    // The provider is asked on every get, not once when the factory is built.
    return newInstance(eltebexChatProvider.get());
  }

  public static MessagesReducer_Factory create(Provider<IEltebexChat> eltebexChatProvider) {
    return new MessagesReducer_Factory(eltebexChatProvider);
  }

  public static MessagesReducer newInstance(IEltebexChat eltebexChat) {
    return new MessagesReducer(eltebexChat);
  }
}
