/*
 * Serves the switches that decide which map layers the app offers, each backed by one boolean
 * resource. The getters are independent of each other: reading one flag never reads another,
 * except isIncludeOaWintermap, which also calls isOutdoorActiveWinter. There are no setters, so
 * every value comes only from resources.
 */
package de.mirorix.application;

import de.mirorix.alpregio.Saarland.R;

/**
 * Each map-layer flag is read from a boolean resource on its first call and then cached in a
 * nullable Boolean, where null means "not read yet". A missing resource reads as false through
 * getBoolean, and that false is cached like any other value. After the first call, the instance
 * never sees resource changes. If two threads race on a first call, each reads the resource and
 * stores the same value.
 */
public class DefaultMapLayerSettings extends ResourceAccess implements MapLayerSettings {

	/**
	 * getBoolean returns a primitive, so a cache field is never null once its getter has run, and
	 * the unboxing in each return cannot throw.
	 */
	private Boolean hideGoogleLogo = null;
	private Boolean outdoorActiveSummer = null;
	private Boolean outdoorActiveSummerOsm = null;
	private Boolean outdoorActiveSummerTopo = null;
	private Boolean outdoorActiveSummerCycleWays = null;
	private Boolean outdoorActiveSummerLongDistanceCycleWays = null;
	private Boolean outdoorActiveSummerMtb = null;
	private Boolean outdoorActiveSummerHorsebackRiding = null;
	private Boolean outdoorActiveSummerHikingWays = null;
	private Boolean outdoorActiveSummerLongDistanceHikingWays = null;
	private Boolean outdoorActiveSummerGradient30Degrees = null;
	private Boolean reservedSetting = null;
	private Boolean outdoorActiveWinter = null;
	private Boolean outdoorActiveWinterOsm = null;
	private Boolean outdoorActiveWinterGradient30Degrees = null;
	private Boolean outdoorActiveWinterSkiresorts = null;
	private Boolean osmSummer = null;
	private Boolean osmSummerCycleWays = null;
	private Boolean osmSummerParcBoundaries = null;
	private Boolean osmWinter = null;
	private Boolean osmWinterSkiresorts = null;
	private Boolean osmWinterFreeride = null;
	private Boolean swissTopo = null;
	private Boolean swissTopoOsm = null;
	private Boolean swissTopoParcBoundaries = null;
	private Boolean swissTopoHikingWays = null;
	private Boolean swissTopoHikingWaysLimes = null;
	private Boolean includeOaWintermap = null;
	private Boolean avalancheReportMapLayer = null;

	@Override
	public boolean isHideGoogleLogo() {
		// Example: if the resource holds true, the first call stores true and every later call
		// returns it without a resource lookup.
		if (hideGoogleLogo == null) { hideGoogleLogo = getBoolean(R.bool.hide_google_logo_on_custom_layers); }
		return hideGoogleLogo;
	}

	@Override
	public boolean isOutdoorActiveSummer() {
		// This is the base summer flag. The summer sub-layer getters below read their own
		// resources and never check it, so a sub-layer can report true while this reports false.
		if (outdoorActiveSummer == null) { outdoorActiveSummer = getBoolean(R.bool.EnableOutdoorActiveSummer); }
		return outdoorActiveSummer;
	}

	@Override
	public boolean isOutdoorActiveSummerOsm() {
		if (outdoorActiveSummerOsm == null) { outdoorActiveSummerOsm = getBoolean(R.bool.EnableOutdoorActiveSummer_OSM); }
		return outdoorActiveSummerOsm;
	}

	@Override
	public boolean isOutdoorActiveSummerTopo() {
		if (outdoorActiveSummerTopo == null) { outdoorActiveSummerTopo = getBoolean(R.bool.EnableOutdoorActiveSummer_Topo); }
		return outdoorActiveSummerTopo;
	}

	@Override
	public boolean isOutdoorActiveSummerCycleWays() {
		if (outdoorActiveSummerCycleWays == null) { outdoorActiveSummerCycleWays = getBoolean(R.bool.EnableOutdoorActiveSummer_CycleWays); }
		return outdoorActiveSummerCycleWays;
	}

	@Override
	public boolean isOutdoorActiveSummerLongDistanceCycleWays() {
		if (outdoorActiveSummerLongDistanceCycleWays == null) { outdoorActiveSummerLongDistanceCycleWays = getBoolean(R.bool.EnableOutdoorActiveSummer_LongDistanceCycleWays); }
		return outdoorActiveSummerLongDistanceCycleWays;
	}

	@Override
	public boolean isOutdoorActiveSummerMtb() {
		if (outdoorActiveSummerMtb == null) { outdoorActiveSummerMtb = getBoolean(R.bool.EnableOutdoorActiveSummer_MTB); }
		return outdoorActiveSummerMtb;
	}

	@Override
	public boolean isOutdoorActiveSummerHorsebackRiding() {
		if (outdoorActiveSummerHorsebackRiding == null) { outdoorActiveSummerHorsebackRiding = getBoolean(R.bool.EnableOutdoorActiveSummer_HorsebackRiding); }
		return outdoorActiveSummerHorsebackRiding;
	}

	@Override
	public boolean isOutdoorActiveSummerHikingWays() {
		if (outdoorActiveSummerHikingWays == null) { outdoorActiveSummerHikingWays = getBoolean(R.bool.EnableOutdoorActiveSummer_HikingWays); }
		return outdoorActiveSummerHikingWays;
	}

	@Override
	public boolean isOutdoorActiveSummerLongDistanceHikingWays() {
		if (outdoorActiveSummerLongDistanceHikingWays == null) { outdoorActiveSummerLongDistanceHikingWays = getBoolean(R.bool.EnableOutdoorActiveSummer_LongDistanceHikingWays); }
		return outdoorActiveSummerLongDistanceHikingWays;
	}

	@Override
	public boolean isOutdoorActiveSummerGradient30Degrees() {
		// The summer and winter gradient flags come from separate resources, so enabling one does
		// not enable the other.
		if (outdoorActiveSummerGradient30Degrees == null) { outdoorActiveSummerGradient30Degrees = getBoolean(R.bool.EnableOutdoorActiveSummer_Gradient30Degrees); }
		return outdoorActiveSummerGradient30Degrees;
	}

	@Override
	public boolean isOutdoorActiveWinter() {
		// This is the base winter flag. isIncludeOaWintermap also calls it, so its cache can be
		// filled as a side effect of that getter.
		if (outdoorActiveWinter == null) { outdoorActiveWinter = getBoolean(R.bool.EnableOutdoorActiveWinter); }
		return outdoorActiveWinter;
	}

	@Override
	public boolean isOutdoorActiveWinterOsm() {
		// Like the summer sub-layers, the winter sub-layers are not gated by the winter base flag.
		if (outdoorActiveWinterOsm == null) { outdoorActiveWinterOsm = getBoolean(R.bool.EnableOutdoorActiveWinter_OSM); }
		return outdoorActiveWinterOsm;
	}

	@Override
	public boolean isOutdoorActiveWinterGradient30Degrees() {
		if (outdoorActiveWinterGradient30Degrees == null) { outdoorActiveWinterGradient30Degrees = getBoolean(R.bool.EnableOutdoorActiveWinter_Gradient30Degrees); }
		return outdoorActiveWinterGradient30Degrees;
	}

	@Override
	public boolean isOutdoorActiveWinterSkiresorts() {
		if (outdoorActiveWinterSkiresorts == null) { outdoorActiveWinterSkiresorts = getBoolean(R.bool.EnableOutdoorActiveWinter_Skiresorts); }
		return outdoorActiveWinterSkiresorts;
	}

	@Override
	public boolean isOsmSummer() {
		// The EnableOSMSummer and EnableOSMWinter groups are separate from the _OSM sub-layer
		// resources of the other groups, and none of these getters reads another.
		if (osmSummer == null) { osmSummer = getBoolean(R.bool.EnableOSMSummer); }
		return osmSummer;
	}

	@Override
	public boolean isOsmSummerCycleWays() {
		if (osmSummerCycleWays == null) { osmSummerCycleWays = getBoolean(R.bool.EnableOSMSummer_CycleWays); }
		return osmSummerCycleWays;
	}

	@Override
	public boolean isOsmSummerParcBoundaries() {
		if (osmSummerParcBoundaries == null) { osmSummerParcBoundaries = getBoolean(R.bool.EnableOSMSummer_ParcBoundaries); }
		return osmSummerParcBoundaries;
	}

	@Override
	public boolean isOsmWinter() {
		if (osmWinter == null) { osmWinter = getBoolean(R.bool.EnableOSMWinter); }
		return osmWinter;
	}

	@Override
	public boolean isOsmWinterSkiresorts() {
		if (osmWinterSkiresorts == null) { osmWinterSkiresorts = getBoolean(R.bool.EnableOSMWinter_Skiresorts); }
		return osmWinterSkiresorts;
	}

	@Override
	public boolean isOsmWinterFreeride() {
		if (osmWinterFreeride == null) { osmWinterFreeride = getBoolean(R.bool.EnableOSMWinter_Freeride); }
		return osmWinterFreeride;
	}

	@Override
	public boolean isSwissTopo() {
		// The same pattern holds here: none of the sub-layer getters that follow checks this base
		// flag.
		if (swissTopo == null) { swissTopo = getBoolean(R.bool.EnableSwissTopo); }
		return swissTopo;
	}

	@Override
	public boolean isSwissTopoOsm() {
		if (swissTopoOsm == null) { swissTopoOsm = getBoolean(R.bool.EnableSwissTopo_OSM); }
		return swissTopoOsm;
	}

	@Override
	public boolean isSwissTopoParcBoundaries() {
		if (swissTopoParcBoundaries == null) { swissTopoParcBoundaries = getBoolean(R.bool.EnableSwissTopo_ParcBoundaries); }
		return swissTopoParcBoundaries;
	}

	@Override
	public boolean isSwissTopoHikingWays() {
		if (swissTopoHikingWays == null) { swissTopoHikingWays = getBoolean(R.bool.EnableSwissTopo_HikingWays); }
		return swissTopoHikingWays;
	}

	@Override
	public boolean isLimesMaps() {
		// Reads EnableLimesMaps and caches it in swissTopoHikingWaysLimes. No other getter uses
		// that field.
		if (swissTopoHikingWaysLimes == null) { swissTopoHikingWaysLimes = getBoolean(R.bool.EnableLimesMaps); }
		return swissTopoHikingWaysLimes;
	}

	@Override
	public boolean isIncludeOaWintermap() {
		// Caches the AND of the two flags. Example: include_oa_wintermap true and
		// EnableOutdoorActiveWinter false store false. When include_oa_wintermap is false, &&
		// short-circuits, so the winter flag is not read or cached on this call.
		if (includeOaWintermap == null) { includeOaWintermap = getBoolean(R.bool.include_oa_wintermap) && isOutdoorActiveWinter(); }
		return includeOaWintermap;
	}

	@Override
	public boolean isAvalancheReportMapLayer() {
		// Depends on no other flag; only the EnableAvalancheReportMapLayer resource decides it.
		if (avalancheReportMapLayer == null) { avalancheReportMapLayer = getBoolean(R.bool.EnableAvalancheReportMapLayer); }
		return avalancheReportMapLayer;
	}
}
