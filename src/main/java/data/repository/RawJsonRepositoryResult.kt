/*
 * Holds a repository call's result items and errors; EMPTY uses EmptyLists.list for both.
 */
package data.repository

import lists.EmptyLists

data class RawJsonRepositoryResult(val resultData: List<Any>, val errors: List<Any>) {
    companion object {
        val EMPTY = RawJsonRepositoryResult(
            EmptyLists.list,
            EmptyLists.list,
        )
    }
}
