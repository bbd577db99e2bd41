// Stand-in for the Firebase Realtime Database REST reads (project-db.example/<path>.json) and for
// the HTML pages under the "api" base address (pages.example), from the state's "firebase" and
// "pages" sections.
package standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class Database(private val state: JsonObject, private val base: () -> String) {

    fun read(path: String): Reply {
        if (state["firebase"] is JsonNull) return Reply.off()
        if (!path.endsWith(".json")) return Reply.json(JsonNull, 404)
        var node: JsonElement? = state["firebase"] ?: return Reply.json(JsonNull, 404)
        path.removeSuffix(".json").split("/").filter { it.isNotEmpty() }.forEach { key ->
            node = when (val current = node) {
                is JsonObject -> current[key]
                is JsonArray -> key.toIntOrNull()?.let { current.getOrNull(it) }
                else -> null
            }
        }
        val found = node
        if (found == null || found is JsonNull) return Reply.json(JsonNull, 404)
        return Reply.json(pointed(found))
    }

    // Addresses in the tree lead back to this server.
    private fun pointed(node: JsonElement): JsonElement = when (node) {
        is JsonObject -> JsonObject(node.mapValues { pointed(it.value) })
        is JsonArray -> JsonArray(node.map { pointed(it) })
        is JsonPrimitive ->
            if (node.isString && node.content.startsWith("https://")) JsonPrimitive("${base()}/${node.content.removePrefix("https://")}")
            else node
    }

    fun page(key: String): Reply {
        if (state["pages"] is JsonNull) return Reply.off()
        val page = state["pages"].obj()?.str(key.trimStart('/')) ?: return Reply.notFound()
        return Reply.html(page)
    }
}
