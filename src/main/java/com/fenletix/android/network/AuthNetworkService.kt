package com.fenletix.android.network

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * Device token and account calls of the server. Every token call answers the device token as
 * plain text and is sent with the initial credentials (see HeaderInterceptor).
 */
interface AuthNetworkService {

    /**
     * A new device token for the device, e.g. after the old one was refused
     */
    @get:GET("/api/client/token")
    val token: Call<String>

    /**
     * A device token of the company given by its application prefix
     */
    @POST("/api/client/token")
    fun getToken(@Body request: CompanyRequest): Call<String>

    /**
     * Creates the user and answers its device token
     */
    @PUT("/api/client/token")
    fun getToken(@Body request: PutUserRequest): Call<String>

    /**
     * A device token of the known user
     */
    @POST("/api/client/token")
    fun getToken(@Query("userUid") userUid: String?, @Body request: TokenRequest): Call<String>

    /**
     * Lets the server verify the Google ID token and assign the account to the device
     */
    @POST("/api/client/google")
    fun verifyGoogleToken(@Body idToken: String): Call<String>
}
