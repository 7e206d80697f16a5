package app.ads

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.tasks.await

/**
 * Returns false when nothing new was activated; task failures are thrown.
 */
suspend fun FirebaseRemoteConfig.awaitFetchAndActivate(): Boolean =
    fetchAndActivate().await()
