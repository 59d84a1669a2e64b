package unnamed;

/**
 * Gets the result of an ApiTask on the main thread. id is the one the caller gave the task.
 */
public interface ApiCallback {

    void onResponse(Object response, boolean isSucceed, int id);

    void onResponse(String response, boolean isSucceed, int id);
}
