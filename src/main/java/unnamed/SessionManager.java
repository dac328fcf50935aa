/*
 * Holds a registry reference and two raw lists, created once and shared through getInstance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SessionManager {
    private DeviceRegistry registry;
    private String className = getClass().getSimpleName();
    private static SessionManager instance;
    private List queuedData = new ArrayList();
    private List queuedEvents = new ArrayList();

    private SessionManager(DeviceRegistry registry) {
        this.registry = registry;
    }

    public static SessionManager getInstance(DeviceRegistry registry) {
        // A later call's registry argument is ignored; the first one is kept.
        if (instance == null) {
            instance = new SessionManager(registry);
        }
        return instance;
    }
}
