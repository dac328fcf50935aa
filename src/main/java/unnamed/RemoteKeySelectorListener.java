/*
 * Callback that receives the holder chosen in RemoteKeySelectorDialog on OK.
 */
package unnamed;

import com.ElvoVia.Paid.GUI.util.RCCustomButtonHolder;

public interface RemoteKeySelectorListener {

	public void onHolderSelected(RCCustomButtonHolder holder);
}
