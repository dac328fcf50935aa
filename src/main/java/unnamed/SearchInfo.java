package unnamed;

/**
 * The TV's search information from its device info message; TvRemoteController hands it to
 * MyApp.setEventListener.
 */
public class SearchInfo implements AppEventListener {
}
