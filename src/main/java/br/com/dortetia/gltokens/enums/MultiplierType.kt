/*
 * Whether a multiplier is applied as a percentage or as a plain value.
 */
package br.com.dortetia.gltokens.enums

enum class MultiplierType {
    PERCENT, VALUE
}
