/*
 * Gson model of one wallpaper; its dir and index together key the favorites lookup in the viewer.
 */
package com.galdatix.neontheme.livewallpaper.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ImageModel(
    @SerializedName("dir")
    var dir: String? = null,
    @SerializedName("index")
    var index: Int? = null,
    @SerializedName("count")
    var count: Int? = null,
) : Serializable
