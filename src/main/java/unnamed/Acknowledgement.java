/*
 * Callback interface whose single method takes any number of arguments.
 */
package unnamed;

public interface Acknowledgement {
    void call(Object... args);
}
