/*
 * Bundles a work id, its WorkSpec and its tag set into one value.
 */
package app.core

import androidx.work.impl.model.WorkSpec
import java.util.UUID

class WorkSpecTags(val id: UUID, val workSpec: WorkSpec, val tags: Set<*>)
