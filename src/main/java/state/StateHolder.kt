package state

import androidx.lifecycle.MutableLiveData
import app.lifecycle.LifecycleObserverAdapter
import com.onesignal.OneSignal
import com.onesignal.user.state.IUserStateObserver
import com.onesignal.user.state.UserChangedState
import registry.ObserverRegistry

/**
 * App-wide state: the OneSignal id of the signed-in user, and the registry of background jobs that
 * end with their activity.
 */
class StateHolder private constructor() : IUserStateObserver {
    val liveData = MutableLiveData<String>()
    val registry = ObserverRegistry()
    val lifecycleObserver = LifecycleObserverAdapter(1, registry)

    init {
        OneSignal.User.addObserver(this)
    }

    override fun onUserStateChange(state: UserChangedState) {
        state.current.onesignalId.takeIf { it.isNotEmpty() }?.let(liveData::postValue)
    }

    companion object {
        private val holder by lazy { StateHolder() }

        fun getInstance(): StateHolder = holder
    }
}
