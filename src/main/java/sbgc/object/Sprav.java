/*
 * A plain id and name pair for reference lists; both are null after the no-argument constructor,
 * and toString returns the name, so printing an item shows its name.
 */
package sbgc.object;

import sbgc.common.IReferenceItem;

/**
 * Reference list item: id and name
 */
public class Sprav implements IReferenceItem {
	private Integer id;
	private String name;

	public Sprav() {
	}

	public Sprav(Integer id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public Integer getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
