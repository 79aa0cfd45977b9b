/*
 * Read-only lift, slope-count and length figures for a ski resort; nothing in the class assigns
 * the fields, so any left unset read as 0.
 */
package de.mirorix.objects;

import de.mirorix.framework.OAModel;

@OAModel
public class Skiresort$General {
	private int blueSlopesOpen;
	private int redSlopesOpen;
	private int blackSlopesOpen;

	/**
	 * Skiresort divides liftsOpen by liftsTotal, and lengthOpen by lengthTotal, to get its open
	 * percentages, and returns 0 when the total is 0.
	 */
	private int liftsTotal;
	private int liftsOpen;
	private int lengthTotal;
	private int lengthOpen;

	private int blueSlopesTotal;
	private int redSlopesTotal;
	private int blackSlopesTotal;

	public int getBlueSlopesOpen() {
		return blueSlopesOpen;
	}

	public int getRedSlopesOpen() {
		return redSlopesOpen;
	}

	public int getBlackSlopesOpen() {
		return blackSlopesOpen;
	}

	public int getLiftsTotal() {
		return liftsTotal;
	}

	public int getLiftsOpen() {
		return liftsOpen;
	}

	public int getLengthTotal() {
		return lengthTotal;
	}

	public int getLengthOpen() {
		return lengthOpen;
	}
	
	public int getBlueSlopesTotal() {
		return blueSlopesTotal;
	}
	
	public int getRedSlopesTotal() {
		return redSlopesTotal;
	}
	
	public int getBlackSlopesTotal() {
		return blackSlopesTotal;
	}
}
