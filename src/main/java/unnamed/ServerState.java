/*
 * Plain constants without fields; only their names and declaration order tell them apart.
 */
package unnamed;

/**
 * Server states.
 */
public enum ServerState {
    NOT_PAIRED,

    OTHER,

    RUNNING,

    SERVER_NOTSTARTED;
}
