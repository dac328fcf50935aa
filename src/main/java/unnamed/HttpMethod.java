/*
 * HTTP verbs a JsonRequest can carry; toJson writes the constant's name.
 */
package unnamed;

public enum HttpMethod {

	GET,
	POST

}
