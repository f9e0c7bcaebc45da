/*
 * Restricts query results to a fixed array of document paths. toSequence encodes each path with
 * ValueEncoder, filterDocuments keeps only valid entries whose key path string is in the lazily
 * built documentSet, and describe, equals and hashCode are all derived from the path array.
 */
package unnamed

import com.google.firebase.firestore.UserDataReader
import com.google.firebase.firestore.model.ResourcePath
import kotlin.sequences.Sequence

class DocumentsFilter(
    val documents: Array<ResourcePath>,
    parent: FilterContext
) : Query2("documents", parent) {

    private val documentSet by lazy(IndexedFunction(this, 16))

    override fun toSequence(reader: UserDataReader): Sequence<Any?> =
        documents
            .asSequence()
            .map(ValueEncoder::encodeValue)

    override fun describe(): String {
        // Sorting first makes the description independent of the order the paths were given in.
        val sorted: List<ResourcePath> = documents.sorted()
        return sorted.joinToString(separator = ",", prefix = "$name(", postfix = ")")
    }

    /**
     * Every element is cast to DocumentEntry, so a list holding anything else throws
     * ClassCastException.
     */
    override fun filterDocuments(wrapper: TaggedWrapper, documents: List<*>): List<DocumentEntry> {
        return documents
            .map { it as DocumentEntry }
            .filter {
                it.isValid() &&
                        it.key.path.asString() in (documentSet as HashSet<Any?>)
            }
    }

    override fun equals(other: Any?) =
        this === other ||
                other is DocumentsFilter &&
                documents.contentEquals(other.documents) &&
                parent == other.parent

    override fun hashCode(): Int =
        31 * documents.contentHashCode() + FilterSeed.value.hashCode()
}
