// Stand-in for every server the app calls: points the app's addresses (Urls, the Firebase DB root,
// the FCM base) at a StandInServer, as http://127.0.0.1:PORT/HOST/...
package standin

import br.com.dortetia.gltokens.app.App
import br.com.dortetia.gltokens.models.Firebase
import br.com.dortetia.gltokens.models.Urls
import java.lang.reflect.Modifier

object StandIn {

    // The addresses as first seen, so pointing again starts from https://HOST/... each time.
    private val originals = HashMap<String, Any>()

    // The app GETs these without String.format, %s and all; OkHttp sends a bare % as it is and the
    // JDK server refuses such a request line (400), so here it goes as %25s (the server reads "%s").
    private val sentAsIs = setOf("livecoinwatchApiCoins", "livecoinwatchApiMarkets")

    fun point(server: StandInServer) = point(server.base)

    @Suppress("UNCHECKED_CAST")
    fun point(base: String) {
        val root = base.trimEnd('/')
        synchronized(originals) {
            for (field in Urls::class.java.declaredFields) {
                if (!Modifier.isStatic(field.modifiers)) continue
                field.isAccessible = true
                when (val value = field.get(null)) {
                    is String -> if (!Modifier.isFinal(field.modifiers)) {
                        val original = originals.getOrPut(field.name) { value } as String
                        val pointed = rewrite(original, root)
                        field.set(null, if (field.name in sentAsIs) pointed.replace("%s", "%25s") else pointed)
                    }
                    is Array<*> -> {
                        val original = originals.getOrPut(field.name) { value.copyOf() } as Array<*>
                        val array = value as Array<Any?>
                        original.forEachIndexed { i, url -> if (url is String) array[i] = rewrite(url, root) }
                    }
                }
            }
        }
        System.setProperty("gltokens.firebase.root", "$root/${StandInServer.FIREBASE_HOST}/gltokens")
        System.setProperty("gltokens.fcm.url", "$root/${StandInServer.FCM_HOST}/")
        try {
            App().firebase = Firebase(App())
        } catch (e: UninitializedPropertyAccessException) {
        }
    }

    private fun rewrite(url: String, root: String) =
        if (url.startsWith("https://")) "$root/${url.removePrefix("https://")}" else url
}
