package unnamed;

/**
 * The data of an EdenMessage: EdenData or EdenListData.
 */
public abstract class EdenPayload {
}
