package com.adsmogo.model.obj;

/**
 * The config's settings: its timestamp, the ad colours and the seconds between rotations.
 */
public class Extra {
	/**
	 * Defaults used when the config leaves a field out: black background, white foreground, 30
	 * seconds.
	 */
	public String timestamp = "";
	public int bgRed = 0;
	public int bgGreen = 0;
	public int bgBlue = 0;
	public int fgRed = 255;
	public int fgGreen = 255;
	public int fgBlue = 255;
	public int cycleTime = 30;
}
