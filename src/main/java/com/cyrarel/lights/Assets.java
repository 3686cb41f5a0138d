/*
 * Shared static slots for the game's images and music; each is null until something assigns it.
 */
package com.cyrarel.lights;

import com.cyrarel.framework.Image;
import com.cyrarel.framework.Music;

public class Assets {
	public static Image cyrarel, botoGravetat, botoGravetatInversa, botoVolum, botoMute, sol, solIcono, lights, botoOpcions;
	public static Music theme;
}
