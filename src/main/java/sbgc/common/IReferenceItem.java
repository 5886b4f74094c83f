package sbgc.common;

/**
 * Item of a reference list (id and name)
 */
public interface IReferenceItem {
	Integer getId();

	String getName();
}
