package com.galdatix.neontheme.livewallpaper

import android.app.Application

/** Gives the app's single Application instance to whoever needs it. */
class InstanceProviderMulti(val application: Application)
