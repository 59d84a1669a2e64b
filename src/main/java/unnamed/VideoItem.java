package unnamed;

/**
 * One video of the video API. thumb and bigThumb are worked out from keycode.
 */
public class VideoItem {
    public String id;
    public String name;
    public String keycode;
    public String description;
    public String thumb;
    public String bigThumb;
}
