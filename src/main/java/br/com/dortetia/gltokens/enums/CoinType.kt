/*
 * Fixed set of currency and price-source identifiers used as enum constants.
 */
package br.com.dortetia.gltokens.enums

enum class CoinType {
    BRL,
    USD,
    USD1,
    USD2,
    BNB,
    BNB1,
    BNB2,
    COINAtBrasilBitcoin,
    COINAtBSC,
    COINAtCointiger,
    COINAtHotbit,
    COINAtPancake,
    COINAtPancakeV2,
    SUSHI,
    COINAtDexGuru
}
