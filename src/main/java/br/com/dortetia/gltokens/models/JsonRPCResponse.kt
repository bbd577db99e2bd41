package br.com.dortetia.gltokens.models

import kotlinx.serialization.Serializable

/**
 * A JSON-RPC reply; result is the hex string. A reply without one (an error) does not decode.
 */
@Serializable
data class JsonRPCResponse(var result: String)
