// Stand-in for androidx.room:room-rxjava3, which no registry here serves: only the members that
// Room's generated DAO code calls, over RxJava 3 and Room's own InvalidationTracker.
package androidx.room.rxjava3;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Set;
import java.util.concurrent.Callable;

public final class RxRoom {
    private RxRoom() {
    }

    /** Emits the query's result now and again each time one of the tables changes. */
    public static <T> Observable<T> createObservable(RoomDatabase database, boolean inTransaction,
            String[] tableNames, Callable<T> callable) {
        Scheduler scheduler = Schedulers.from(
                inTransaction ? database.getTransactionExecutor() : database.getQueryExecutor());
        Maybe<T> query = Maybe.fromCallable(callable);
        Observable<Object> changes = Observable.create(emitter -> {
            InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(@NonNull Set<String> tables) {
                    emitter.onNext(tables);
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            emitter.setDisposable(Disposable.fromAction(
                    () -> database.getInvalidationTracker().removeObserver(observer)));
            emitter.onNext(tableNames);
        });
        // Each change is mapped through concatMapMaybe here, while Room's own RxRoom uses
        // flatMapMaybe; since the query runs synchronously on this scheduler, results still arrive
        // in the order of the changes.
        return changes.subscribeOn(scheduler).unsubscribeOn(scheduler).observeOn(scheduler)
                .concatMapMaybe(change -> query);
    }

    public static <T> Single<T> createSingle(Callable<? extends T> callable) {
        return Single.fromCallable(callable);
    }
}
