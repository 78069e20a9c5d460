package com.fenletix.logbook.feature.help

import android.graphics.Color
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.support.AppRegistry
import com.fenletix.android.support.formatKI
import com.fenletix.android.ui.compose.dialogs.rememberConfirmationDialog
import java.io.IOException
import java.util.zip.ZipFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Forwards reference.url, so the page is rendered the same way as one opened by url.
 */
@Composable
fun HtmlPageView(reference: HtmlPageReference, onLink: (String) -> Unit = {}) {
	HtmlPageView(reference.url, onLink = onLink)
}

@Composable
fun HtmlPageView(
		url: String, model: HtmlPageViewModel = hiltViewModel(), onLink: (String) -> Unit = {}
) {
	val context = LocalContext.current
	// Until the LiveData emits, 10 MiB is assumed; the size only feeds the dialog's question text
	// through formatKI.
	val helpZipFileSize by model.helpZipFileSize.observeAsState(10 * 1024 * 1024L)
	// The dialog's value is a string resource id, read back through `it as Int` as the question.
	// Confirming starts the download only when HelpPlugin.zipUrl is non-null.
	val askToDownloadHelpZipFile = rememberConfirmationDialog(title = stringResource(R.string.additional_content), question = {
		stringResource(
				id = it as Int, helpZipFileSize.formatKI())
	}, onConfirm = {
		HelpPlugin.zipUrl?.let {
			DownloadHelpZipFileWorker.start(context = model.context, url = it)
		}
	})

	// askToUpdate is shared and flipped from true to false atomically, so only the first view to
	// see it true runs the check. Views created later start with false, and remember keeps the
	// result for this view's lifetime.
	var shouldCheckForNewVersion by remember {
		mutableStateOf(HelpPlugin.zipUrl != null && HtmlPageViewModel.askToUpdate.compareAndSet(true, false))
	}
	if (shouldCheckForNewVersion) {
		// Keyed on Unit, the effect runs once while it stays in the composition. If no update is
		// found, the flag stays true and the check does not repeat.
		LaunchedEffect(key1 = Unit) {
			val updateAvailable = withContext(Dispatchers.IO) {
				model.isNewerHelpZipFileVersionAvailable()
			}
			if (updateAvailable) {
				// Setting the value shows the dialog with the update question. Clearing the flag
				// then drops the effect from the composition.
				askToDownloadHelpZipFile.value = R.string.additional_content_update
				shouldCheckForNewVersion = false
			}
		}
	}
	val colors = MaterialTheme.colorScheme
	// Masking with 0xFFFFFF drops the alpha byte before hex formatting, e.g. 0xFF336699 becomes
	// 0x336699 and prints as "336699".
	val css = StringBuilder()
			.append("\n\t\t\tbody {\n\t\t\t\tcolor: #").append(colors.onBackground.toArgb().and(0xFFFFFF).toString(16))
			.append(";\n").append("\t\t\t\ttext-align: justify;\n\t\t\t}\n")
			.append("\t\t\ta { color: #").append(colors.primary.toArgb().and(0xFFFFFF).toString(16))
			.append("; }\n").append("\t\t\tol.contents { font-size: 1.2em; }\n")
			.append("\t\t\timg.list-item {\n\t\t\t\twidth: 100px;\n\t\t\t\theight: auto;\n\t\t\t}\n")
			.append("\t\t\t.list-item, table.list-table td { vertical-align: top; }\n")
			.append("\t\t\t.material-icons { display: none; }\n").append("\t\t\t.alert {\n")
			.append("\t\t\t\tposition: relative;\n").append("\t\t\t\tpadding: 0.75rem 1.25rem;\n")
			.append("\t\t\t\tmargin-bottom: 1rem;\n").append("\t\t\t\tborder: 1px solid transparent;\n")
			.append("\t\t\t\tborder-radius: 0.25rem;\n").append("\t\t\t}\n").append("\t\t\t.alert-info {\n")
			.append("\t\t\t\tcolor: #2c393f;\n").append("\t\t\t\tbackground-color: #dde2e4;\n")
			.append("\t\t\t\tborder-color: #cfd6da;\n").append("\t\t\t}\n").append("\t\t\t.alert-warning {\n")
			.append("\t\t\t\tcolor: #852d12;\n").append("\t\t\t\tbackground-color: #ffddd3;\n")
			.append("\t\t\t\tborder-color: #ffd0c1;\n").append("\t\t\t}\n").append("\t\t\t.badge {\n")
			.append("\t\t\t\tdisplay: inline-block;\n").append("\t\t\t\tpadding: 0.25em 0.4em;\n")
			.append("\t\t\t\tfont-size: 75%;\n").append("\t\t\t\tfont-weight: 700;\n")
			.append("\t\t\t\tline-height: 1;\n").append("\t\t\t\ttext-align: center;\n")
			.append("\t\t\t\twhite-space: nowrap;\n").append("\t\t\t\tvertical-align: baseline;\n")
			.append("\t\t\t\tborder-radius: 0.25rem;\n").append("\t\t\t}\n").append("\t\t\t.badge-danger {\n")
			.append("\t\t\t\tcolor: #fff;\n").append("\t\t\t\tbackground-color: #e91e63;\n").append("\t\t\t}\n")
			.append("\t\t\t.btn {\n").append("\t\t\t\tdisplay: inline-block;\n")
			.append("\t\t\t\tpadding: .375rem;\n").append("\t\t\t\tborder-radius: .25rem;\n").append("\t\t\t}\n")
			.append("\t\t\t.btn > img {\n").append("\t\t\t\tvertical-align: middle;\n").append("\t\t\t}\n")
			.append("\t\t\t.btn-primary {\n").append("\t\t\t\tcolor: #FFFFFF;\n")
			.append("\t\t\t\tborder-color: #402d33;\n").append("\t\t\t\tbackground: #402d33;\n")
			.append("\t\t\t}\n").append("\t\t\t.box {\n").append("\t\t\t\tborder-color: #402d33;\n")
			.append("\t\t\t\tborder-radius: .25rem;\n").append("\t\t\t\tborder-size: 1px;\n")
			.append("\t\t\t\tmargin-top: 20px;\n").append("\t\t\t\tmargin-bottom: 20px;\n").append("\t\t\t}\n")
			.append("\t\t\t.row { display: block; }\n").append("\t\t\t.row > .col-md-1, .row > .col-md-2, .row > .col-md-3, .row > .col-md-4, .row > .col-md-5,\n")
			.append("\t\t\t.row > .col-md-6, .row > .col-md-7, .row > .col-md-8, .row > .col-md-9, .row > .col-md-10,\n")
			.append("\t\t\t.row > .col-md-11, .row > .col-md-12 { display: inline-block; }\n")
			.append("\t\t\t.row > .col-md-4 { max-width: 48%; }\n")
			.append("\t\t\t.card-header button, app-page-howto-buttons { display: none; }\n")
			.append("\t\t\t.only-web { display: none }\n").append("\t\t")
	val html = StringBuilder()
	html.append("\n\t<html>\n")
	html.append("\t\t<head>\n")
	// Shared base styles come from the app's assets; the inline theme-based rules come after them.
	html.append("\t\t\t<link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/css/base.css\"/>\n")
	html.append("\t\t\t<style type=\"text/css\">\n\t\t\t\t").append(css.toString().trimIndent()).append("\n")
	html.append("\t\t\t</style>\n")
	html.append("\t\t</head>\n")
	html.append("\t<body>\n\t")
	val content = try {
		if (url.startsWith("zip://")) {
			getPageContentFromZip(context = context.applicationContext, name = url)
		} else {
			getPageContent(context = context.applicationContext, page = url)
		}
	} catch (e: IOException) {
		// Only IOException is caught. It is logged locally in debug builds and reported to
		// Crashlytics otherwise, and the page then renders with an empty body.
		if (AppRegistry.DEBUG) {
			val message = e.localizedMessage ?: e.message ?: e.javaClass.simpleName
			val stacktrace = Log.getStackTraceString(e)
			Log.e("StaticContent", "$message\n$stacktrace")
		} else FirebaseCrashlytics.getInstance().recordException(e)
		""
	}
	// Only the shell is trimmed, so the content's own whitespace is kept. The closing tags are
	// appended after the content.
	val page = html.toString().trimIndent() + content + "</body></html>"

	// The factory builds and configures the WebView once; the update block loads the page into it.
	AndroidView(factory = {
		WebView(it).apply {
			layoutParams = ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
			webViewClient = EnhancedWebClient(context).apply {
				onCustomLinkListener = {
					if (HelpPlugin.zipUrl != null && it.startsWith("zip://")) {
						val helpZipFile = helpZipFile(context = context)
						// With no downloaded archive, the user is asked to download it instead of
						// following the link.
						if (helpZipFile?.exists() != true) askToDownloadHelpZipFile.value =
								R.string.additional_content_required
						else {
							val entryUrl = if (it.startsWith("zip://")) it.substring(6) else it
							// The archive is opened only for the lookup; use closes it even if
							// getEntry throws.
							val helpZipEntry = helpZipFile(context = model.context)?.let { file ->
								ZipFile(file).use { zip -> zip.getEntry(entryUrl) }
							}
							// An archive without the requested entry also triggers the download
							// request; an entry that is there is opened.
							if (helpZipEntry == null) askToDownloadHelpZipFile.value =
									R.string.additional_content_required
							else onLink(it)
						}
					}
				}
			}
			// JavaScript, DOM storage and databases are enabled; zooming works by pinch only,
			// because the on-screen zoom controls are hidden.
			settings.apply {
				javaScriptEnabled = true
				domStorageEnabled = true
				loadWithOverviewMode = true
				useWideViewPort = true
				builtInZoomControls = true
				displayZoomControls = false
				setSupportZoom(true)
				defaultTextEncodingName = "utf-8"
				databaseEnabled = true
			}
		}
	}, modifier = Modifier.fillMaxSize(), update = {
		if (AppRegistry.DEBUG) Log.d("WebView", "Reloading...")
		it.loadDataWithBaseURL(null, page, "text/html", "UTF-8", null)
		it.setBackgroundColor(Color.TRANSPARENT)
	})
}
