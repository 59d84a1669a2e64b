/*
 * Stand-in for the ad service's banner sizes: an ad service can't be had here. g is the 320x50 dp
 * banner.
 */
package unnamed;

public class AdSize {
    public static final AdSize g = new AdSize(320, 50);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
