/*
 * Root of the Compose UI. The first MainView reads feature and expert-mode state from
 * activity-scoped view models and passes plain values to the second. The second exposes the
 * available features to the whole tree through LocalAvailableFeatures and starts ScaffoldMainView
 * at StartPage. The warning dialog is composed next to the main view, so it can appear over any
 * page.
 */
package com.fenletix.cash

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenletix.android.persistence.navigation.RealmInstantNavType
import com.fenletix.android.persistence.navigation.RealmUuidNavType
import com.fenletix.android.sensors.data.LatLngBounds
import com.fenletix.android.sensors.data.LatLngBoundsTypeNavType
import com.fenletix.android.ui.compose.main.ScaffoldMainView
import com.fenletix.android.ui.compose.main.StartPage
import com.fenletix.android.ui.compose.model.DoubleTypeNavType
import com.fenletix.logbook.feature.billing.Feature
import com.fenletix.logbook.feature.billing.LocalAvailableFeatures
import com.fenletix.logbook.feature.billing.ui.MultipleSubscriptionsWarningDialog
import com.fenletix.logbook.feature.billing.ui.FeatureViewModel
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmUUID
import kotlin.reflect.typeOf

// View models are scoped to the hosting activity
@Composable
fun MainView(
    featureModel: FeatureViewModel = hiltViewModel(LocalContext.current as ComponentActivity),
    mainModel: MainViewModel = hiltViewModel(LocalContext.current as ComponentActivity)
) {
    // collectAsState recomposes when either StateFlow emits. Until then it uses the flow's current
    // value, which for inExpertMode starts as false.
    val availableFeatures by featureModel.availableFeatures.collectAsState()
    val inExpertMode by mainModel.inExpertMode.collectAsState()
    MainView(availableFeatures = availableFeatures, inExpertMode = inExpertMode)
    // Its model restores the purchases at start and warns once about several subscriptions
    MultipleSubscriptionsWarningDialog(hiltViewModel(LocalContext.current as ComponentActivity))
}

/**
 * The map's keys are KType values matched exactly, nullability included. typeOf<LatLngBounds?>()
 * and typeOf<LatLngBounds>() are different keys, so only the nullable type gets
 * LatLngBoundsTypeNavType.
 */
@Composable
fun MainView(
    availableFeatures: Collection<Feature>,
    inExpertMode: Boolean,
) = CompositionLocalProvider(LocalAvailableFeatures provides availableFeatures) { ScaffoldMainView(
    mapOf(
        typeOf<Double>() to DoubleTypeNavType,
        typeOf<LatLngBounds?>() to LatLngBoundsTypeNavType,
        typeOf<RealmUUID>() to RealmUuidNavType,
        typeOf<RealmInstant>() to RealmInstantNavType
    ),
    StartPage,
    null
) }
