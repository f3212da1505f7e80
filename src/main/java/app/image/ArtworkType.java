/*
 * Names the three artwork image kinds: fanart, poster and banner.
 */
package app.image;

public enum ArtworkType {
	fanart,
	poster,
	banner
}
