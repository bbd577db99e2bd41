package br.com.dortetia.gltokens.models

import br.com.dortetia.gltokens.app.App
import br.com.dortetia.gltokens.extensions.httpClient
import br.com.dortetia.gltokens.extensions.openUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

object Requester {

    fun get(url: String) = url.openUrl()

    /**
     * Posts an eth_call of data to the contract at to, on the mainnet node chosen in the settings.
     * Returns the reply body, or "" on failure.
     */
    fun getJsonRPC(data: String, to: String): String {
        val call = JSONObject()
            .put("jsonrpc", "2.0")
            .put("method", "eth_call")
            .put("params", JSONArray().put(JSONObject().put("to", to).put("data", data)).put("latest"))
            .put("id", 1)
        val request = Request.Builder()
            .url(Urls.mainnet[App().settings.fromFirebase.mainnet])
            .post(call.toString().toRequestBody("application/json".toMediaType()))
            .build()
        return try {
            httpClient.newCall(request).execute().use { it.body?.string() ?: "" }
        } catch (e: Exception) {
            ""
        }
    }
}
