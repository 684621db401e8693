/*
 * Holds named int constants for raw data entries, each fixed by a literal.
 */
package com.pelvanex.alarmclock.lib;

public final class RawResources {
	
/**
 * The seven values are distinct and rise alphabetically, from binary at 2131099648 to noise4 at
 * 2131099655.
 */
public static final int emergency
							= 2131099650,
							
							binary 
							= 2131099648,
							
							capitals
							= 2131099649,
							
							noise1
							= 2131099652,
							
							noise2
							= 2131099653,
							
							noise3
							= 2131099654,
							
							noise4
							= 2131099655;

}
