/*
 * Mutable kotlinx-serializable record that pairs a Long expiry time with a cached string value.
 */
package br.com.dortetia.gltokens.models

import kotlinx.serialization.Serializable

@Serializable
data class CacheBase(
    var expiresAt: Long = 0L,
    var value: String = ""
)
