package dlna.mediaserver;

import org.jupnp.support.xmicrosoft.AbstractMediaReceiverRegistrarService;

/**
 * The X_MS_MediaReceiverRegistrar service that Windows Media Player and Xbox clients look for;
 * jupnp's base class answers its actions.
 */
public class MSMediaReceiverRegistrarService extends AbstractMediaReceiverRegistrarService {
}
