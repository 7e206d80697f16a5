/*
 * Awaits the remote config fetch-and-activate result and returns it as a Boolean.
 */
package app.ads

import app.remoteconfig.RemoteConfig as FirebaseRemoteConfig

suspend fun FirebaseRemoteConfig.awaitFetchAndActivate(): Boolean =
    fetchAndActivate().await()
