/*
 * Empty marker interface; implementing types gain no members from it.
 */
package br.com.dortetia.gltokens.bases

interface BaseModel
