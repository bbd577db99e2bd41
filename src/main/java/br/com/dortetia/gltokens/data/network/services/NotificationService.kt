/*
 * POSTs a Gson-serialized PushNotification to fcm/send, with authorization and content-type
 * headers taken from Consts.
 */
package br.com.dortetia.gltokens.data.network.services

import br.com.dortetia.gltokens.data.network.fcm.PushNotification
import br.com.dortetia.gltokens.util.Consts

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface NotificationService {
    @Headers("Authorization: key=${Consts.FCM_SERVER_KEY}",
        "Content-Type: ${Consts.FCM_CONTENT_TYPE}")

    /**
     * Because the return type is Response, HTTP error statuses come back as a value, not as an
     * exception.
     */
    @POST("fcm/send")
    suspend fun postNotificationAsync(@Body notification: PushNotification)
            : Response<ResponseBody>
}
