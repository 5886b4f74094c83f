/*
 * Immutable value for a country, holding two codes and a display name. Equality and hashing use
 * only the iso field, and the string form is the display name.
 */
package callalin;

/**
 * Country: ISO 3166 alpha-3 and alpha-2 codes and display name
 */
public class Country {
	private final String iso;
	private final String code;
	private final String name;

	public Country(String iso, String code, String name) {
		this.iso = iso;
		this.code = code;
		this.name = name;
	}

	public String getIso() {
		return iso;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		// With a null iso this returns false, even when an object is compared with itself.
		return o instanceof Country && iso != null && iso.equals(((Country) o).iso);
	}

	@Override
	public int hashCode() {
		return iso == null ? 0 : iso.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
