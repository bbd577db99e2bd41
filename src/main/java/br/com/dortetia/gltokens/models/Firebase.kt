/*
 * Builds database paths under a root from a system property, falling back to a default.
 */
package br.com.dortetia.gltokens.models

import br.com.dortetia.gltokens.app.Application

class Firebase(var app: Application) {
    val ROOT = System.getProperty("gltokens.firebase.root", "https://project-db.example/gltokens")!!
    var BASE = "pro"
    /**
     * Built once at construction, so reassigning BASE later leaves ROOT_BASE and every derived
     * path unchanged.
     */
    var ROOT_BASE = "${ROOT}/${BASE}"
    val ROOT_BASE_API = "${ROOT_BASE}/api"
    val ROOT_BASE_DONATION = "${ROOT_BASE}/donation.json"
    var ROOT_BASE_HISTORY = "${ROOT_BASE}/history.json"
    var ROOT_BASE_SETTINGS = "${ROOT_BASE}/settings.json"
    val ROOT_BASE_CONTRACTS = "${ROOT_BASE}/contracts.json"
    val ROOT_BASE_CONTRACTS_VERSION = "${ROOT_BASE}/contracts/version.json"
}
