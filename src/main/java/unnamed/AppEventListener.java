package unnamed;

/**
 * What MyApp.setEventListener keeps: TvRemoteController hands it the TV's SearchInfo.
 */
public interface AppEventListener {
}
