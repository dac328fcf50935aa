package unnamed;

/**
 * The touch pointer's data of a ProcessTouchDevice request; only its name is used, as the key
 * RemoteConstants.parameterKey.
 */
public class Parameter {
}
