/*
 * Registers the data layer in Koin. One OkHttpClient is shared by two named Retrofit instances,
 * "content" and "auth", whose base URLs come from BuildConfig through backendUrl, and the Retrofit
 * service interfaces are made from them. It also registers two Room databases with their DAOs, the
 * preference stores, and the datasource, repository and starter implementations, each bound to its
 * interface. Every entry is a single, so Koin builds it on first request and hands that same
 * instance to every later caller. Constructor arguments are resolved by type from this and the
 * other modules, so each needed type must be registered somewhere.
 */
package kz.meltetra.music.app.di

import android.os.Build
import androidx.room.Room
import com.garterix.device.hardware.NetworkManager
import com.garterix.device_impl.hardware.NetworkManagerImpl
import kz.meltetra.music.app.BuildConfig
import kz.meltetra.music.data.impl.datasource.*
import kz.meltetra.music.data.impl.local.*
import kz.meltetra.music.data.impl.local.db.MIGRATION_1_2
import kz.meltetra.music.data.impl.local.db.MIGRATION_2_3
import kz.meltetra.music.data.impl.local.db.SavedTracksDatabase
import kz.meltetra.music.data.impl.local.db.StatisticDatabase
import kz.meltetra.music.data.impl.local.preferences.AuthPreferences
import kz.meltetra.music.data.impl.local.preferences.LocalSettingsPreferences
import kz.meltetra.music.data.impl.local.preferences.ProfilePreferences
import kz.meltetra.music.data.impl.network.*
import kz.meltetra.music.data.impl.network.retrofit.*
import kz.meltetra.music.data.impl.repository.*
import kz.meltetra.music.data.impl.service.ServiceStarterImpl
import kz.meltetra.music.data.impl.worker.WorkerStarterImpl
import kz.meltetra.music.data.repository.*
import kz.meltetra.music.data.service.ServiceStarter
import kz.meltetra.music.data.worker.WorkerStarter
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

// The system property "meltetra.backend" (for example http://127.0.0.1:8080/) points both APIs at another host.
internal fun backendUrl(url: String): String =
    System.getProperty("meltetra.backend")?.let { url.replace(Regex("^https?://[^/]+/"), it) } ?: url

/**
 * Fetches the Retrofit registered under the qualifier given as client and creates the interface T
 * from it; reified keeps T's class available at the call site. The default is "content", so only
 * calls that pass "auth" use the auth base URL.
 */
private inline fun <reified T> Scope.api(client: String = "content"): T =
    get<Retrofit>(named(client)).create(T::class.java)

private fun retrofit(url: String, client: OkHttpClient): Retrofit = Retrofit.Builder()
    .baseUrl(backendUrl(url))
    .client(client)
    .addConverterFactory(GsonConverterFactory.create())
    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
    .build()

val dataModule = module {
    // The only OkHttpClient here, with no interceptors. Both named Retrofit instances receive it
    // through get(), so they share its connection pool and its 30-second timeouts.
    single {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }
    // These qualifier names must match the strings passed to api(); a name with no match leaves
    // the service unresolvable.
    single(named("content")) { retrofit(BuildConfig.API_URL_CONTENT, get()) }
    single(named("auth")) { retrofit(BuildConfig.API_URL_AUTH, get()) }
    single { api<AuthApi>("auth") }
    single { api<ActivityApi>() }
    single { api<ContentAlbumsApi>() }
    single { api<ContentArtistsApi>() }
    single { api<ContentCollectionsApi>() }
    single { api<ContentGenresApi>() }
    single { api<ContentStreamsApi>() }
    single { api<ContentTracksApi>() }
    single { api<DownloadApi>() }
    single { api<FavoritesApi>() }
    single { api<InfoApi>() }
    single { api<ListenApi>() }
    single { api<NotificationsApi>() }
    single { api<ProfileApi>() }
    single { api<RecommendationsApi>() }
    single { api<SubscriptionsApi>() }

    // Migrations run in sequence, so a database at version 1 goes through 1_2 and then 2_3.
    // Raising the schema version without adding a matching migration makes Room fail when it opens
    // the database.
    single {
        Room.databaseBuilder(androidContext(), SavedTracksDatabase::class.java, "saved_tracks")
            .addMigrations(MIGRATION_1_2, MIGRATION_2_3)
            .build()
    }
    // Registered with no migrations, so a schema version change here needs one added, as
    // saved_tracks has.
    single { Room.databaseBuilder(androidContext(), StatisticDatabase::class.java, "statistic").build() }
    // The DAOs come from the database singletons, so they all work on the same database instance.
    single { get<SavedTracksDatabase>().savedTrackDao }
    single { get<SavedTracksDatabase>().savedTrackInfoDao }
    single { get<StatisticDatabase>().statisticItemDao }
    single { AuthPreferences(androidContext()) }
    single { ProfilePreferences(androidContext()) }
    single { LocalSettingsPreferences(androidContext()) }
    single<NetworkManager> { NetworkManagerImpl(androidContext()) }

    // singleOf builds the class from its constructor, resolving each parameter by type. bind also
    // registers it under the interface, which is the type that callers request.
    singleOf(::AuthLocalDatasourceImpl) { bind<AuthLocalDatasource>() }
    singleOf(::ProfileLocalDatasourceImpl) { bind<ProfileLocalDatasource>() }
    singleOf(::SavedFileDatasourceImpl) { bind<SavedFileDatasource>() }
    singleOf(::SavedTracksDatasourceImpl) { bind<SavedTracksDatasource>() }
    singleOf(::SavedTracksInfoDatasourceImpl) { bind<SavedTracksInfoDatasource>() }
    singleOf(::StatisticItemDatasourceImpl) { bind<StatisticItemDatasource>() }
    singleOf(::AlbumsNetworkDatasourceImpl) { bind<AlbumsNetworkDatasource>() }
    singleOf(::ArtistsNetworkDatasourceImpl) { bind<ArtistsNetworkDatasource>() }
    singleOf(::AuthNetworkDatasourceImpl) { bind<AuthNetworkDatasource>() }
    singleOf(::CollectionsNetworkDatasourceImpl) { bind<CollectionsNetworkDatasource>() }
    singleOf(::FavoritesNetworkDatasourceImpl) { bind<FavoritesNetworkDatasource>() }
    singleOf(::FlowsNetworkDatasourceImpl) { bind<FlowsNetworkDatasource>() }
    singleOf(::GenresNetworkDatasourceImpl) { bind<GenresNetworkDatasource>() }
    singleOf(::InfoNetworkDatasourceImpl) { bind<InfoNetworkDatasource>() }
    singleOf(::ListenedNetworkDatasourceImpl) { bind<ListenedNetworkDatasource>() }
    singleOf(::NotificationsNetworkDatasourceImpl) { bind<NotificationsNetworkDatasource>() }
    singleOf(::ProfileNetworkDatasourceImpl) { bind<ProfileNetworkDatasource>() }
    singleOf(::SubscriptionsNetworkDatasourceImpl) { bind<SubscriptionsNetworkDatasource>() }
    singleOf(::TrackNetworkDatasourceImpl) { bind<TrackNetworkDatasource>() }

    singleOf(::AlbumsRepositoryImpl) { bind<AlbumsRepository>() }
    singleOf(::ArtistsRepositoryImpl) { bind<ArtistsRepository>() }
    singleOf(::AuthRepositoryImpl) { bind<AuthRepository>() }
    singleOf(::CacheOfflineRepositoryImpl) { bind<CacheOfflineRepository>() }
    singleOf(::CollectionRepositoryImpl) { bind<CollectionRepository>() }
    singleOf(::CollectionsRepositoryImpl) { bind<CollectionsRepository>() }
    singleOf(::DownloadsRepositoryImpl) { bind<DownloadsRepository>() }
    singleOf(::FavoritesRepositoryImpl) { bind<FavoritesRepository>() }
    singleOf(::FlowsRepositoryImpl) { bind<FlowsRepository>() }
    singleOf(::GenresRepositoryImpl) { bind<GenresRepository>() }
    singleOf(::InfoRepositoryImpl) { bind<InfoRepository>() }
    singleOf(::LanguageRepositoryImpl) { bind<LanguageRepository>() }
    singleOf(::LocalSettingsRepositoryImpl) { bind<LocalSettingsRepository>() }
    singleOf(::ProfileRepositoryImpl) { bind<ProfileRepository>() }
    singleOf(::SavedOfflineRepositoryImpl) { bind<SavedOfflineRepository>() }
    // Built by hand because its first argument is a plain String, which Koin can't resolve by
    // type. That string is "Android ", then the OS release, then the application id and the
    // version name. The three get() calls are resolved by the constructor's parameter types.
    single<StatisticRepository> {
        StatisticRepositoryImpl(
            "Android ${Build.VERSION.RELEASE}; ${BuildConfig.APPLICATION_ID} ${BuildConfig.VERSION_NAME}",
            get(), get(), get()
        )
    }
    singleOf(::SubscriptionsRepositoryImpl) { bind<SubscriptionsRepository>() }
    singleOf(::ThemeRepositoryImpl) { bind<ThemeRepository>() }
    singleOf(::TrackRepositoryImpl) { bind<TracksRepository>() }
    singleOf(::ServiceStarterImpl) { bind<ServiceStarter>() }
    singleOf(::WorkerStarterImpl) { bind<WorkerStarter>() }
}
