/*
 * Holds the metadata of one firmware release: version, build number, version id, title,
 * description, registration date, the GUI version and URL paired with it, and a bitmask of flags.
 * The constructor passes the superclass the version as an Integer and a display name built from
 * version and build. toString prefers the title over that name and then appends markers taken from
 * the flag bits.
 */
package sbgc.common;

import java.util.Date;

import sbgc.object.Sprav;
import sbgc.service.upgrade.VersionImpl;

/**
 * Firmware description
 */
public class FirmwareInfoImpl extends Sprav implements IFirmwareInfo {
	private int version = -1, buildNumber;
	private int gui_version = -1;
	private String gui_url = null; 
	private int versionId = -1;
	private String title = null, description = null;
	private Date regDate = null;
	private int flags = 0;
	
	/**
	 * Bit masks tested against flags; in this class only FLAG_TEST and FLAG_EXPERIMENTAL are read,
	 * by isBeta and isExperimental.
	 */
	public static final int FLAG_TEST = 1;
	public static final int FLAG_ENCODERS = 4;
	public static final int FLAG_TRIAL = 8;
	public static final int FLAG_LIMITED = 16;
	public static final int FLAG_EXPERIMENTAL = 32;
	
	public FirmwareInfoImpl(int version, int versionId, int buildNumber,
			String title, String description,
			Date regDate, int gui_version, String gui_url,
			int flags)
	{
		super(Integer.valueOf(version), getVersionName(version, buildNumber));
		this.version = version; 
		this.versionId = versionId; 
		this.buildNumber = buildNumber;
		this.title = title;
		this.description = description;
		this.regDate = regDate;
		this.gui_version = gui_version;
		this.gui_url = gui_url;
		this.flags = flags;
		
	}
		
	/**
	 * Static so the constructor can build the superclass name before the object exists; the text
	 * is VersionImpl's toString for this version and build.
	 */
	public static String getVersionName(int ver, int buildNumber) {
		return new VersionImpl(ver, buildNumber).toString();
	}
	
	public void setVersion(int version) {
		this.version = version;
	}

	@Override
	public int getVersion() {
		return version;
	}

	@Override
	public int getGUIVersion() {
		return gui_version;
	}
	
	@Override
	public String getGUIUrl() {
		return gui_url;
	}


	public void setVersionId(int versionId) {
		this.versionId = versionId;
	}

	@Override
	public int getVersionId() {
		return versionId;
	}



	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getTitle() {
		return title;
	}


	@Override
	public String getDescription() {
		return description;
	}

	public void setRegDate(Date regDate) {
		this.regDate = regDate;
	}

	@Override
	public Date getRegDate() {
		return regDate;
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		// Example: a null title with flags 33 (1|32) gives the version name followed by " [beta]
		// [exp!]"; flags 0 gives the bare name or title.
		if (title != null) 
			buf.append(title);
		else
			buf.append(getVersionName(version, buildNumber));
		
		if (isBeta()) buf.append(" [beta]");
		if (isExperimental()) buf.append(" [exp!]");
		
		return buf.toString();
	}

	@Override
	public boolean isBeta() {
		return (flags & FLAG_TEST) != 0;
	}

	@Override
	public boolean isExperimental() {
		return (flags & FLAG_EXPERIMENTAL) != 0;
	}
}
