/*
 * Two-valued marker telling whether a lookup was a hit or a miss.
 */
package br.com.dortetia.gltokens.enums

enum class CacheType {
    HIT, MISS
}
