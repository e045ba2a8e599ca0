package kz.meltetra.music.domain.player.impl.service

import io.reactivex.rxjava3.functions.Consumer

object PlayerSaveListenClosure2 : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // todo обработать ошибку добавления даты последнего прослушивания
    }
}
