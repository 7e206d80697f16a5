package volumesettings

import com.unity3d.ads.core.data.datasource.VolumeSettingsChange

class VolumeChangeHandler(
    private val repository: VolumeSettingsRepository,
    private val change: VolumeSettingsChange
) {
    // Any failure while sending is wrapped into the result instead of being thrown
    suspend operator fun invoke(): SendResult = try {
        repository.send(change)
        // Success carries Unit. Throwable is caught, so coroutine cancellation also becomes a
        // failure result.
        SendResult(Unit)
    } catch (error: Throwable) {
        SendResult(SendFailure(error))
    }
}
