/*
 * Result that adds primary and secondary text fields to the BaseResult code and message.
 */
package oauth.sdk.result;

public class DetailResult extends BaseResult {
    public String primaryText;
    public String secondaryText;
}
