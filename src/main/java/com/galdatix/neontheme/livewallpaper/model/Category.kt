/*
 * Gson model of one server category; each field is nullable, so keys missing from the JSON stay
 * null.
 */
package com.galdatix.neontheme.livewallpaper.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Category(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("dir")
    var dir: String? = null,
    @SerializedName("index")
    var index: Int? = null,
    @SerializedName("count")
    var count: Int? = null,
    @SerializedName("trending")
    var trending: Int? = null,
) : Serializable
