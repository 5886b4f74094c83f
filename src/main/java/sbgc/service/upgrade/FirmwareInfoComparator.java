package sbgc.service.upgrade;

import java.util.Comparator;

import sbgc.common.IFirmwareInfo;

/**
 * Orders firmware releases newest first: by version, then by release id
 */
public class FirmwareInfoComparator implements Comparator<IFirmwareInfo> {
	@Override
	public int compare(IFirmwareInfo a, IFirmwareInfo b) {
		if (a.getVersion() != b.getVersion()) {
			return a.getVersion() > b.getVersion() ? -1 : 1;
		}
		return Integer.compare(b.getVersionId(), a.getVersionId());
	}
}
