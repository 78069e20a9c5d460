/*
 * Builds the app's top bar. The public TopBar reads title, subtitle, search query and progress as
 * Compose state from activity-scoped view models and passes plain values to the internal TopBar,
 * which only draws them. The internal overload stacks a progress bar behind a transparent
 * TopAppBar inside a tinted Surface. A non-null query swaps the title for a search field and the
 * menu for a cancel button. Search edits go back through onSearch, where null means cancel.
 */
package com.fenletix.android.ui.compose.main

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenletix.android.ui.compose.R
import com.fenletix.android.ui.compose.forms.ValidatedTextField

/**
 * Each view model defaults to hiltViewModel keyed on the activity from LocalContext, so screens in
 * one activity share the same instances. The context must be a ComponentActivity for the cast to
 * succeed.
 */
@Composable
fun ScreenContext.TopBar(
    navigationIcon: @Composable () -> Unit,
    composable: (@Composable (ScreenContext) -> Unit)? = null,
    model: ProgressViewModel = hiltViewModel(LocalContext.current as ComponentActivity),
    search: SearchViewModel = hiltViewModel(LocalContext.current as ComponentActivity),
    titleModel: TitleViewModel = hiltViewModel(LocalContext.current as ComponentActivity),
) {
    // collectAsState subscribes to each flow, so a new title, query or progress value recomposes
    // the bar.
    val title = titleModel.title.collectAsState()
    val subtitle = titleModel.subtitle.collectAsState()
    val query = search.query.collectAsState()
    val progress = model.value.collectAsState()
    // onSearch is remembered per search model so its identity survives recompositions. A String
    // goes to search(value), and null goes to cancel(), which is what the cancel button sends.
    TopBar(
        title = title.value,
        subtitle = subtitle.value,
        query = query.value,
        progress = progress.value,
        navigationIcon = navigationIcon,
        composable = composable,
        onSearch = remember(search) {
            { value: String? -> if (value != null) search.search(value) else search.cancel() }
        }
    )
}

/**
 * This overload is stateless and takes plain values, so previews and tests can drive it without
 * view models.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ScreenContext.TopBar(
    title: String?,
    subtitle: String?,
    query: String?,
    progress: Float?,
    navigationIcon: @Composable () -> Unit,
    composable: (@Composable (ScreenContext) -> Unit)? = null,
    onSearch: (String?) -> Unit
) {
    // The Surface carries the tint, and the TopAppBar container is transparent, so the tint and
    // the progress bar behind it show through.
    val tintColor = MaterialTheme.colorScheme.primaryContainer
    Surface(color = tintColor) {
        val isPreview = LocalInspectionMode.current
        Box(Modifier.fillMaxWidth()) {
            // The bar uses the content colour at 10% alpha, so progress shows as a faint fill over
            // the tint.
            val progressColor = contentColorFor(tintColor).copy(alpha = 0.1f)
            // Null, NaN and infinite progress draw no bar. These checks also smart-cast progress
            // to non-null for the branches below.
            if (progress?.isInfinite() == false && progress?.isNaN() == false) {
                // A negative progress shows an indeterminate bar
                if (progress < 0) {
                    // matchParentSize stretches the bar to the Box, which the TopAppBar sizes, so
                    // the bar spans the full app bar.
                    LinearProgressIndicator(modifier = Modifier.matchParentSize(), color = progressColor, trackColor = tintColor, strokeCap = StrokeCap.Square)
                } else {
                    // A value such as 0.4f fills 40% of the width.
                    LinearProgressIndicator(progress = { progress }, modifier = Modifier.matchParentSize(), color = progressColor, trackColor = tintColor, strokeCap = StrokeCap.Square)
                }
            }
            TopAppBar(
                title = {
                    when {
                        // Branch order matters: an active query wins, then the custom composable,
                        // but only when neither title nor subtitle is set. Every keystroke is
                        // passed to onSearch as a non-null String, which keeps the search going.
                        query != null -> ValidatedTextField(
                            value = query,
                            onValueChange = onSearch,
                            validator = { null },
                            modifier = Modifier
                                .testTag("SEARCH_FIELD")
                                .fillMaxWidth(1f),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedTextColor = contentColorFor(tintColor),
                                unfocusedTextColor = contentColorFor(tintColor),
                                cursorColor = contentColorFor(tintColor)
                            )
                        )
                        composable != null && title == null && subtitle == null -> composable.invoke(this@TopBar)
                        else -> Column {
                            // A null title falls back to the app name.
                            Text(title ?: stringResource(R.string.app_name))
                            if (subtitle != null) {
                                Text(subtitle, style = MaterialTheme.typography.titleSmall)
                            }
                        }
                    }
                },
                navigationIcon = navigationIcon,
                actions = {
                    if (query != null) {
                        // Passing null to onSearch ends the search. The icon has no content
                        // description.
                        IconButton(
                            onClick = { onSearch(null) },
                            modifier = Modifier.testTag("SEARCH_CANCEL")
                        ) {
                            Icon(
                                painter = painterResource(R.drawable.ic_multi_select),
                                contentDescription = null
                            )
                        }
                    } else {
                        // In inspection mode, such as previews, PreviewContextMenu stands in for
                        // ContextMenu.
                        if (isPreview) {
                            PreviewContextMenu()
                        } else {
                            ContextMenu()
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Transparent,
                    navigationIconContentColor = contentColorFor(tintColor),
                    titleContentColor = contentColorFor(tintColor),
                    actionIconContentColor = contentColorFor(tintColor)
                )
            )
        }
    }
}
