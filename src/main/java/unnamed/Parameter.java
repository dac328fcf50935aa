package unnamed;

/**
 * The touch pointer parameter of a remote message; RemoteConstants keys its value by this class.
 */
public class Parameter {
}
