/*
 * Holds a version packed into one decimal integer: thousands give the major number, the next two
 * digits the minor number and the last digit the beta number. For example, 2715 gives major 2,
 * minor 71 and beta 5, printed as "2.71b5".
 */
package sbgc.service.upgrade;

public class VersionImpl implements IVersion {
	private Integer version = null;
	private int major = 0;
	private int minor = 0;
	private int beta = 0;
	private int buildNumber = 0;
	
	public VersionImpl(int ver) {
		version = ver;
		major = ver/1000;
		minor = (ver%1000)/10;
		beta = ver%10;
	}
	
	/**
	 * The build number only affects toString; with build 12, 2715 prints "2.71b5_12".
	 */
	public VersionImpl(int ver, int buildNumber) {
		this(ver);
		this.buildNumber = buildNumber;
	}
	
	@Override
	public int getMajorVer() {
		return major;
	}

	@Override
	public int getMinorVer() {
		return minor;
	}

	@Override
	public Integer getFullVer() {
		return version;
	}

	@Override
	public int getComparableVersion() {
		return version != null ? version : 0;
	}

	/**
	 * Ordering uses the packed integer, so 2715 sorts above 2709 and a null version counts as 0.
	 */
	@Override
	public int compareTo(IVersion version) {
		if(getComparableVersion() > version.getComparableVersion()){
			return 1;
		}else if(getComparableVersion() < version.getComparableVersion()){
			return -1;
		}
		return 0;
	}

	@Override
	public String toString() {
		if(version!=null){
			// The minor number is padded to two digits, so 2015 prints "2.01b5" rather than
			// "2.1b5".
			String res = major +"."+String.format("%02d", minor)+"b"+beta;
			if (buildNumber > 0) {
				res += "_" + buildNumber;
			}
			return res;
		}else{
			return "--";
		}
	}
}
