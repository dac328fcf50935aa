package unnamed;

/**
 * Receives the answer to an Eden request, or why there is none.
 */
public interface ResponseCallback {
    void onSuccess(EdenMessage message);

    void onFailure(Error error);
}
