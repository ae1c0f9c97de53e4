/*
 * Result that carries a JSON object payload alongside the BaseResult code and message.
 */
package oauth.sdk.result;

import org.json.JSONObject;

public class JsonResult extends BaseResult {

    public JSONObject payload;

}
