/*
 * Bucket sizes for graph points, ordered from one minute up to one week.
 */
package br.com.dortetia.gltokens.enums

enum class GraphResolution {
    ONE_MINUTE, FIVE_MINUTES, TEN_MINUTES, THIRTY_MINUTES, ONE_HOUR, FOUR_HOURS, TWELVE_HOURS, ONE_DAY, ONE_WEEK
}
