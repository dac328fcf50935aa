/*
 * Builds a JSON command envelope from a method and a body; both setters must be called before
 * toJson.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest {

	private HttpMethod method;

	private JSONObject body;


	public JsonRequest() {
	}

	public JSONObject toJson() {
		// If either field is still null, this throws IllegalArgumentException instead of emitting
		// a partial envelope.
		if (method == null || body == null) {
			throw new IllegalArgumentException("JsonRequestArg is not fully initialized. Some parameters are null!!!");
		}

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("method", method.toString());
			jsonObject.put("body", body);
			// The type and API fields are fixed for every request; only method and body vary.
			jsonObject.put("type", "EMP");
			jsonObject.put("API", "Execute");
		} catch (JSONException e) {
			// The checked JSONException is rethrown as an unchecked RuntimeException.
			throw new RuntimeException(e);
		}
		return jsonObject;
	}

	public void setBody(JSONObject body) {
		this.body = body;
	}

	public void setMethod(HttpMethod method) {
		this.method = method;
	}


}
