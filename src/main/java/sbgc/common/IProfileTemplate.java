package sbgc.common;

/**
 * Profile template: a profile file whose elements define which elements are saved
 */
public interface IProfileTemplate {
	String getPath();
}
