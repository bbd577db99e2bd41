package br.com.dortetia.gltokens.models

/**
 * A menu entry; icon -1 means none. Entries are told apart by identity.
 */
class MenuBase(val title: String, val icon: Int = -1)
