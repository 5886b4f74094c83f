/*
 * Bundles board parameters with either one profile or all profiles and the firmware, application
 * and board versions, under XStream aliases for an XML file. join merges a loaded bundle into the
 * live BoardParams: it falls back to the live params when the file has none, places the loaded
 * profile or profiles, and passes everything through validate, which replaces anything whose type
 * differs from the live reference. It then runs the version-change hooks followed by
 * onProfileFileLoaded, logging instead of throwing if a hook fails.
 */
package sbgc.object;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.apache.log4j.Logger;

import sbgc.utils.Log;

import callalin.CallaLinApp;

/**
 * Container to store/load data from profile to/from XML file
 */
@XStreamAlias("saved-configuration")
public class BoardParamsSavedData {
    
    final static Logger logger = Logger.getLogger(BoardParamsSavedData.class.getName());
    
    @XStreamAlias("board-params")
    public BoardParams params = null;
    
    @XStreamAlias("profile")
    public BoardProfile profile = null;
    
    @XStreamAlias("all-profiles")
    public BoardProfile[] profiles = null;
    
    public int firmwareVer = 0;
    public int appVer = 0;
    public int boardVer = 0;
    public int boardFeatures = 0;

    
    public BoardParamsSavedData(BoardParams params, int profile_idx, BoardInfo info) {
        this.params = params;
        // A non-negative index stores just that profile in profile; a negative one stores the
        // whole array in profiles, so at most one of the two is set.
        if (profile_idx >= 0)
            this.profile = params.profiles[profile_idx];
        else
            this.profiles = params.profiles;
        // Without board info the firmware and board fields stay 0, and join treats a firmwareVer
        // of 0 as a changed firmware version.
        if (info != null) {
        	this.firmwareVer = info.getFrwVer();
            this.boardVer = info.boardVer;
            this.boardFeatures = info.boardFeatures;
        }
        this.appVer = CallaLinApp.version.getFullVer();
    }
    
    
    /**
     * Creates resulting BoardParams object from current BoardParams and BoardParams of the saved file
     */        
    public BoardParams join(BoardParams current, int currentProfile) throws Exception {
        BoardInfo info = BoardInfo.getBoardInfo();
        // When the file had no board params, this.params is the live object itself, so the profile
        // loop below writes into current.profiles.
        if (this.params == null)
            this.params = current; // Support format without board params
        
    	// Set current profile
        this.params.curProfile = currentProfile;

        // Fill result BoardParams profiles
        if (current.profiles.length < currentProfile + 1)
            throw new Exception("Current board params implementation does not support more than " + this.params.profiles.length + " profiles!");
        if (profiles != null) {
        	// All profiles
        	this.params.profiles = profiles;
        } else {
        	// Single profile
        	if (profile == null)
                throw new Exception("File contains no profile data!");
        	// Only the slot at currentProfile takes the loaded profile, checked against the live
        	// one; every other slot keeps the live profile.
        	for (int i = 0; i < current.profiles.length; i++)
        	    this.params.profiles[i] = (i == currentProfile) ? (BoardProfile) validate(profile, current.profiles[i]) : current.profiles[i];
        }
        
        // Check loaded data against current values to clear non-compatible ones
        this.params = (BoardParams) validate(this.params, current);
        
        try {
            Integer curAppVer = CallaLinApp.version.getFullVer();
            // An appVer of 0 marks a file saved without an application version and is handled like
            // a changed version.
            if (appVer == 0 || appVer != curAppVer) {
                this.params.onAppVersionChange(appVer);
                if (profiles != null) {
                    for (BoardProfile p : profiles)
                        p.onAppVersionChange(this.params, appVer);
                } else if (profile != null)
                    profile.onAppVersionChange(this.params, appVer);
            }
            if (info != null) {
                // A firmware change is assumed only when the file has no firmware version, or when
                // the board reports a positive version that differs from the file's.
                if (firmwareVer == 0 || (info.getFrwVer() > 0 && info.getFrwVer() != firmwareVer)) {
                    this.params.onFirmwareVersionChange(firmwareVer, info.getFrwVer());
                    if (profiles != null) {
                        for (BoardProfile p : profiles)
                            p.onFirmwareVersionChange(this.params, firmwareVer, info.getFrwVer());
                    } else if (profile != null)
                        profile.onFirmwareVersionChange(this.params, firmwareVer, info.getFrwVer());
                }
            }
            
            // This hook runs after the version hooks, on every load that reaches this point.
            this.params.onProfileFileLoaded(firmwareVer, appVer);
            if (profiles != null) {
                for (BoardProfile p : profiles)
                    p.onProfileFileLoaded(firmwareVer, appVer);
            } else if (profile != null)
                profile.onProfileFileLoaded(firmwareVer, appVer);
        } catch(Exception e) {
            // Any failure in the hooks is logged with its stack trace, and the merged params are
            // still returned.
            logger.warn("Failed to handle change in versions: " + e.toString());
            new Log(logger).stackTrace(e);
        }

    	return this.params;
    }
    
    
    static Object validate(Object new_obj, Object ref_obj) throws Exception {
        // Keeps the loaded array, because new_obj is replaced by a fresh array below.
        Object new_obj_copy = new_obj;
        if (ref_obj == null)
            return new_obj;
        // A null or differently typed loaded value is dropped in favour of the reference, with a
        // warning.
        if (new_obj == null || !(new_obj.getClass().equals(ref_obj.getClass()))) {
            CallaLinApp.getLogger().warn("Class mismatch: " + (new_obj != null? new_obj.getClass().getName() : "null")+" over "+ref_obj.getClass().getName());
            return ref_obj;
        }
        
        if (ref_obj.getClass().isArray()) {
            // array
            new_obj = Array.newInstance(ref_obj.getClass().getComponentType(), Array.getLength(ref_obj)); // init array same as reference in case of new version of array is shorter
            System.arraycopy(ref_obj, 0, new_obj, 0, Array.getLength(ref_obj));
            for (int i = 0; i < Math.min(Array.getLength(ref_obj), Array.getLength(new_obj_copy)); i++) {
                Array.set(new_obj, i, validate(Array.get(new_obj_copy, i), Array.get(ref_obj, i)));
            }
        } else if (!ref_obj.getClass().isAssignableFrom(Number.class) && !ref_obj.getClass().isAssignableFrom(String.class)){
            // recurrent check fields
            for (Field f : ref_obj.getClass().getFields()) {
                // Other objects are changed in place: each public field that is neither static nor
                // final is replaced by its validated value, and the same loaded object is
                // returned.
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue; // skip Static & Final properties
                f.set(new_obj, validate(f.get(new_obj), f.get(ref_obj)));
            }
        }
        return new_obj;
    }
}
