/*
 * Holds four strings with plain getters and setters; each starts as "", so a read before any set
 * never gives null, though a setter stores whatever is passed.
 */
package app.session.model;

/**
 * The signed-in user's values for this session.
 */
public class UserSettings {
	private String userId = "";
	private String uuid = "";
	private String tempName = "";
	private String updateUrl = "";

	public void setUserId(String userId) { this.userId = userId; }
	public String getUserId() { return userId; }
	public void setUUID(String uuid) { this.uuid = uuid; }
	public String getUUID() { return uuid; }
	public void setTempName(String tempName) { this.tempName = tempName; }
	public String getTempName() { return tempName; }
	public void setUpdateUrl(String updateUrl) { this.updateUrl = updateUrl; }
	public String getUpdateUrl() { return updateUrl; }
}
