package unnamed;

/**
 * Marks a provider that controls a TV; its calls go through KeyInputListener.
 */
public interface TvController {
}
