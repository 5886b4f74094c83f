package sbgc.service.upgrade;

public class VersionImpl implements IVersion {
	private Integer version = null;
	private int major = 0;
	private int minor = 0;
	private int beta = 0;
	private int buildNumber = 0;

	public VersionImpl(int ver) {
		this.version = ver;
		this.major = ver / 1000;
		this.minor = (ver % 1000) / 10;
		this.beta = ver % 10;
	}

	public VersionImpl(int ver, int buildNumber) {
		this(ver);
		this.buildNumber = buildNumber;
	}

	public int getMajorVer() {
		return this.major;
	}

	public int getMinorVer() {
		return this.minor;
	}

	public Integer getFullVer() {
		return this.version;
	}

	public int getComparableVersion() {
		return (this.version != null) ? this.version.intValue() : 0;
	}

	public int compareTo(IVersion version) {
		if (getComparableVersion() > version.getComparableVersion()) {
			return 1;
		} else if (getComparableVersion() < version.getComparableVersion()) {
			return -1;
		} else
			return 0;
	}

	public String toString() {
		if (this.version != null) {
			String res = "" + major + '.' + String.format("%02d", minor) + "b"
					+ beta;
			if (buildNumber > 0)
				res += "_" + buildNumber;
			return res;
		} else
			return "--";
	}
}
