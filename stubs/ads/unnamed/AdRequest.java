/*
 * Stand-in for the ad service's request: an ad service can't be had here. It carries nothing.
 */
package unnamed;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
