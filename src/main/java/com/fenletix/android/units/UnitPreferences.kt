package com.fenletix.android.units

import com.fenletix.android.preferences.Preferences

object UnitPreferences {

	/**
	 * Unit preferences area.
	 *
	 */
	object Area : Preferences<AreaUnit>("areaUnit", AreaUnit.SQUARE_METER)

	/**
	 * Unit preferences distance.
	 *
	 */
	object Distance : Preferences<LengthUnit>("distanceUnit", LengthUnit.NAUTICAL_MILE)

	/**
	 * Unit preferences small distance.
	 *
	 */
	object DistanceSmall : Preferences<LengthUnit>("distanceSmallUnit", LengthUnit.METER)

	/**
	 * Unit preferences length.
	 *
	 */
	object Length : Preferences<LengthUnit>("lengthUnit", LengthUnit.METER)

	/**
	 * Unit preferences pressure.
	 *
	 */
	object Pressure : Preferences<PressureUnit>("pressureUnit", PressureUnit.MILLIBAR)

	/**
	 * The callback copies a preset's non-null units into the matching preferences. CUSTOM copies
	 * nothing, so the user's individual choices stay. Pressure, temperature, volume and weight are
	 * never written here.
	 */
	object Selected : Preferences<UnitPresets>("units", UnitPresets.NAUTICAL_METRIC, { ctx, value ->
		if (value != UnitPresets.CUSTOM) {
			// A null unit in a preset leaves that preference at its current value.
			value.areaUnit?.let { Area.set(ctx, it) }
			value.distanceUnit?.let { Distance.set(ctx, it) }
			value.distanceSmallUnit?.let { DistanceSmall.set(ctx, it) }
			value.lengthUnit?.let { Length.set(ctx, it) }
			value.speedUnit?.let { Speed.set(ctx, it) }
		}
	})

	/**
	 * Unit preferences speed.
	 *
	 */
	object Speed : Preferences<SpeedUnit>("speedUnit", SpeedUnit.KNOTS)

	/**
	 * Unit preferences temperature.
	 *
	 */
	object Temperature : Preferences<TemperatureUnit>("temperatureUnit", TemperatureUnit.CELSIUS)

	/**
	 * Unit preferences volume.
	 *
	 */
	object Volume : Preferences<VolumeUnit>("volumeUnit", VolumeUnit.LITER)

	/**
	 * Unit preferences weight.
	 *
	 */
	object Weight : Preferences<WeightUnit>("weightUnit", WeightUnit.KILOGRAMS)

	/**
	 * Unit preferences altitude.
	 *
	 */
	object Altitude : Preferences<LengthUnit>("altitudeUnit", LengthUnit.METER)

	/**
	 * Unit preferences depth.
	 *
	 */
	object Depth : Preferences<LengthUnit>("depthUnit", LengthUnit.METER)

	/**
	 * Unit preferences price.
	 *
	 */
	object Price : Preferences<PriceUnit>("priceUnit", PriceUnit.PER_LITER)
}
