package unnamed;

import java.io.Serializable;

/**
 * A category of videos. MainTab_Activity gets the app's own one as the "category" extra.
 */
public class Category implements Serializable {
    public String id;
    public String name;

    public Category(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
