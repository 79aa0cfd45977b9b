package de.mirorix.tools;

/**
 * The actions of the collector's notification; the value tells their PendingIntents apart.
 */
enum ToolMode {
	OPEN_COLLECTOR(1), OPEN_RAFFLE(2), STOP(3);

	private final int value;

	ToolMode(int value) {
		this.value = value;
	}

	int getValue() {
		return value;
	}
}
