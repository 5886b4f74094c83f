package sbgc.utils.http;

import java.util.ArrayList;
import java.util.Map;

import sbgc.common.IFirmwareInfo;

/**
 * Parsed answer of the update server
 */
public interface IResponse {
	/** @return 0 on success, null if the answer carries no code */
	Integer getErrorCode();

	String getErrorMessage();

	/** @return the plain elements of &lt;result&gt; by name */
	Map<String, Object> getResultData();

	ArrayList<IFirmwareInfo> getFirmwareInfo();

	/** @return the firmware file sent in &lt;result&gt;&lt;firmware&gt;, or null */
	byte[] getFirmware();

	Map<Integer, String> getKeys();

	boolean isAllowReg();

	String getEmail();

	String getCountry();
}
