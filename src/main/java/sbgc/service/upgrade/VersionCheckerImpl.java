/*
 * Checks for firmware updates on a background thread. check starts the thread; run builds a
 * request from the connected board's data and the user's settings, sends it over the HTTP
 * transport, writes the check date and registration-related values to Settings, and passes the
 * results to the listeners. In run, listeners get onStartCheck first; on success each listener
 * gets onLatestFirmwareVersion (only if a firmware was returned) and then onVersionsLoaded;
 * onEndCheck comes last whether the check succeeded or failed. A static flag under a static lock
 * lets only one check run at a time across all instances. Failures are not thrown to the caller;
 * their message is kept for hasError and getError.
 */
package sbgc.service.upgrade;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.apache.log4j.Logger;

import sbgc.common.IFirmwareInfo;
import sbgc.object.BoardInfo;
import sbgc.utils.DateUtil;
import sbgc.utils.Log;
import sbgc.utils.Settings;
import sbgc.utils.http.HttpTransportFactory;
import sbgc.utils.http.IHttpTransport;
import sbgc.utils.http.IRequest;
import sbgc.utils.http.IResponse;
import sbgc.utils.http.RequestFactory;

public class VersionCheckerImpl implements IVersionChecker, Runnable {
	public static final String FIRMWARE = "firmware";
	public static final String GUI      = "gui";
	
	private static final Log logger = new Log(Logger.getLogger(VersionCheckerImpl.class.getName()));
	
	private ArrayList<IVersionCheckerListener> listeners = new ArrayList<>();
	
	/**
	 * The lock and the checking flag are static, so the one-check-at-a-time rule covers every
	 * instance, not just this one.
	 */
	private static final Object blocker = new Object();
	private static boolean checking = false;
	private String error = null;
	private Thread checkingThread = null;
	boolean wait;
	
	
	@Override
	public boolean hasError() {
		return error!=null;
	}
	
	@Override
	public String getError() {
		return error;
	}

	@Override
	public void addListener(IVersionCheckerListener listener) {
		// contains uses equals, so registering the same listener twice leaves a single entry and
		// it is notified once per event.
		if(!listeners.contains(listener)) listeners.add(listener);
	}
	
	@Override
	public boolean check(boolean wait) {
		this.wait = wait;
		logger.trace("Version checking...");
		
		// Testing and setting the flag inside one synchronized block stops two callers from both
		// seeing false and both starting a thread; the second caller gets false.
		synchronized (blocker) {
			if(checking){
				logger.trace("Version checking is already started.");
				return false;
			}
			logger.trace("Starting thread...");
			checking = true;
			try{
				checkingThread = new Thread(this, "VersionChecker");
				checkingThread.start();
			}catch(Exception e){
				// If the thread cannot be started, the flag is cleared here so a later check is
				// not blocked forever.
				checking = false;
			}
			
			return true;
		}
	}
	
	@Override
	public void await() {
		logger.trace("Waiting for thread execution...");
		// Returns at once if no check was ever started; joining a thread that has already finished
		// also returns immediately.
		if(checkingThread!=null){
			try {
				checkingThread.join();
				logger.trace("Out of waiting.");
			} catch (InterruptedException e) {
				logger.warn("Awaiting interrupted: "+e.toString());
			}
		}
	}
	
	@Override
	public void run() {
		// Cleared at the start so hasError reports only the outcome of this run.
		error = null;
		try{
			for (IVersionCheckerListener listener: listeners) listener.onStartCheck();
			logger.trace("Starting version checking...");
			IRequest request = RequestFactory.getRequest();
			
			// request parameters
			request.addParameter("act", "sbgc.firmware_info");
			BoardInfo boardInfo = BoardInfo.getBoardInfo();
			// With no board connected the run stops here, before any request is built, and this
			// message becomes the error text.
			if(boardInfo==null) throw new Exception("BoardInfo is null. May be card is disconnected?");
			request.addParameter("board_ver", Integer.toString(boardInfo.getBoardVersion()));
			request.addParameter("firmware_ver", Integer.toString(boardInfo.getFrwVerShow()));
			request.addParameter("device_id", boardInfo.getDeviceId());
			request.addParameter("mcu_id", boardInfo.getMcuId());
			request.addParameter("lang", Settings.getLocale().getLanguage());
			if(Settings.is("firmware_update.check_beta")) request.addParameter("check_beta", "1");
			if(Settings.is("firmware_update.experimental")) request.addParameter("experimental", "1");
			// Board features are sent only when the board reports a positive firmware version and
			// the compatible-only setting is on.
			if(boardInfo.getFrwVerShow()>0 && Settings.is("firmware_update.compatible_only")){
				request.addParameter("check_board_features", 
						Integer.toString(boardInfo.boardFeatures));
			}
			request.addParameter("flash_size", Integer.toString(boardInfo.flash_size));
			// bit 0 of the connection flags: connected over USB VCP
			request.addParameter("usb_vcp", (boardInfo.connectionFlags & BoardInfo.CONNECTION_FLAG_USB)!=0? "1":"0");
			
			// send and get response
			IHttpTransport transport = HttpTransportFactory.getTransport();
			IResponse response = transport.send(request);
			
			// processing the result response
			ArrayList<IFirmwareInfo> firmwares = null;
			String temporarySession = null;
			
			// if error
			if(response.getErrorCode() == null || response.getErrorCode()!=0){
				throw new Exception(response.getErrorMessage()!=null? 
										response.getErrorMessage() 
										: "Invalid response"+(response.getErrorCode()!=null? " code: "+ response.getErrorCode() +"!" : "!"));
			}else{
				temporarySession =  (String) response.getResultData().get("session");
				firmwares = response.getFirmwareInfo();
				// After sorting, element 0 is the one treated as the latest firmware when the
				// listeners are notified.
				Collections.sort(firmwares, new FirmwareInfoComparator());
				
				// set settings
				Settings.set("last.version.check.date", DateUtil.format(new Date(), "yyyy.MM.dd"));
				
				// The session and the registration flag are overwritten on every successful check,
				// unlike email and country below.
				Settings.set("temporary_session", temporarySession);
				if(response.isAllowReg()) 
					Settings.set("registration.data.sent", "1");
				else 
					Settings.set("registration.data.sent", "0");
				
				// Email and country from the server are stored only while no value is saved yet,
				// so an existing entry is never replaced.
				if(response.getEmail()!=null
						&& Settings.get("registration.data.email")==null){
					logger.trace("Email: "+response.getEmail());
					Settings.set("registration.data.email",
							response.getEmail());
				}
				if(response.getCountry()!=null
						&& Settings.get("registration.data.country")==null){
					logger.trace("Country: "+response.getCountry());
					Settings.set("registration.data.country",
							response.getCountry());
				}
				// All settings changed above are persisted together, in one save, before any
				// listener is notified.
				Settings.save();
				
				// begin parsing the versions and setting events...
				
				
				logger.debug("Versions (version; id; date): ");
				for (IFirmwareInfo finfo: firmwares){
					logger.debug("\t"+finfo.getVersion()+"; "+finfo.getVersionId()+(finfo.getRegDate()!=null? "; "+DateUtil.format(finfo.getRegDate(), "dd.MM.yyyy") : "" ));
				}
				
				// parse latest firmware
				IVersion latestFirmware = (firmwares.size()>0? VersionFactory.getVersion( Integer.valueOf(firmwares.get(0).getVersion())) : null);

				// init events
				for (IVersionCheckerListener listener: listeners){
					// latest firmware
					if(latestFirmware!=null) listener.onLatestFirmwareVersion(latestFirmware);
					// firmware list
					listener.onVersionsLoaded(firmwares);
				}
			}
		}catch(Exception e){
			logger.error("Error checking version: "+e.toString());
			// getMessage is used when present; otherwise toString, so error is non-null after any
			// exception.
			if(e.getMessage()!=null) error = e.getMessage();
			else error = e.toString();
		}finally {
			// The flag is cleared under the lock before onEndCheck, so a listener can start a new
			// check from that callback.
			synchronized (blocker) {
				checking = false;
			}
			
			for (IVersionCheckerListener listener: listeners) listener.onEndCheck();
		}
	}
}
