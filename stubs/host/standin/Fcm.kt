// Stand-in for Firebase Cloud Messaging's legacy send (POST fcm.googleapis.com/fcm/send): checks
// the server key header, the content type and the body, and keeps each body it accepts.
package standin

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

internal class Fcm(private val state: JsonObject) {

    val pushes: MutableList<JsonObject> = CopyOnWriteArrayList()
    private val counter = AtomicLong(1_000_000)

    fun send(method: String, path: String, authorization: String?, contentType: String?, body: String): Reply {
        if (state["fcm"] is JsonNull) return Reply.off()
        if (path != "/fcm/send") return Reply.notFound()
        if (method != "POST") return Reply(405, "Method Not Allowed")
        if (authorization == null || !authorization.trim().startsWith("key=") || authorization.trim().length <= 4) {
            return Reply.html("<HTML><HEAD><TITLE>The request was missing an Authentication Key.</TITLE></HEAD></HTML>", 401)
        }
        if (contentType == null || !contentType.trim().lowercase().startsWith("application/json")) {
            return Reply(400, "Content-Type must be application/json")
        }
        val push = try {
            Json.parseToJsonElement(body).obj()
        } catch (e: Exception) {
            null
        }
        // This stub demands "to" and an object "data", while the legacy FCM send also accepts
        // "registration_ids" in place of "to" and a message that has only "notification".
        if (push == null || push.str("to").isNullOrEmpty() || push["data"] !is JsonObject) {
            return Reply(400, "JSON_PARSING_ERROR: the body needs \"to\" and an object \"data\"")
        }
        pushes.add(push)
        val id = counter.incrementAndGet()
        return Reply.json(buildJsonObject {
            put("multicast_id", 5_000_000_000_000_000_000L + id)
            put("success", 1)
            put("failure", 0)
            put("canonical_ids", 0)
            putJsonArray("results") {
                addJsonObject { put("message_id", "0:$id") }
            }
        })
    }
}
