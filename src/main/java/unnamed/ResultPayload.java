package unnamed;

import java.io.Serializable;

/**
 * What a plugin's answer or push event carries, typed by T.
 */
public interface ResultPayload<T> extends Serializable {
}
