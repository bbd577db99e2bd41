/*
 * Time spans a price graph can cover, from one year down to twelve hours.
 */
package br.com.dortetia.gltokens.enums

enum class GraphRange {
    ONE_YEAR, ONE_MONTH, SEVEN_DAYS, ONE_DAY, TWELVE_HOURS
}
