package unnamed;

/**
 * What TvRemoteController keeps as its status listener (OwnerLink); nothing calls it yet.
 */
public interface OwnerListener {
}
