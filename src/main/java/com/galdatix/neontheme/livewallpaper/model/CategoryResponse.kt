/*
 * Gson envelope of a category fetch; categories starts as an empty list when its key is absent.
 */
package com.galdatix.neontheme.livewallpaper.model

import com.google.gson.annotations.SerializedName

class CategoryResponse(@SerializedName("status") var status: Boolean? = null,
                       @SerializedName("categories") var categories: ArrayList<Category> = arrayListOf())
