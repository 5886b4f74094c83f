/*
 * Callback that receives the path of a file the user picked.
 */
package callalin.listener;

public interface OnFileLoadedListener {
    void onFileLoaded(String path);
}
