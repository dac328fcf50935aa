/*
 * Payload with a list under the JSON key data and no accessor of its own.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EdenListData extends EdenPayload{

    @Expose
    @SerializedName("data")
    private List<Object> data = new ArrayList<>();

}
