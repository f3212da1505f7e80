/*
 * Two scaling modes an image can use: crop or fit.
 */
package app.image;

public enum ScaleMode {
	CROP,
	
	FIT,
}
