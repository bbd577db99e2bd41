/*
 * Holds one Application set by init; App() returns it and throws if called before init.
 */
package br.com.dortetia.gltokens.app

object App {
    lateinit var instance: Application

    fun init(app: Application) {
        instance = app
    }

    operator fun invoke(): Application {
        return instance
    }
}
