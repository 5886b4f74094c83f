/*
 * Creates profile templates that wrap a file path. equals and hashCode depend only on the path
 * string, so two templates made for the same path are equal and fall into the same hash bucket.
 */
package sbgc.common;

/**
 * Creates profile templates by the path of their file
 */
public class ProfileTemplateFactory {

	public static IProfileTemplate get(String path) {
		return new ProfileTemplateImpl(path);
	}

	private static class ProfileTemplateImpl implements IProfileTemplate {
		private final String path;

		ProfileTemplateImpl(String path) {
			this.path = path;
		}

		@Override
		public String getPath() {
			return path;
		}

		@Override
		public boolean equals(Object o) {
			// Equal to any IProfileTemplate with the same path string; paths written differently
			// don't match, even if they name the same file.
			return o instanceof IProfileTemplate && path.equals(((IProfileTemplate) o).getPath());
		}

		@Override
		public int hashCode() {
			return path.hashCode();
		}

		@Override
		public String toString() {
			return path;
		}
	}
}
