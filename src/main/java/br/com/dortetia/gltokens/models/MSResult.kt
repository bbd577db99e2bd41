/*
 * Declares an empty class with no fields or behavior of its own.
 */
package br.com.dortetia.gltokens.models

class MSResult
