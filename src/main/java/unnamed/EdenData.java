/*
 * Gson payload holding a list under the JSON key data. When Gson is set to require Expose, only
 * fields marked with it take part.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EdenData extends EdenPayload {

    @Expose
    @SerializedName("data")
    private List<Object> data = new ArrayList<>();

    public List<Object> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Data{" +
                "data=" + data +
                '}';
    }
}
