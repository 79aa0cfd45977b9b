/*
 * Declares one boolean query per map layer or map option, for an implementing class to answer
 * whether this app offers it. The queries are grouped by map source and by summer or winter.
 */
package de.mirorix.application;

/**
 * Which map layers this app offers.
 */
interface MapLayerSettings {

	/**
	 * This is the only query not named after a map source; each later one names its source and
	 * season.
	 */
	boolean isHideGoogleLogo();

	boolean isOutdoorActiveSummer();

	boolean isOutdoorActiveSummerOsm();

	boolean isOutdoorActiveSummerTopo();

	boolean isOutdoorActiveSummerCycleWays();

	boolean isOutdoorActiveSummerLongDistanceCycleWays();

	boolean isOutdoorActiveSummerMtb();

	boolean isOutdoorActiveSummerHorsebackRiding();

	boolean isOutdoorActiveSummerHikingWays();

	boolean isOutdoorActiveSummerLongDistanceHikingWays();

	boolean isOutdoorActiveSummerGradient30Degrees();

	boolean isOutdoorActiveWinter();

	boolean isOutdoorActiveWinterOsm();

	boolean isOutdoorActiveWinterGradient30Degrees();

	boolean isOutdoorActiveWinterSkiresorts();

	boolean isOsmSummer();

	boolean isOsmSummerCycleWays();

	boolean isOsmSummerParcBoundaries();

	boolean isOsmWinter();

	boolean isOsmWinterSkiresorts();

	boolean isOsmWinterFreeride();

	boolean isSwissTopo();

	boolean isSwissTopoOsm();

	boolean isSwissTopoParcBoundaries();

	boolean isSwissTopoHikingWays();

	boolean isLimesMaps();

	boolean isIncludeOaWintermap();

	boolean isAvalancheReportMapLayer();

}
