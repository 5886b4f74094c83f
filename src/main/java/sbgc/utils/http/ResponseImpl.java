/*
 * Mutable holder for one parsed server answer. The parser fills it through the setters and, for
 * the firmware list and the key map, by adding to the collections the getters return. Until set,
 * the error code is null (no code), the strings and the firmware are null, and allowReg is false.
 */
package sbgc.utils.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sbgc.common.IFirmwareInfo;

/**
 * Answer of the update server, filled by ResponseFactory
 */
public class ResponseImpl implements IResponse {
	private Integer errorCode = null;
	private String errorMessage = null;
	/**
	 * Hash-based, so names come back in no particular order, and a repeated name keeps the last
	 * value.
	 */
	private final Map<String, Object> resultData = new HashMap<String, Object>();
	private final ArrayList<IFirmwareInfo> firmwareInfo = new ArrayList<IFirmwareInfo>();
	private final Map<Integer, String> keys = new HashMap<Integer, String>();
	private byte[] firmware = null;
	private boolean allowReg = false;
	private String email = null;
	private String country = null;

	public ResponseImpl() {
	}

	@Override
	public Integer getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(Integer errorCode) {
		this.errorCode = errorCode;
	}

	@Override
	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@Override
	public Map<String, Object> getResultData() {
		return resultData;
	}

	public void addResultData(String name, String value) {
		resultData.put(name, value);
	}

	@Override
	public ArrayList<IFirmwareInfo> getFirmwareInfo() {
		// Returns the live list, not a copy, so changes by one caller are seen by later readers.
		return firmwareInfo;
	}

	@Override
	public byte[] getFirmware() {
		return firmware;
	}

	public void setFirmware(byte[] firmware) {
		this.firmware = firmware;
	}

	@Override
	public Map<Integer, String> getKeys() {
		return keys;
	}

	@Override
	public boolean isAllowReg() {
		return allowReg;
	}

	public void setAllowReg(boolean allowReg) {
		this.allowReg = allowReg;
	}

	@Override
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
