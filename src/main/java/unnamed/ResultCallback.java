/*
 * Single-method callback that receives any number of result values.
 */
package unnamed;

public interface ResultCallback {
    void onResult(Object... resultCode);
}
