// Stand-in for the push token source of a host without Google Play services (Robolectric, emulators without
// them): Firebase Messaging asks Play services for the token, or a FirebaseInstanceIdInternal component if one is
// registered (firebase-iid-interop). This one is registered only where Play services are missing: it makes a token
// once per installation, keeps it in preferences and makes a new one after deleteToken.
package com.google.firebase.iid

import android.content.Context
import android.content.pm.PackageManager
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.Dependency
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal
import java.util.UUID

class StandInInstanceIdRegistrar : ComponentRegistrar {
    override fun getComponents(): List<Component<*>> = listOf(
        Component.builder(FirebaseInstanceIdInternal::class.java)
            .add(Dependency.required(Context::class.java))
            .factory { c -> c.get(Context::class.java).takeUnless(::hasPlayServices)?.let(::StandInInstanceId) }
            .build()
    )

    private fun hasPlayServices(context: Context) =
        try {
            context.packageManager.getPackageInfo("com.google.android.gms", 0)
            true
        } catch (_: PackageManager.NameNotFoundException) {
            false
        }
}

class StandInInstanceId(context: Context) : FirebaseInstanceIdInternal {
    private val preferences = context.getSharedPreferences("stand_in_instance_id", Context.MODE_PRIVATE)
    private val listeners = mutableListOf<FirebaseInstanceIdInternal.NewTokenListener>()

    override fun getId(): String =
        preferences.getString("id", null) ?: UUID.randomUUID().toString().also { preferences.edit().putString("id", it).apply() }

    @Synchronized
    override fun getToken(): String =
        preferences.getString("token", null) ?: "$id:${UUID.randomUUID()}".also { token ->
            preferences.edit().putString("token", token).apply()
            listeners.forEach { it.onNewToken(token) }
        }

    override fun getTokenTask(): Task<String> = Tasks.forResult(token)

    /**
     * senderId and scope are ignored, unlike FirebaseInstanceId, which deletes only the token of
     * that sender and scope.
     */
    @Synchronized
    override fun deleteToken(senderId: String, scope: String) {
        preferences.edit().remove("token").apply()
    }

    @Synchronized
    override fun addNewTokenListener(listener: FirebaseInstanceIdInternal.NewTokenListener) {
        listeners += listener
    }
}
