package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Payload holding a list named data, with no accessors.
 */
public class EdenListData extends EdenPayload{

    @azk
    @azm(a = "data")
    private List<Object> data = new ArrayList<>();

}
