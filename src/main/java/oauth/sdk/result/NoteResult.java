/*
 * Result that adds a single public note string to the BaseResult code and message.
 */
package oauth.sdk.result;

public class NoteResult extends BaseResult {

    public String note;
}
