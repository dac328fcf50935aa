/*
 * Callback that receives any number of results, of any type, as a varargs array.
 */
package unnamed;

public interface ResultCallback2 {
    void onResult(Object... results);
}
