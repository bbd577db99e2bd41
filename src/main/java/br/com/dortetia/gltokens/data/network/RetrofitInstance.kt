/*
 * Lazily builds one shared Retrofit client and a NotificationService proxy from it; the base URL
 * comes from the system property gltokens.fcm.url when set, otherwise from Consts.FCM_URL.
 */
package br.com.dortetia.gltokens.data.network

import br.com.dortetia.gltokens.data.network.services.NotificationService
import br.com.dortetia.gltokens.util.Consts

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitInstance {
    private val retrofit by lazy {
        Retrofit.Builder()
                .baseUrl(System.getProperty("gltokens.fcm.url", Consts.FCM_URL)!!)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

    val api by lazy {
        retrofit.create(NotificationService::class.java)
    }
}
