package com.fenletix.android.injection

import android.content.Context
import com.fenletix.android.auth.ApplicationAccount
import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient

/**
 * Provides the HTTP client; its class name also serves as the NetworkPreferences log tag.
 */
@Suppress("unused")
@Module
object NetworkModule {

	/**
	 * The one HTTP client of the application, used by Retrofit and Apollo; every request gets
	 * the client, device and Authorization headers of [HeaderInterceptor].
	 */
	@Provides
	fun provideOkHttpClient(context: Context, account: ApplicationAccount): OkHttpClient = OkHttpClient.Builder()
			.addInterceptor(HeaderInterceptor(context, account))
			.build()
}
